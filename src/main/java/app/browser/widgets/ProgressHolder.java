/*
 * Subclasses implement a to receive the text the user entered. The constructor builds, wires and
 * shows the dialog, so a caller on the UI thread only has to create one. The field opens with the
 * title selected, so typing replaces it. Cancel closes the dialog without calling a.
 */
package app.browser.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.zalmelia.browser.R;

/**
 * A dialog with one text field, shown as soon as it is made. OK hands the typed text to a(String).
 */
public abstract class ProgressHolder implements DialogInterface.OnDismissListener {

    public final AlertDialog dialog;

    /**
     * @param title the dialog's title, also the text the field starts with
     */
    public ProgressHolder(final Context context, final String title) {
        final EditText input = new EditText(context);
        input.setText(title);
        input.setSingleLine(true);
        input.selectAll();
        this.dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ProgressHolder.this.a(input.getText().toString());
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
        // The dialog reports its dismissal to this object. This is set before show, so even the
        // first dismissal is heard.
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
    }

    /**
     * Receives the text typed when OK is pressed
     */
    public abstract void a(String text);
}
