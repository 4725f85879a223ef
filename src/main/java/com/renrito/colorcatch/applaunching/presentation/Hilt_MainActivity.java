/*
 * Injects dependencies into MainActivity once and gives it a per-activity component through a
 * lazily built ActivityComponentManager. The constructor registers a context-available listener,
 * so injectOnce runs when the activity's context becomes available. onCreate then takes the
 * SavedStateHandleHolder from the same manager, and onDestroy clears it.
 * getDefaultViewModelProviderFactory wraps the superclass factory through
 * DefaultViewModelFactories.
 */
package com.renrito.colorcatch.applaunching.presentation;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.MainActivityInjector;

public abstract class Hilt_MainActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Volatile so that the unlocked first read in getComponentManager sees a reference that
     * another thread has fully assigned.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public SavedStateHandleHolder viewModelComponentManager;
    /**
     * Set before the injector call, so a repeated context callback cannot inject a second time.
     */
    public boolean injected = false;

    public Hilt_MainActivity() {
        setupContextListener();
    }

    public final void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }
    /**
     * Lazily creates and returns the component manager.
     */
    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two threads that both passed the outer check from each creating a
        // manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
    /**
     * Creates the component manager used by {@link #getComponentManager()}.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    public final void initViewModelComponentManager() {
        // Create our manager and ensure the creation extras are initialized
        viewModelComponentManager = getComponentManager().getSavedStateHandleHolder();
        // Extras are filled in only when the holder reports itself invalid, so a holder that is
        // still valid keeps the extras it already has.
        if (viewModelComponentManager.isInvalid()) {
            viewModelComponentManager.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public void injectOnce() {
        if (!injected) {
            injected = true;
            ((MainActivityInjector) generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModelComponentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder is assigned only in onCreate, so this guard covers a destroy that happens
        // before that assignment.
        if (viewModelComponentManager != null) {
            viewModelComponentManager.clear();
        }
    }
}
