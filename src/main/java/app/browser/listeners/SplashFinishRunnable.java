/*
 * Ends the splash screen by starting the main activity and then finishing the splash activity, so
 * pressing back does not return to it.
 */
package app.browser.listeners;

import android.app.Activity;
import android.content.Intent;

import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.SplashActivity;

public final class SplashFinishRunnable implements Runnable {
    public final SplashActivity activity;

    public SplashFinishRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Activity self = activity;
        self.startActivity(new Intent(self, MainActivity.class));
        self.finish();
    }
}
