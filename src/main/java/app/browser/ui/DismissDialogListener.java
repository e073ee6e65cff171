/*
 * Closes the settings fragment's privacy dialog when its button is pressed.
 */
package app.browser.ui;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {
    public final SettingsFragment settings;

    public DismissDialogListener(SettingsFragment settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // privacyDialog is assigned by the privacy preference's click handler before the dialog
        // that owns this button is shown.
        this.settings.privacyDialog.dismiss();
    }
}
