package app.browser.ui;

import android.view.View;
import android.widget.PopupMenu;

import com.zalmelia.browser.R;

/**
 * Builds a fresh popup on each click, anchored to this row's menu button, so the item listener
 * always acts on this view holder.
 */
public final class DownloadMenuClickListener implements View.OnClickListener {

    public final DownloadsFragment.DownloadViewHolder viewHolder;

    public DownloadMenuClickListener(DownloadsFragment.DownloadViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        PopupMenu menu = new PopupMenu(viewHolder.downloadsFragment.activity, viewHolder.menuButton);
        menu.getMenuInflater().inflate(R.menu.download_in_progress_menu, menu.getMenu());
        menu.setOnMenuItemClickListener(new DownloadMenuItemListener(viewHolder));
        menu.show();
    }
}
