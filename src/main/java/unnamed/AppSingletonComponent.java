/*
 * The application's singleton component type (ColorcatchApplication_HiltComponents.SingletonC).
 * Hilt's runtime reaches it through EntryPoints: the activity-retained manager asks it for the
 * retained component builder, and Hilt_ColorcatchApplication for the application injector.
 */
package unnamed;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class AppSingletonComponent implements ApplicationInjector,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        SingletonComponent, GeneratedComponent {

    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();
}
