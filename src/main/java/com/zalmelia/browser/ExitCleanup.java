/*
 * Takes no arguments; it reads the setting and acts on the shared CookieManager.
 */
package com.zalmelia.browser;

import android.content.SharedPreferences;
import android.webkit.CookieManager;

import androidx.preference.PreferenceManager;

/**
 * Runs when the user leaves the app: writes the WebView cookies to storage, and removes them
 * first when the enable_cookies setting is off.
 */
public final class ExitCleanup {

    public static void run() {
        CookieManager cookieManager = CookieManager.getInstance();
        // The setting lives in the default preferences, where the settings screen keeps it; it is
        // on until the user turns it off.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(KrakenApp.instance);
        if (!preferences.getBoolean("enable_cookies", true)) {
            // The removal runs asynchronously with no callback. The flush that follows writes out
            // the cookie store, whether or not it was emptied.
            cookieManager.removeAllCookies(null);
        }
        cookieManager.flush();
    }
}
