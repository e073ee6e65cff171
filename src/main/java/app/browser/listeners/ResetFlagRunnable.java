/*
 * Clears the main activity's exitPending flag each time it is run.
 */
package app.browser.listeners;

import com.zalmelia.browser.MainActivity;

public class ResetFlagRunnable implements Runnable {
    public final MainActivity activity;

    public ResetFlagRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.exitPending = false;
    }
}
