/*
 * The per-view-model component type (ColorcatchApplication_HiltComponents.ViewModelC). Hilt's
 * view-model factory asks it for the providers of the view models (and of assisted ones, of
 * which there are none), under other method names than DaggerColorcatchComponent's.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;

import javax.inject.Provider;

public abstract class AppViewModelComponent implements ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    /** View-model class name → provider of a new instance. */
    public abstract Map getViewModelMap();

    /** Assisted-injection factories: none. */
    public abstract Map getEmptyViewModelMap();

    @Override
    @SuppressWarnings("unchecked")
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
        return getViewModelMap();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return getEmptyViewModelMap();
    }
}
