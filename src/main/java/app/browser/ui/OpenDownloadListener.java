/*
 * Opens a completed download when its row is tapped. It tries three intents in turn: a video
 * viewer for the file through a FileProvider content URI, then a content picker for the stored
 * url, then the system downloads list.
 */
package app.browser.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

public final class OpenDownloadListener implements View.OnClickListener {

    public final CompletedDownloadsFragment.DownloadViewHolder viewHolder;
    public final String url;
    public final File file;

    public OpenDownloadListener(CompletedDownloadsFragment.DownloadViewHolder viewHolder, String url, File file) {
        this.viewHolder = viewHolder;
        this.url = url;
        this.file = file;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With a null url nothing is launched, whatever the state of file.
        if (url != null) {
            try {
                // getUriForFile throws when file lies outside the provider's configured paths, and
                // startActivity throws when no app handles the intent; either case moves on to the
                // fallback.
                intent.setDataAndType(FileProvider.getUriForFile(viewHolder.fragment.activity, "com.zalmelia.browser.fileprovider", file), "video/*");
                // Without this grant, the receiving app could not read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                viewHolder.fragment.startActivity(intent);
            } catch (Exception e) {
                // fall back to picking the file, then to the system downloads list
                try {
                    Intent folderIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    folderIntent.setDataAndType(Uri.parse(url), "video/*");
                    viewHolder.fragment.startActivity(Intent.createChooser(folderIntent, "Open folder"));
                } catch (Exception e2) {
                    viewHolder.fragment.getActivity().startActivity(new Intent("android.intent.action.VIEW_DOWNLOADS"));
                }
            }
        }
    }
}
