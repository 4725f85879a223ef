/*
 * Provides dependency injection for the import screen's activity. The constructor registers a
 * context-available listener that injects the activity once, through a component manager that is
 * created lazily and shared across threads. After super.onCreate, a saved-state holder is fetched
 * from that manager, and onDestroy clears it. The default ViewModel factory is wrapped so that
 * ViewModels are also created through the injection framework.
 */
package com.renrito.colorcatch.core.import_export.presentation;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ImportActivity_GeneratedInjector;

public abstract class Hilt_ImportActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

    /**
     * It is volatile and paired with componentManagerLock so that componentManager can use
     * double-checked locking.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards inject so that the injector runs at most once, even if the context listener fires
     * again.
     */
    public boolean injected = false;

    public SavedStateHandleHolder retainedComponentManager;

    public Hilt_ImportActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_ImportActivity.this.inject();
            }
        });
    }

    private void initRetainedComponentManager() {
        // Runs after super.onCreate. An invalid holder receives the activity's default ViewModel
        // creation extras before use.
        retainedComponentManager = componentManager().getSavedStateHandleHolder();
        if (retainedComponentManager.isInvalid()) {
            retainedComponentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public final ActivityComponentManager componentManager() {
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // The flag is set before the injector is called, so a re-entrant call during injection
            // does nothing.
            injected = true;
            ((ImportActivity_GeneratedInjector) generatedComponent()).injectImportActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initRetainedComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate assigned the holder.
        if (retainedComponentManager != null) {
            retainedComponentManager.clear();
        }
    }
}
