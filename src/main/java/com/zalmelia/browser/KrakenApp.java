/*
 * Application subclass that installs MultiDex before any other setup, publishes itself through the
 * static instance field once created, and prepares an Intent aimed at the DownloadManager class
 * for later use.
 */
package com.zalmelia.browser;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zalmelia.browser.Helpers.DownloadManager;

import androidx.multidex.MultiDex;

public class KrakenApp extends Application {

    public static KrakenApp instance;

    public Intent downloadIntent;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // Any failure here is swallowed, so startup goes on.
            MultiDex.install(this);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        downloadIntent = new Intent(getApplicationContext(), DownloadManager.class);
    }
}
