/*
 * The per-activity component type (ColorcatchApplication_HiltComponents.ActivityC). It injects the
 * three activities and answers the two entry points through which Hilt's view-model factories
 * find the view-model keys and the view-model component builder; those entry points use other
 * method names than DaggerColorcatchComponent, so they are bridged here.
 */
package unnamed;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;

public abstract class AppActivityComponent implements ActivityComponent, GeneratedComponent,
        MainActivityInjector, ImportActivity_GeneratedInjector, SwatchBuyActivityInjector,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

    /** View-model class name → true, for every view model this component can create. */
    public abstract Map getHiltViewModelMap();

    public abstract DefaultViewModelFactories.InternalFactoryFactory getViewModelFactory();

    public abstract ViewModelComponentBuilder viewModelComponentBuilder();

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        return getViewModelFactory();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<Class<?>, Boolean> getViewModelKeys() {
        return getHiltViewModelMap();
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
        return viewModelComponentBuilder();
    }
}
