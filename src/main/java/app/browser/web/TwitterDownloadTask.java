/*
 * Links the page script's callback to the download path. The constructor casts the activity, and
 * run reads the tab state on the UI thread before it moves the slow work to a new thread.
 */
package app.browser.web;

import android.app.Activity;

import com.zalmelia.browser.MainActivity;

import app.browser.listeners.ContentInfoFetcher;
import app.browser.model.DownloadList;
import app.browser.ui.BrowserTab;

/**
 * Run on the UI thread with a link the twitter script found. It reads the current tab's title and
 * url there, then hands the link to ContentInfoFetcher on a background thread, as the tab's
 * queueDownload does for the other sites.
 */
public class TwitterDownloadTask implements Runnable {

    public final MainActivity activity;
    public final String link;

    public TwitterDownloadTask(Activity activity, String link) {
        // The cast fails at construction unless the activity is a MainActivity.
        this.activity = (MainActivity) activity;
        this.link = link;
    }

    @Override
    public void run() {
        BrowserTab tab = activity.tabsFragment.currentTab;
        // Title, url and the loaded download list are all taken here on the UI thread, so the
        // fetcher's thread gets only these values.
        new Thread(new ContentInfoFetcher(activity, link, DownloadList.load(activity), tab.webView.getTitle(), tab.currentUrl, "twitter")).start();
    }
}
