/*
 * The activity-retained component type (ColorcatchApplication_HiltComponents.ActivityRetainedC):
 * gives the retained lifecycle and the builder of the per-activity components.
 */
package unnamed;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Every member is abstract, so a concrete component subclass supplies both methods;
 * GeneratedComponent marks it as a component type for Hilt's component managers.
 */
public abstract class AppRetainedComponent implements ActivityRetainedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

    /**
     * This is the retained-lifecycle entry point, through which Hilt's retained component manager
     * gets the lifecycle of this retained component.
     */
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    /**
     * ActivityComponentManager calls this entry-point method to build each activity's component,
     * so that component has this retained component as its parent.
     */
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();
}
