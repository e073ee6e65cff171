/*
 * Opens a popup menu of download actions beside one download row. Item clicks are routed to a
 * DownloadMenuItemListener for the same row.
 */
package app.browser.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.zalmelia.browser.R;

public final class DownloadMenuClickListener implements View.OnClickListener {

    public final CompletedDownloadsFragment.DownloadViewHolder viewHolder;

    public DownloadMenuClickListener(CompletedDownloadsFragment.DownloadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        // Anchoring the popup to moreButton places it next to the row that was tapped.
        PopupMenu menu = new PopupMenu(viewHolder.fragment.activity, viewHolder.moreButton);
        menu.getMenuInflater().inflate(R.menu.download_in_progress_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new DownloadMenuItemListener(viewHolder));
        menu.show();
    }
}
