/*
 * Responds to a click on the download button according to what the current tab shows. On a YouTube
 * page, found by a case-insensitive substring test of the URL, it opens YoutubeSuggestionsDialog
 * and stops there. Anywhere else, a positive progress value opens the activity's download dialog,
 * and zero or less shows a long toast.
 */
package app.browser.ui;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import app.browser.listeners.PanelCallback;
import app.browser.widgets.YoutubeSuggestionsDialog;

import com.zalmelia.browser.MainActivity;

/**
 * Handles clicks on the download button: shows a dialog on YouTube pages, the download dialog
 * when videos were found and a hint otherwise
 *
 * @see View.OnClickListener
 */

public final class DownloadClickListener implements View.OnClickListener {

    /**
     * BrowserFragment instance
     */
    public final BrowserManagerFragment browserFragment;

    /**
     * DownloadClickListener constructor
     *
     * @param browserFragment instance
     */
    public DownloadClickListener(final BrowserManagerFragment browserFragment) {
        this.browserFragment = browserFragment;
    }

    @Override
    public void onClick(final View v) {

        MainActivity activity = this.browserFragment.activity;
        // progress is used as the number of found videos; only values above zero open the download
        // dialog.
        int count = this.browserFragment.progress;

        boolean youtube = false;
        // currentUrl must not be null, or toLowerCase throws NullPointerException.
        String currentUrl = activity.tabsFragment.currentTab.currentUrl;
        if (currentUrl.toLowerCase().contains("youtube.com/") ||
                currentUrl.toLowerCase().contains("youtube-nocookie.com/") ||
                currentUrl.toLowerCase().contains("youtu.be/")) {
            youtube = true;
        }

        if (youtube) {

            FragmentManager fm = activity.getSupportFragmentManager();
            PanelCallback panelCallback = new PanelCallback(activity);
            YoutubeSuggestionsDialog dialogFragment = new YoutubeSuggestionsDialog();
            dialogFragment.show(fm, "RATE_US_MODAL");
            // host is static and is set after show, which commits the dialog asynchronously. The
            // activity also keeps the dialog as its viewHolder.
            YoutubeSuggestionsDialog.host = panelCallback;
            activity.viewHolder = dialogFragment;
            return;
        }

        if (count > 0) {
            activity.showDownloadDialog(v);
        } else {
            Toast.makeText(activity, "No videos were found in this page, make sure you that play the video you want to download", Toast.LENGTH_LONG).show();
        }
    }
}
