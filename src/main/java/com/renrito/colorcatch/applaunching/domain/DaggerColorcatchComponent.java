/*
 * Builds the application's object graph as a chain of nested components: a singleton component
 * made by Builder, then an activity-retained, an activity and a view-model component, each made by
 * a builder that its parent returns. Every child keeps references to the SingletonCImpl and the
 * ActivityRetainedCImpl above it, so all share the same singleton providers. Objects are made by
 * switching providers that carry an int id and build the matching switch case in get(). Builders
 * pass their inputs through Requirements before build, and view models are exposed through maps
 * keyed by class name.
 */
package com.renrito.colorcatch.applaunching.domain;

import android.app.Activity;

import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkManager;

import com.renrito.colorcatch.applaunching.presentation.MainActivity;
import com.renrito.colorcatch.applaunching.presentation.viewmodels.SplashScreenViewModel;
import com.renrito.colorcatch.colordesign.presentation.components.closestcolors.ClosestColorsViewModel;
import com.renrito.colorcatch.colordesign.presentation.components.swatchsettings.SwatchSettingsViewModel;
import com.renrito.colorcatch.colordesign.presentation.components.textures.TexturesViewModel;
import com.renrito.colorcatch.colordesign.presentation.viewmodels.ColorSampleViewModel;
import com.renrito.colorcatch.core.import_export.presentation.ImportActivity;
import com.renrito.colorcatch.core.import_export.presentation.viewmodels.ImportViewModel;
import com.renrito.colorcatch.core.tips.domain.CXTipHolder;
import com.renrito.colorcatch.painting.presentation.viewmodels.PaintingViewModel;
import com.renrito.colorcatch.prepaint.presentation.viewmodels.PrePaintViewModel;
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectViewModel;
import com.renrito.colorcatch.projects.presentation.viewmodels.ProjectsViewModel;
import com.renrito.colorcatch.swatches.presentation.components.SwatchBuyActivity;
import com.renrito.colorcatch.swatches.presentation.viewmodels.SwatchBuyViewModel;
import com.renrito.core.audio.presentation.viewmodels.AudioViewModel;
import com.renrito.core.location.domain.repositories.LocationRepositoryImpl;
import com.renrito.core.location.presentation.viewmodels.LocationViewModel;
import com.google.common.collect.ImmutableMap;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import unnamed.AccessMarker;
import unnamed.AppActivityComponent;
import unnamed.AudioRepository;
import unnamed.AppDataStoreFactory;
import unnamed.AppRetainedComponent;
import unnamed.AppSingletonComponent;
import unnamed.AppViewModelComponent;
import unnamed.AppWorkManagerFactory;
import unnamed.AudioViewModelBindsKey;
import unnamed.AudioViewModelKeyFactory;
import unnamed.AudioViewModelProvideKey;
import unnamed.CXTipHolderBindsKey;
import unnamed.CXTipHolderKeyFactory;
import unnamed.CXTipHolderProvideKey;
import unnamed.ClosestColorsViewModelBindsKey;
import unnamed.ClosestColorsViewModelKeyFactory;
import unnamed.ClosestColorsViewModelProvideKey;
import unnamed.ColorDependencies;
import unnamed.ColorDesignDependencies;
import unnamed.ColorPickerViewModel;
import unnamed.ColorPickerViewModelBindsKey;
import unnamed.ColorPickerViewModelKeyFactory;
import unnamed.ColorPickerViewModelProvideKey;
import unnamed.ColorSampleViewModelKeyFactory;
import unnamed.DatabaseNameFactory;
import unnamed.DefaultViewModel;
import unnamed.DefaultViewModelBindsKey;
import unnamed.DefaultViewModelKeyFactory;
import unnamed.DefaultViewModelProvideKey;
import unnamed.HarmoniesViewModel;
import unnamed.HarmoniesViewModelBindsKey;
import unnamed.HarmoniesViewModelKeyFactory;
import unnamed.HarmoniesViewModelProvideKey;
import unnamed.ImportRepository;
import unnamed.ImportRepositoryFactory;
import unnamed.ImportViewModelBindsKey;
import unnamed.ImportViewModelKeyFactory;
import unnamed.ImportViewModelProvideKey;
import unnamed.LocationRepository;
import unnamed.LocationViewModelBindsKey;
import unnamed.LocationViewModelKeyFactory;
import unnamed.LocationViewModelProvideKey;
import unnamed.MoreDependencies;
import unnamed.MoreViewModel;
import unnamed.MoreViewModelBindsKey;
import unnamed.MoreViewModelKeyFactory;
import unnamed.MoreViewModelProvideKey;
import unnamed.PaintingDependencies;
import unnamed.PaintingViewModelBindsKey;
import unnamed.PaintingViewModelKeyFactory;
import unnamed.PaintingViewModelProvideKey;
import unnamed.PrePaintDependencies;
import unnamed.PrePaintViewModelBindsKey;
import unnamed.PrePaintViewModelKeyFactory;
import unnamed.PrePaintViewModelProvideKey;
import unnamed.ProjectDataViewModel;
import unnamed.ProjectDataViewModelBindsKey;
import unnamed.ProjectDataViewModelKeyFactory;
import unnamed.ProjectDataViewModelProvideKey;
import unnamed.DefaultSettingsProvider;
import unnamed.ContactRepository;
import unnamed.ProjectViewModelBindsKey;
import unnamed.ProjectViewModelKeyFactory;
import unnamed.ProjectViewModelProvideKey;
import unnamed.ProjectsViewModelBindsKey;
import unnamed.ProjectsViewModelKeyFactory;
import unnamed.ProjectsViewModelProvideKey;
import unnamed.RepositoryModule;
import unnamed.RepositoryModuleFactory;
import unnamed.SampleCreationViewModel;
import unnamed.SampleCreationViewModelBindsKey;
import unnamed.SampleCreationViewModelKeyFactory;
import unnamed.SampleCreationViewModelProvideKey;
import unnamed.SharedConfigFactory;
import unnamed.SplashScreenViewModelBindsKey;
import unnamed.SplashScreenViewModelKeyFactory;
import unnamed.SplashScreenViewModelProvideKey;
import unnamed.SwatchBuyViewModelBindsKey;
import unnamed.SwatchBuyViewModelKeyFactory;
import unnamed.SwatchBuyViewModelProvideKey;
import unnamed.SwatchSettingsViewModelBindsKey;
import unnamed.SwatchSettingsViewModelKeyFactory;
import unnamed.SwatchSettingsViewModelProvideKey;
import unnamed.TextureDependencies;
import unnamed.TexturesViewModelBindsKey;
import unnamed.TexturesViewModelProvideKey;
import unnamed.TexturesViewModelKeyFactory;
import unnamed.ColorSampleViewModelBindsKey;
import unnamed.ColorSampleViewModelProvideKey;

