/*
 * Application base class that owns a component manager and injects itself once in onCreate, before
 * the superclass onCreate runs, using the component that the manager obtains from a builder
 * callback.
 */
package com.renrito.colorcatch.applaunching.domain;

import android.app.Application;

import unnamed.AppComponentManager;
import unnamed.AppContextModule;
import unnamed.ApplicationInjector;
import unnamed.CastHelper;
import unnamed.ComponentHolder;
import unnamed.ComponentSource;

public abstract class Hilt_ColorcatchApplication extends Application implements ComponentHolder {
    public boolean injected = false;

    /**
     * The manager gets a callback rather than a built component, and each get() builds a new
     * DaggerColorcatchComponent whose context module wraps this application.
     */
    public final AppComponentManager componentManager = new AppComponentManager(new ComponentSource() {
        @Override
        public Object get() {
            return DaggerColorcatchComponent.builder().applicationContextModule(new AppContextModule(Hilt_ColorcatchApplication.this)).build();
        }
    });

    public final AppComponentManager componentManager() {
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
            ((ApplicationInjector) generatedComponent()).inject((ColorcatchApplication) CastHelper.cast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }
}
