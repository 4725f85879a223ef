/*
 * Application base class that owns a component manager and injects itself once in onCreate, before
 * the superclass onCreate runs, using the component that the manager obtains from a builder
 * callback.
 */
package com.renrito.colorcatch.applaunching.domain;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ApplicationInjector;

public abstract class Hilt_ColorcatchApplication extends Application implements GeneratedComponentManagerHolder {
    public boolean injected = false;

    /**
     * The manager gets a callback rather than a built component, and each get() builds a new
     * DaggerColorcatchComponent whose context module wraps this application.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerColorcatchComponent.builder().applicationContextModule(new ApplicationContextModule(Hilt_ColorcatchApplication.this)).build();
        }
    });

    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Injects the application only once.
    public void inject() {
        if (!this.injected) {
            // The flag is set before the inject call, so a re-entrant inject() during injection
            // returns at once.
            this.injected = true;
            ((ApplicationInjector) generatedComponent()).inject((ColorcatchApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
