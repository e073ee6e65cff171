/*
 * Handles the positive button of the delete confirmation for one completed download. It deletes
 * the file from the download folder, removes the row from the fragment's list, saves the store and
 * notifies the adapter.
 */
package app.browser.ui;

import android.content.DialogInterface;

import com.zalmelia.browser.Helpers.DownloadManager;

import java.io.File;
import java.util.Objects;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final CompletedDownloadsFragment.DownloadViewHolder viewHolder;

    public DeleteConfirmListener(CompletedDownloadsFragment.DownloadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Position is read before the list changes, so the same index is used both for the removal
        // and for notifyItemRemoved.
        int position = viewHolder.getAdapterPosition();
        String folder = DownloadManager.getDownloadPath();
        if (folder != null) {
            // The file name is baseName, then ".", then extension; for example "clip" and "mp4"
            // give clip.mp4. With no known download path, only the list entry is removed.
            new File(folder, viewHolder.baseName + "." + viewHolder.extension).delete();
        }
        viewHolder.fragment.downloadedFiles.remove(position);
        CompletedDownloadsFragment fragment = viewHolder.fragment;
        fragment.downloadsStore.save(fragment.getActivity());
        viewHolder.fragment.recyclerView.getAdapter().notifyItemRemoved(position);
        // Throws if listener is null or is not a DownloadsHost.
        Objects.requireNonNull((DownloadsHost) viewHolder.fragment.listener);
        viewHolder.fragment.updateEmptyState();
    }
}
