/*
 * Application subclass whose startup only runs the platform default onCreate.
 */
package com.obvavia.pillreminder.service;

import android.app.Application;

public class AppService extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }
}
