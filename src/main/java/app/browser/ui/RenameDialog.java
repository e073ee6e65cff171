package app.browser.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.browser.widgets.ProgressHolder;

import com.zalmelia.browser.Helpers.DownloadManager;

import java.io.File;

/**
 * Helper class used to rename the downloaded item
 *
 * @see ProgressHolder
 */
public class RenameDialog extends ProgressHolder {

    /**
     * CompletedDownloadsFragment.DownloadViewHolder instance
     */
    public final CompletedDownloadsFragment.DownloadViewHolder viewHolder;

    /**
     * Initializes rename dialog
     *
     * @param holder CompletedDownloadsFragment.DownloadViewHolder instance to modify
     * @param title the title of the dialog
     */
    public RenameDialog(final CompletedDownloadsFragment.DownloadViewHolder holder, final Context context, final String title) {
        super(context,title);
        this.viewHolder = holder;
    }

    /**
     * Renames given download with given new name
     *
     * @param val name typed to rename download
     */
    @Override
    public void a(final String val) {
        final String path = DownloadManager.getDownloadPath();
        // Without a download path nothing happens and no message is shown.
        if (path != null) {
            String name = val;
            // Despite its name, source is the new path. The old extension is kept, so typing
            // "trip" for an mp4 gives trip.mp4.
            final File source = new File(path, name + "." + this.viewHolder.extension);
            final File current = new File(path, this.viewHolder.baseName + "." + this.viewHolder.extension);
            // renameTo reports failure by returning false rather than throwing. The list and the
            // store change only on success.
            final boolean success = current.renameTo(source);
            if (success) {
                this.viewHolder.fragment.downloadedFiles.set(this.viewHolder.getAdapterPosition(),
                        val + "." + this.viewHolder.extension);

                this.viewHolder.fragment.downloadsStore.save(this.viewHolder.fragment.activity);
                this.viewHolder.fragment.recyclerView.getAdapter().notifyItemChanged(this.viewHolder.getAdapterPosition());
            } else {
                Toast.makeText(this.viewHolder.fragment.activity, "Failed: Invalid Filename", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
