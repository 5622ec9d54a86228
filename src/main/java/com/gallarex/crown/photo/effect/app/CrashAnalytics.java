/*
 * Application subclass that starts Crashlytics through Fabric in onCreate, before any activity of
 * the process is created.
 */
package com.gallarex.crown.photo.effect.app;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class CrashAnalytics extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }


}
