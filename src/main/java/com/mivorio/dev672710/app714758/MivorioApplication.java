/*
 * Stores itself in a static field during onCreate, so getInstance returns null until the
 * Application has been created.
 */
package com.mivorio.dev672710.app714758;

import android.app.Application;

/**
 * The app's Application; code without a Context of its own reaches resources through
 * getInstance().
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
