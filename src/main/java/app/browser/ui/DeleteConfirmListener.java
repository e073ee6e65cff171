package app.browser.ui;

import android.content.DialogInterface;

import com.zalmelia.browser.Helpers.DownloadManager;

import java.io.File;
import java.util.Objects;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final DownloadsFragment.DownloadViewHolder viewHolder;

    public DeleteConfirmListener(DownloadsFragment.DownloadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The position is read from the holder when the dialog button is pressed.
        int position = viewHolder.h();
        String folder = DownloadManager.getDownloadFolder();
        // Without a download folder, only the list entry is removed and the file stays. The result
        // of delete() is not checked.
        if (folder != null) {
            new File(folder, viewHolder.name + "." + viewHolder.extension).delete();
        }
        viewHolder.downloadsFragment.downloads.remove(position);
        DownloadsFragment fragment = viewHolder.downloadsFragment;
        // The shortened list is saved before the adapter call and the empty-state refresh.
        fragment.completedDownloads.save(fragment.getActivity());
        viewHolder.downloadsFragment.recyclerView.getAdapter().f(position);
        Objects.requireNonNull((DownloadsHost) viewHolder.downloadsFragment.listener);
        viewHolder.downloadsFragment.updateEmptyState();
    }
}
