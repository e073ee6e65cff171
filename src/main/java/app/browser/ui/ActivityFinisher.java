/*
 * Runnable that closes the activity held by the host fragment, also removing its whole task on API
 * 21 or later, where finishAndRemoveTask exists.
 */
package app.browser.ui;

import android.app.Activity;
import android.os.Build;

public final class ActivityFinisher implements Runnable {

    public final BrowserManagerFragment host;

    public ActivityFinisher(BrowserManagerFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        Activity activity = host.activity;
        if (Build.VERSION.SDK_INT >= 21) {
            activity.finishAndRemoveTask();
        } else {
            activity.finish();
        }
    }
}
