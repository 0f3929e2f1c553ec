package com.ralnoza.hua;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import org.litepal.LitePal;

/**
 * The application: one instance, reachable from anywhere through {@link #getInstance()}.
 */
public class App extends Application {

    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
    }

    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
