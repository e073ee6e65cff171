package app.browser.ui;

import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertController;

import com.zalmelia.browser.R;

public final class DownloadMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final DownloadsFragment.DownloadViewHolder viewHolder;

    public DownloadMenuItemListener(DownloadsFragment.DownloadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Rename and delete are checked separately. An item matching neither still returns true.
        if (item.getItemId() == R.id.rename) {
            new RenameDialog(viewHolder, viewHolder.downloadsFragment.activity, viewHolder.name);
        }
        if (item.getItemId() == R.id.delete) {
            d.b.c.i_2.a builder = new d.b.c.i_2.a(viewHolder.downloadsFragment.activity, R.style.AlertDialogTheme);
            AlertController.b params = builder.a;
            // Delete asks for confirmation first. Only the "Yes" button gets
            // DeleteConfirmListener, and "No" gets no listener.
            params.f = "Are you sure you want to delete this video from your phone?";
            DeleteConfirmListener confirmListener = new DeleteConfirmListener(viewHolder);
            params.g = "Yes";
            params.h = confirmListener;
            params.i = "No";
            params.j = null;
            builder.a().show();
        }
        return true;
    }
}
