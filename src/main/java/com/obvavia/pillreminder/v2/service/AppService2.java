/*
 * Stores the application context in a static field on creation, for code without its own Context;
 * it is null before onCreate runs.
 */
package com.obvavia.pillreminder.v2.service;

import android.app.Application;
import android.content.Context;

public class AppService2 extends Application {

    public static final String APP_SERVICE_TAG = AppService2.class.getSimpleName();

    public static Context appContext;

    @Override
    public void onCreate() {

        super.onCreate();
        AppService2.appContext = getApplicationContext();
    }
}
