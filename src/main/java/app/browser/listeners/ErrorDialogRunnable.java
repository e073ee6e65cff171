/*
 * Reports a failed fetch on the UI thread by hiding the progress indicator and showing a dialog
 * with the exception's localized message and a single OK button that only closes it.
 */
package app.browser.listeners;

import androidx.appcompat.app.AlertDialog;

import com.zalmelia.browser.MainActivity;

import java.io.IOException;

public final class ErrorDialogRunnable implements Runnable {
    public final MainActivity activity;
    public final IOException exception;

    public ErrorDialogRunnable(MainActivity activity, IOException exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public final void run() {
        final MainActivity activity = this.activity;
        final IOException exc = this.exception;
        activity.showProgress(false, null);
        String localized = exc.getLocalizedMessage();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // String concatenation turns a null message into the text null instead of failing.
        String msg = "" + localized;
        builder.setMessage(msg);
        builder.setNeutralButton("OK", null);
        builder.create().show();
    }
}
