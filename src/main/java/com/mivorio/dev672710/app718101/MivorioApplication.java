/*
 * Keeps a static handle to the running Application, set in onCreate; getInstance answers null
 * before that.
 */
package com.mivorio.dev672710.app718101;

import android.app.Application;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MivorioApplication getInstance() {
        return instance;
    }
}