/**
 * Holds no state; builder() is the entry point, and each Builder it returns leads to a separate
 * SingletonCImpl.
 */
public abstract class DaggerColorcatchComponent {
    public static Builder builder() {
        // The null marker only selects the delegating constructor, which ends in the no-argument
        // one.
        return new Builder(null);
    }

    public static final class Builder {
        public ApplicationContextModule applicationContextModule;
        /**
         * There is no setter for this in Builder; if it is still null at build(), a default
         * RepositoryModule is created.
         */
        public RepositoryModule repositoryModule;

        public Builder() {
        }

        public Builder(AccessMarker accessMarker) {
            this();
        }

        public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
            // The argument goes through Preconditions.checkNotNull before it is stored, and the
            // builder is returned so calls can be chained.
            this.applicationContextModule = (ApplicationContextModule) Preconditions.checkNotNull(applicationContextModule);
            return this;
        }

        public AppSingletonComponent build() {
            // The context module is the one input the caller must supply, and it is checked before
            // any component object is made.
            Preconditions.checkBuilderRequirement(this.applicationContextModule, ApplicationContextModule.class);
            // Because a default is filled in here, callers only supply the context module, which
            // is all Hilt_ColorcatchApplication does.
            if (this.repositoryModule == null) {
                this.repositoryModule = new RepositoryModule();
            }
            // Both modules go to the singleton component, which sets up its providers inside its
            // own constructor.
            return new SingletonCImpl(this.applicationContextModule, this.repositoryModule);
        }
    }

    /**
     * App-wide component that keeps both modules and the three singleton providers, which every
     * child component reaches through its singletonCImpl reference.
     */
    public static final class SingletonCImpl extends AppSingletonComponent {
        public final ApplicationContextModule applicationContextModule;
        /**
         * Holds the bare id-2 switching provider, which initialize assigns in the same statement
         * that wraps it into locationRepositoryProvider.
         */
        public Provider locationRepositoryFactory;
        /**
         * Read by the LocationViewModel case of ViewModelSwitchingProvider; it goes through
         * DoubleCheck.provider, unlike the view model providers.
         */
        public Provider locationRepositoryProvider;
        public final RepositoryModule repositoryModule;
        /**
         * Id-0 provider behind ProjectDataViewModel, ProjectViewModel and ProjectsViewModel, all
         * of which read this wrapped field.
         */
        public Provider repositoryProvider;
        /**
         * Self-reference passed to switching providers and child builders so they can reach this
         * component's modules and providers.
         */
        public final SingletonCImpl singletonCImpl = this;
        /**
         * Id-1 provider whose result ImportViewModel casts to ImportRepository.
         */
        public Provider serviceProvider;

        public SingletonCImpl(ApplicationContextModule applicationContextModule, RepositoryModule repositoryModule) {
            this.applicationContextModule = applicationContextModule;
            this.repositoryModule = repositoryModule;
            // Runs after both module fields are set; the switching providers created here read
            // those fields only later, when get() is called.
            initialize(applicationContextModule, repositoryModule);
        }

        /**
         * Static accessor that returns the given component's final context-module field.
         */
        public static ApplicationContextModule getApplicationContextModule(SingletonCImpl singletonCImpl) {
            // Reads the field straight from the given component, so it works on any
            // SingletonCImpl, not just this one.
            return singletonCImpl.applicationContextModule;
        }

        public static RepositoryModule getRepositoryModule(SingletonCImpl singletonCImpl) {
            return singletonCImpl.repositoryModule;
        }

        // Creates the singleton binding selected by id.
        public static final class SingletonSwitchingProvider implements Provider {
            public final SingletonCImpl singletonCImpl;
            public final int id;

            /**
             * Stores only the component and the id; no object is made until get().
             */
            public SingletonSwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            /**
             * Never caches: each call runs the chosen factory or constructor again, so any single
             * shared instance has to come from the wrapper that initialize puts around this
             * provider.
             */
            @Override
            public Object get() {
                int i = this.id;
                // Example: a provider made with id 2 skips the first two branches and builds a
                // LocationRepositoryImpl from the application context.
                if (i == 0) {
                    // Each call resolves the context from the stored module through
                    // AppContextFactory and passes it, together with the repository module, to the
                    // factory.
                    return RepositoryModuleFactory.provideRepository(this.singletonCImpl.repositoryModule, ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                } else if (i == 1) {
                    return ImportRepositoryFactory.provideImportRepository(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                } else {
                    if (i == 2) {
                        return new LocationRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    }
                    // Reached only for an id outside 0 to 2, and the error carries the bad id;
                    // initialize uses only 0, 1 and 2, so this component never reaches it.
                    throw new AssertionError(this.id);
                }
            }
        }

        public final void initialize(ApplicationContextModule applicationContextModule, RepositoryModule repositoryModule) {
            // The switching providers are wrapped before they are stored, so every reader of these
            // fields calls the wrapper and not the raw provider.
            this.repositoryProvider = DoubleCheck.provider(new SingletonSwitchingProvider(this.singletonCImpl, 0));
            this.serviceProvider = DoubleCheck.provider(new SingletonSwitchingProvider(this.singletonCImpl, 1));
            // Keeps the unscoped provider next to its double-checked wrapper.
            this.locationRepositoryProvider = DoubleCheck.provider(this.locationRepositoryFactory = new SingletonSwitchingProvider(this.singletonCImpl, 2));
        }

        @Override
        public void inject(ColorcatchApplication colorcatchApplication) {
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // Each call returns a new builder bound to this singleton component; the null marker
            // only picks the delegating constructor.
            return new ActivityRetainedCBuilder(this.singletonCImpl, null);
        }

        /**
         * Not held in a field: each call asks AppDataStoreFactory for the audio repository, and AudioViewModel
         * gets one this way every time it is created.
         */
        public AudioRepository dataStore() {
            return AppDataStoreFactory.provideAppDataStore(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule));
        }

        public String databaseName() {
            // Combines the application context with SharedConfigFactory.provideConfig() on every
            // call; AudioViewModel receives it together with dataStore().
            return DatabaseNameFactory.provideDatabaseName(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule), SharedConfigFactory.provideConfig());
        }

        public WorkManager workManager() {
            // Fetched on each call rather than stored; SplashScreenViewModel receives it when it
            // is constructed.
            return AppWorkManagerFactory.provideWorkManager(ApplicationContextModule_ProvideContextFactory.provideContext(this.applicationContextModule));
        }
    }

    /**
     * Builder for the activity-retained component; lifecycle must be given before build().
     */
    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        public SavedStateHandleHolder lifecycle;
        public final SingletonCImpl singletonCImpl;

        public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl, AccessMarker accessMarker) {
            this(singletonCImpl);
        }

        public ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }

        @Override
        public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder lifecycle) {
            // Goes through Preconditions.checkNotNull before it is stored, and the builder is
            // returned for chaining.
            this.lifecycle = (SavedStateHandleHolder) Preconditions.checkNotNull(lifecycle);
            return this;
        }

        @Override
        public AppRetainedComponent build() {
            // Checks that the lifecycle was set, then ties the new component to the same singleton
            // component this builder came from.
            Preconditions.checkBuilderRequirement(this.lifecycle, SavedStateHandleHolder.class);
            return new ActivityRetainedCImpl(this.singletonCImpl, this.lifecycle);
        }
    }

    /**
     * Middle component between the singleton and activity levels; it owns one retained-lifecycle
     * provider and hands its own reference down to the activity and view-model builders.
     */
    public static final class ActivityRetainedCImpl extends AppRetainedComponent {
        public Provider activityRetainedLifecycleProvider;
        public final SingletonCImpl singletonCImpl;
        /**
         * Self-reference passed to switching providers and child builders so they share this
         * retained component.
         */
        public final ActivityRetainedCImpl activityRetainedCImpl = this;

        public ActivityRetainedCImpl(SingletonCImpl singletonCImpl, SavedStateHandleHolder lifecycle) {
            this.singletonCImpl = singletonCImpl;
            // Sets up the lifecycle provider before the constructor returns, so
            // getActivityRetainedLifecycle can be called right away.
            initialize(lifecycle);
        }

        // Creates the activity-retained binding selected by id.
        public static final class ActivityRetainedSwitchingProvider implements Provider {
            public final SingletonCImpl singletonCImpl;
            public final ActivityRetainedCImpl activityRetainedCImpl;
            public final int id;

            public ActivityRetainedSwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Only id 0 is defined at this level.
                if (this.id == 0) {
                    return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                }
                throw new AssertionError(this.id);
            }
        }

        public final void initialize(SavedStateHandleHolder lifecycle) {
            // Wrapped with DoubleCheck.provider like the singleton providers, so callers go
            // through the wrapper rather than the switching provider.
            this.activityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityRetainedSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, 0));
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The provider returns Object, so the result is cast to the retained lifecycle type.
            return (ActivityRetainedLifecycle) this.activityRetainedLifecycleProvider.get();
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // Passes both ancestors so the activity component can reach singleton and retained
            // bindings.
            return new ActivityCBuilder(this.singletonCImpl, this.activityRetainedCImpl, null);
        }
    }

    /**
     * Builder for the per-activity component; activity must be set before build().
     */
    public static final class ActivityCBuilder implements ActivityComponentBuilder {
        public Activity activity;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final SingletonCImpl singletonCImpl;

        public ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, AccessMarker accessMarker) {
            this(singletonCImpl, activityRetainedCImpl);
        }

        public ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = (Activity) Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public AppActivityComponent build() {
            // Checks that an activity was supplied, then creates the component with both ancestor
            // components.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.activity);
        }
    }

    /**
     * Per-activity component; it holds its ancestors and builds the view-model key map and factory
     * from them.
     */
    public static final class ActivityCImpl extends AppActivityComponent {
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ActivityCImpl activityCImpl = this;
        public final SingletonCImpl singletonCImpl;

        public ActivityCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public void injectImportActivity(ImportActivity importActivity) {
        }

        @Override
        public void injectMainActivity(MainActivity mainActivity) {
        }

        @Override
        public void injectSwatchBuyActivity(SwatchBuyActivity swatchBuyActivity) {
        }

        @Override
        public Map getHiltViewModelMap() {
            // Builds a twenty-entry map from each view model's class name to the value of its
            // KeyFactory.provide(). The class names come from the ProvideKey classes. A new map is
            // built on every call and passed through LazyKeyMaps.of.
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(20).put(AudioViewModelProvideKey.className, AudioViewModelKeyFactory.provide()).put(CXTipHolderProvideKey.className, CXTipHolderKeyFactory.provide()).put(ClosestColorsViewModelProvideKey.className, ClosestColorsViewModelKeyFactory.provide()).put(ColorSampleViewModelProvideKey.className, ColorSampleViewModelKeyFactory.provide()).put(ColorPickerViewModelProvideKey.className, ColorPickerViewModelKeyFactory.provide()).put(ProjectDataViewModelProvideKey.className, ProjectDataViewModelKeyFactory.provide()).put(HarmoniesViewModelProvideKey.className, HarmoniesViewModelKeyFactory.provide()).put(SampleCreationViewModelProvideKey.className, SampleCreationViewModelKeyFactory.provide()).put(ImportViewModelProvideKey.className, ImportViewModelKeyFactory.provide()).put(LocationViewModelProvideKey.className, LocationViewModelKeyFactory.provide()).put(DefaultViewModelProvideKey.className, DefaultViewModelKeyFactory.provide()).put(MoreViewModelProvideKey.className, MoreViewModelKeyFactory.provide()).put(PaintingViewModelProvideKey.className, PaintingViewModelKeyFactory.provide()).put(PrePaintViewModelProvideKey.className, PrePaintViewModelKeyFactory.provide()).put(ProjectViewModelProvideKey.className, ProjectViewModelKeyFactory.provide()).put(ProjectsViewModelProvideKey.className, ProjectsViewModelKeyFactory.provide()).put(SplashScreenViewModelProvideKey.className, SplashScreenViewModelKeyFactory.provide()).put(SwatchBuyViewModelProvideKey.className, SwatchBuyViewModelKeyFactory.provide()).put(SwatchSettingsViewModelProvideKey.className, SwatchSettingsViewModelKeyFactory.provide()).put(TexturesViewModelProvideKey.className, TexturesViewModelKeyFactory.provide()).build());
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getViewModelFactory() {
            // Pairs a freshly built key map with a new ViewModelCBuilder that shares this
            // activity's singleton and retained components.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getHiltViewModelMap(), new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl, null));
        }

        @Override
        public ViewModelComponentBuilder viewModelComponentBuilder() {
            // Returns a new builder on each call, bound to the same ancestors; it still needs a
            // saved-state handle and a lifecycle before build().
            return new ViewModelCBuilder(this.singletonCImpl, this.activityRetainedCImpl, null);
        }
    }

    /**
     * Builder for the view-model component; both savedStateHandle and viewModelLifecycle must be
     * set before build().
     */
    public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public SavedStateHandle savedStateHandle;
        public final SingletonCImpl singletonCImpl;
        public ViewModelLifecycle viewModelLifecycle;

        public ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, AccessMarker accessMarker) {
            this(singletonCImpl, activityRetainedCImpl);
        }

        public ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            // Goes through Preconditions.checkNotNull before it is stored, and returns this so
            // viewModelLifecycle can be chained.
            this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        @Override
        public AppViewModelComponent build() {
            // Both required inputs go through checkBuilderRequirement, the handle first, before
            // any ViewModelCImpl is constructed.
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelCImpl(this.singletonCImpl, this.activityRetainedCImpl, this.savedStateHandle, this.viewModelLifecycle);
        }
    }

    /**
     * Per-view-model component; it holds twenty unwrapped switching providers, one per view model,
     * keyed by class name in getViewModelMap.
     */
    public static final class ViewModelCImpl extends AppViewModelComponent {
        /**
         * Each provider field is assigned in initialize with the id whose switch case builds its
         * view model; for example, audioViewModelProvider gets id 0.
         */
        public Provider audioViewModelProvider;
        public Provider closestColorsViewModelProvider;
        public Provider colorPickerViewModelProvider;
        public Provider colorSampleViewModelProvider;
        public Provider cxTipHolderProvider;
        public Provider defaultViewModelProvider;
        public Provider moreViewModelProvider;
        public Provider sampleCreationViewModelProvider;
        public Provider importViewModelProvider;
        public Provider locationViewModelProvider;
        public Provider paintingViewModelProvider;
        public Provider prePaintViewModelProvider;
        public Provider projectDataViewModelProvider;
        public Provider projectViewModelProvider;
        public Provider projectsViewModelProvider;
        public Provider splashScreenViewModelProvider;
        public Provider swatchBuyViewModelProvider;
        public Provider swatchSettingsViewModelProvider;
        public Provider harmoniesViewModelProvider;
        public Provider texturesViewModelProvider;
        /**
         * The ancestor references let providers reach the singleton repositories and factories.
         */
        public final SingletonCImpl singletonCImpl;
        public final ActivityRetainedCImpl activityRetainedCImpl;
        public final ViewModelCImpl viewModelCImpl;

        public ViewModelCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            // Must be assigned before initialize, which passes this.viewModelCImpl to every
            // provider; if it were moved after initialize, every provider would hold null.
            this.viewModelCImpl = this;
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            initialize(savedStateHandle, viewModelLifecycle);
        }

        // Creates the view model selected by id.
        public static final class ViewModelSwitchingProvider implements Provider {
            public final SingletonCImpl singletonCImpl;
            public final ActivityRetainedCImpl activityRetainedCImpl;
            public final ViewModelCImpl viewModelCImpl;
            /**
             * Selects the case in get(); valid ids are 0 to 19, matching the order of assignments
             * in initialize.
             */
            public final int id;

            public ViewModelSwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.viewModelCImpl = viewModelCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // Every call constructs a new view model, because these providers are not wrapped
                // the way the singleton ones are; repositories instead come from the singleton
                // component's wrapped providers.
                switch (this.id) {
                    case 0:
                        // A data store, the shared config and the database name are all fetched
                        // again each time this case runs.
                        return new AudioViewModel(this.singletonCImpl.dataStore(), SharedConfigFactory.provideConfig(), this.singletonCImpl.databaseName());
                    case 1:
                        return new CXTipHolder();
                    case 2:
                        // ColorDesignDependencies.provide() is called separately for each of cases
                        // 2, 4, 6 and 18.
                        return new ClosestColorsViewModel(ColorDesignDependencies.provide());
                    case 3:
                        return new ColorSampleViewModel(ColorDependencies.provide(), DefaultSettingsProvider.getSettings(), PaintingDependencies.provide());
                    case 4:
                        return new ColorPickerViewModel(ColorDesignDependencies.provide());
                    case 5:
                        // Example: ProjectDataViewModel calls repositoryProvider, the wrapped id-0
                        // singleton provider, which calls
                        // RepositoryModuleFactory.provideRepository with the repository module and
                        // the context, and the result is cast to ContactRepository.
                        return new ProjectDataViewModel((ContactRepository) this.singletonCImpl.repositoryProvider.get());
                    case 6:
                        return new HarmoniesViewModel(ColorDesignDependencies.provide());
                    case 7:
                        return new SampleCreationViewModel(DefaultSettingsProvider.getSettings(), ColorDependencies.provide(), PrePaintDependencies.provide(), PaintingDependencies.provide());
                    case 8:
                        return new ImportViewModel((ImportRepository) this.singletonCImpl.serviceProvider.get());
                    case 9:
                        // Example: id 9 calls locationRepositoryProvider.get(), which reaches
                        // SingletonSwitchingProvider id 2 and its LocationRepositoryImpl, cast
                        // here to LocationRepository.
                        return new LocationViewModel((LocationRepository) this.singletonCImpl.locationRepositoryProvider.get());
                    case 10:
                        return new DefaultViewModel();
                    case 11:
                        return new MoreViewModel(MoreDependencies.provide());
                    case 12:
                        return new PaintingViewModel(ColorDependencies.provide(), PaintingDependencies.provide(), DefaultSettingsProvider.getSettings());
                    case 13:
                        return new PrePaintViewModel(PrePaintDependencies.provide());
                    case 14:
                        // Takes three dependency providers plus the shared project repository,
                        // read from the same field as cases 5 and 15.
                        return new ProjectViewModel(DefaultSettingsProvider.getSettings(), ColorDependencies.provide(), PaintingDependencies.provide(), (ContactRepository) this.singletonCImpl.repositoryProvider.get());
                    case 15:
                        return new ProjectsViewModel(DefaultSettingsProvider.getSettings(), (ContactRepository) this.singletonCImpl.repositoryProvider.get());
                    case 16:
                        // The context and WorkManager both come from the singleton component and
                        // are resolved at the moment this case runs.
                        return new SplashScreenViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule), this.singletonCImpl.workManager());
                    case 17:
                        return new SwatchBuyViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(this.singletonCImpl.applicationContextModule));
                    case 18:
                        return new SwatchSettingsViewModel(ColorDesignDependencies.provide());
                    case 19:
                        return new TexturesViewModel(TextureDependencies.provide());
                    default:
                        // Reached only for an id outside 0 to 19, which initialize never creates;
                        // adding a view model therefore needs a new case as well as a new provider
                        // field and a new map entry.
                        throw new AssertionError(this.id);
                }
            }
        }

        public final void initialize(SavedStateHandle savedStateHandle, ViewModelLifecycle viewModelLifecycle) {
            // The ids assigned here must match the switch in ViewModelSwitchingProvider.get(); no
            // view model is created until a provider's get() runs.
            this.audioViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 0);
            this.cxTipHolderProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 1);
            this.closestColorsViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 2);
            this.colorSampleViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 3);
            this.colorPickerViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 4);
            this.projectDataViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 5);
            this.harmoniesViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 6);
            this.sampleCreationViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 7);
            this.importViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 8);
            this.locationViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 9);
            this.defaultViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 10);
            this.moreViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 11);
            this.paintingViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 12);
            this.prePaintViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 13);
            this.projectViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 14);
            this.projectsViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 15);
            this.splashScreenViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 16);
            this.swatchBuyViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 17);
            this.swatchSettingsViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 18);
            // Ids run from 0 to 19 with no gaps; a mismatch would only show up at get() time, as
            // an AssertionError or as the wrong view model.
            this.texturesViewModelProvider = new ViewModelSwitchingProvider(this.singletonCImpl, this.activityRetainedCImpl, this.viewModelCImpl, 19);
        }

        @Override
        public Map getViewModelMap() {
            // Maps each view model's class name, taken from its BindsKey class, to the provider
            // field set in initialize. A new map is made on each call, but the providers are the
            // same objects each time.
            return LazyClassKeyMap.of(ImmutableMap.<String, Object>builderWithExpectedSize(20).put(AudioViewModelBindsKey.className, this.audioViewModelProvider).put(CXTipHolderBindsKey.className, this.cxTipHolderProvider).put(ClosestColorsViewModelBindsKey.className, this.closestColorsViewModelProvider).put(ColorSampleViewModelBindsKey.className, this.colorSampleViewModelProvider).put(ColorPickerViewModelBindsKey.className, this.colorPickerViewModelProvider).put(ProjectDataViewModelBindsKey.className, this.projectDataViewModelProvider).put(HarmoniesViewModelBindsKey.className, this.harmoniesViewModelProvider).put(SampleCreationViewModelBindsKey.className, this.sampleCreationViewModelProvider).put(ImportViewModelBindsKey.className, this.importViewModelProvider).put(LocationViewModelBindsKey.className, this.locationViewModelProvider).put(DefaultViewModelBindsKey.className, this.defaultViewModelProvider).put(MoreViewModelBindsKey.className, this.moreViewModelProvider).put(PaintingViewModelBindsKey.className, this.paintingViewModelProvider).put(PrePaintViewModelBindsKey.className, this.prePaintViewModelProvider).put(ProjectViewModelBindsKey.className, this.projectViewModelProvider).put(ProjectsViewModelBindsKey.className, this.projectsViewModelProvider).put(SplashScreenViewModelBindsKey.className, this.splashScreenViewModelProvider).put(SwatchBuyViewModelBindsKey.className, this.swatchBuyViewModelProvider).put(SwatchSettingsViewModelBindsKey.className, this.swatchSettingsViewModelProvider).put(TexturesViewModelBindsKey.className, this.texturesViewModelProvider).build());
        }

        @Override
        public Map getEmptyViewModelMap() {
            return ImmutableMap.of();
        }
    }
}
