/*
 * Acts on the chosen download menu item. Rename opens a RenameDialog filled with the current base
 * name; delete asks for confirmation and leaves the deletion itself to a DeleteConfirmListener.
 */
package app.browser.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.zalmelia.browser.R;

public final class DownloadMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final CompletedDownloadsFragment.DownloadViewHolder viewHolder;

    public DownloadMenuItemListener(CompletedDownloadsFragment.DownloadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.rename) {
            new RenameDialog(viewHolder, viewHolder.fragment.activity, viewHolder.baseName);
        }
        if (item.getItemId() == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.fragment.activity, R.style.AlertDialogTheme);
            builder.setMessage("Are you sure you want to delete this video from your phone?");
            DeleteConfirmListener confirmListener = new DeleteConfirmListener(viewHolder);
            builder.setPositiveButton("Yes", confirmListener);
            // A null listener means the No button only closes the dialog.
            builder.setNegativeButton("No", null);
            builder.create().show();
        }
        // Returns true for every item, including ids matched by neither branch, so the click
        // always counts as handled.
        return true;
    }
}
