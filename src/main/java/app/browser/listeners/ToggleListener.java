/*
 * Copies a checkbox's state into a download item's checked flag each time the state changes,
 * keeping the item in step with the box.
 */
package app.browser.listeners;

import android.widget.CompoundButton;

import app.browser.model.DownloadItem;

public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final DownloadItem item;

    public ToggleListener(DownloadItem item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        item.checked = isChecked;
    }
}
