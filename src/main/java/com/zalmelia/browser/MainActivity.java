/*
 * Main browser screen that owns the list of open BrowserTab fragments, the BrowserManagerFragment
 * that displays them, and two bottom sheets: one listing open tabs, one listing detected videos to
 * queue for download. onCreate binds views and sheets, attaches the bottom navigation and keyboard
 * listeners, then shows the tab manager; the View-taking handlers such as addTab, bookmarkThis,
 * downloadClicked and showDownloadDialog act on the current tab through tabsFragment. Several
 * actions collapse a sheet first and post their real work 250 ms later on a Handler. The videos
 * field is a separate copy of a tab's suggestions, kept in step by setVideos and downloadClicked.
 */
package com.zalmelia.browser;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import app.browser.listeners.AnimatedHeightListener;
import app.browser.listeners.BottomNavListener;
import app.browser.listeners.CheckBoxToggleListener;
import app.browser.listeners.KeyboardVisibilityListener;
import app.browser.listeners.PopupMenuListener;
import app.browser.listeners.ResetFlagRunnable;
import app.browser.listeners.SelectTabRunnable;
import app.browser.listeners.ToggleListener;
import app.browser.adapters.TabSheetAdapter;
import app.browser.db.BookmarkDatabase;
import app.browser.model.DownloadItem;
import app.browser.model.DownloadList;
import app.browser.ui.ActivityFinisher;
import app.browser.ui.BrowserManagerFragment;
import app.browser.ui.BrowserTab;
import app.browser.widgets.PermissionRequest;
import app.browser.widgets.YoutubeSuggestionsDialog;

import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends AppCompatActivity {

    /**
     * Value of navIndex that showFragment's first case matches.
     */
    public static final int STATE_DEFAULT = 0;
    /**
     * Length in ms of the bottom-bar hide animation.
     */
    public int animDuration = 250;
    public BookmarkDatabase bookmarkDb;
    /**
     * Copy of the current tab's suggested videos, replaced by setVideos; showDownloadDialog
     * renders it and downloadClicked prunes it.
     */
    public ArrayList<DownloadItem> videos;
    public BottomSheetBehavior tabsSheet;
    public BrowserManagerFragment tabsFragment;
    public RecyclerView tabsList;
    public LottieAnimationView settingsIcon;
    public ArrayList<BrowserTab> tabs;
    public LinearLayout videosList;
    public BottomSheetBehavior downloadSheet;
    public boolean ready = true;
    public LottieAnimationView starButton;
    public YoutubeSuggestionsDialog viewHolder;
    public BottomNavigationView bottomBar;
    public BadgeDrawable downloadsBadge;
    /**
     * True after a first Back press outside the navigator; a second press while it is set exits.
     */
    public boolean exitPending;
    public boolean loaded;
    public ProgressDialog progressDialog;
    /**
     * Selects the transition in showFragment; -1 matches no case, so fragments swap without custom
     * animations until it is changed.
     */
    public int navIndex = -1;
    /**
     * Kept so animateBottomBarHide can skip starting while one is still running.
     */
    public ValueAnimator animator;
    /**
     * Bottom bar height captured on the first hide; 0 means not measured yet.
     */
    public int navHeight;

    /**
     * Rebinds the tabs sheet RecyclerView with a fresh TabSheetAdapter on each call, then shows
     * either the list or the empty placeholder depending on tabs.
     */
    public void refreshTabsList() {
        this.tabsList = this.findViewById(R.id.tmp_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // With reverse layout, adapter position 0 sits at the bottom and later tabs stack above
        // it.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        this.tabsList.setLayoutManager(layoutManager);
        this.tabsList.setItemAnimator(new DefaultItemAnimator());
        TabSheetAdapter adapter = new TabSheetAdapter(this);
        this.tabsList.setAdapter(adapter);
        // A null tabs list and an empty one both show the empty_tabs placeholder instead of the
        // list.
        boolean showEmpty = this.tabs == null || this.tabs.size() == 0;
        View recycler = this.findViewById(R.id.tmp_list);
        if (showEmpty) {
            recycler.setVisibility(View.GONE);
            this.findViewById(R.id.empty_tabs).setVisibility(View.VISIBLE);
        } else {
            recycler.setVisibility(View.VISIBLE);
            this.findViewById(R.id.empty_tabs).setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the manager fragment's toolbar to a newly loaded URL: stores it, shows it in the URL
     * field (blank for about:blank), sets the star frame from the bookmark table, refreshes the
     * security icon and hides the video counter on the three listed sites.
     */
    public void loadUrl(String url) {
        BrowserManagerFragment fragment = this.tabsFragment;

        // The whole update sits in one try, so any exception, for example from views not yet
        // created, is dropped and the toolbar stays partly updated.
        try {
            fragment.currentUrl = url;
            fragment.expandToolbar();
            fragment.urlField.setText(url.equals("about:blank") ? "" : url);
            // An empty URL or one not in bookmarkDb leaves the star on frame 0; a stored URL puts
            // it on frame 77.
            if (fragment.activity.tabsFragment.currentUrl == null || fragment.activity.tabsFragment.currentUrl.equals("") || !fragment.activity.bookmarkDb.exists(fragment.activity.tabsFragment.currentUrl)) {
                fragment.activity.starButton.setFrame(0);
            } else {
                fragment.activity.starButton.setFrame(77);
            }

            fragment.updateSecurityIcon();
            fragment.autoSuggest = !url.contains("facebook.com") && !url.contains("instagram.com") && !url.contains("tiktok.com");
            // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the counter keeps its space when
            // hidden.
            fragment.videoCounterHolder.setVisibility(fragment.autoSuggest ? 0 : 4);
        } catch (Exception ignored) {
        }

    }

    /**
     * Refreshes the tabs adapter, then replaces videos with an empty copy; if tabsList or its
     * adapter is null the exception is only printed and videos stays unchanged.
     */
    public void clearVideos() {
        try {
            RecyclerView.Adapter recyclerAdapter = this.tabsList.getAdapter();
            recyclerAdapter.notifyDataSetChanged();
            this.setVideos(new ArrayList<>());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Collapses the tabs sheet if it is expanded, then selects the tab 250 ms later through
     * SelectTabRunnable.
     */
    public void selectTab(int index) {
        BottomSheetBehavior bottomSheetBehavior = this.tabsSheet;
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        (new Handler()).postDelayed(new SelectTabRunnable(this, index), 250L);
    }

    public void onTabsChanged() {
    }

    /**
     * Removes the tab fragment, drops it from tabs and shows the last remaining tab; with none
     * left, ActivityFinisher is posted 250 ms later. updateTabsCount runs in both cases.
     */
    public void closeTab(BrowserTab tab) {
        BrowserManagerFragment fragment = this.tabsFragment;
        FragmentManager fragmentManager = fragment.fragmentManager;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(tab);
        transaction.commit();
        fragment.activity.tabs.remove(tab);
        // Example: closing one of three tabs leaves two, so showTab(1) opens the newest survivor.
        if (fragment.activity.tabs.size() > 0) {
            fragment.showTab(fragment.activity.tabs.size() - 1);
        } else {
            (new Handler()).postDelayed(new ActivityFinisher(fragment), 250L);
        }

        fragment.updateTabsCount();
    }

    /**
     * Stores a copy, so later changes to the caller's list are not seen here, which
     * downloadClicked relies on; a null argument throws from the ArrayList constructor.
     */
    public void setVideos(ArrayList<DownloadItem> video) {
        this.videos = new ArrayList<>(video);
    }

    /**
     * Shows a new non-cancelable indeterminate dialog, or dismisses the one last stored; showing
     * twice without hiding replaces the reference, so only the newer dialog can be dismissed here.
     */
    public void showProgress(boolean show, String message) {
        if (show) {
            // The empty-string concatenation turns a null message into the text "null".
            this.progressDialog = ProgressDialog.show(this, "", "" + message, true);
            this.progressDialog.setCancelable(false);
        } else if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Creates and styles the downloads badge on first use, then hides it for 0 and shows the
     * number otherwise; negative values take the show branch.
     */
    public void updateDownloadsBadge(int number) {
        if (this.downloadsBadge == null) {
            BadgeDrawable badge = this.bottomBar.getOrCreateBadge(R.id.downloads);

            this.downloadsBadge = badge;
            badge.setBackgroundColor(this.getResources().getColor(R.color.colorLink));
            this.downloadsBadge.setHorizontalOffset(-12);
            this.downloadsBadge.setVerticalOffset(-5);
        }

        if (number == 0) {
            this.hideBadge();
        } else {
            this.downloadsBadge.setVisible(true);
            this.downloadsBadge.setNumber(number);
        }

    }

    /**
     * Replaces content_main with the fragment, picking the slide direction from navIndex: 0 always
     * enters from the right, 2 from the left, and 1 from the left only for the tab manager; any
     * other value, including the initial -1, adds no custom animation.
     */
    public void showFragment(Fragment fragment) {
        String tag = fragment.getTag();
        FragmentManager sm = this.getSupportFragmentManager();
        FragmentTransaction transaction = sm.beginTransaction();
        switch (this.navIndex) {
            case STATE_DEFAULT:
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                break;
            case 1:
                if (!(fragment instanceof BrowserManagerFragment)) {
                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                } else {
                    transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
                }
                break;
            case 2:
                transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        }

        transaction.replace(R.id.content_main, fragment);
        transaction.commit();
    }

    /**
     * Collapses the tabs sheet if open, then after 250 ms opens a new tab on the default_home_page
     * preference from the kraken file, falling back to about:blank.
     */
    public void addTab(View view) {
        BottomSheetBehavior bottomSheetBehavior = this.tabsSheet;
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BrowserManagerFragment tempFragment = MainActivity.this.tabsFragment;
                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences homePageString = tempFragment.activity.getSharedPreferences("kraken", 0);
                String homePage = homePageString.getString("default_home_page", "about:blank");
                tempFragment.addTab(homePage);
            }
        }, 250L);
    }

    /**
     * Toggles the bookmark for the current URL: an existing entry is deleted and the star reset to
     * frame 0; otherwise the star animates and the page's title, URL and favicon are stored
     * through a separate BookmarkDatabase that is closed afterwards.
     */
    public void bookmarkThis(View view) {
        if (this.bookmarkDb.exists(tabsFragment.currentUrl)) {
            this.starButton.setFrame(0);
            BookmarkDatabase tempDb = bookmarkDb;
            String tempUrl = tabsFragment.currentUrl;
            // The URL is bound as a query argument while the table name is joined into the text;
            // VACUUM then compacts the database file after the delete.
            tempDb.database.execSQL("DELETE FROM " + tempDb.tableName + " WHERE link = ?", new Object[]{tempUrl});
            tempDb.database.execSQL("VACUUM");
        } else {
            this.starButton.playAnimation();
            BrowserManagerFragment tempFragment = this.tabsFragment;
            tempFragment.currentTab.webView.getTitle();
            WebView webView = tempFragment.currentTab.webView;
            Bitmap bitmap = webView.getFavicon();
            String title = webView.getTitle();
            String link = webView.getUrl();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The icon column gets null when the page has no favicon or PNG compression fails.
            byte[] byteArray = bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos) ? baos.toByteArray() : null;
            BookmarkDatabase db = new BookmarkDatabase(tempFragment.activity);
            // A row is inserted only if neither the link nor the title is already stored; the
            // toast below appears either way.
            if (!db.exists(link) && !db.exists(title)) {
                ContentValues values = new ContentValues();
                values.put("type", "link");
                values.put("icon", byteArray);
                values.put("title", title);
                values.put("link", link);
                db.database.insert(db.tableName, null, values);
            }
            db.close();

            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(tempFragment.activity, "Page added to your bookmarks!", 1).show();
        }

    }

    /**
     * Clears the current tab's videos and this activity's copy, then fades out each row of
     * videosList from last to first.
     */
    public void deleteAllSuggestedVideos(View view) {
        BrowserTab tempTab = this.tabsFragment.currentTab;
        tempTab.videos = null;
        tempTab.videos = new ArrayList<>();
        tempTab.currentVideo = null;
        tempTab.updateVideoCount();
        // setVideos copies, so the activity now holds its own empty list, separate from the tab's.
        tempTab.activity.setVideos(tempTab.videos);
        int last = this.videosList.getChildCount() - 1;

        // Delays grow as the index falls: with 3 rows, row 2 fades at 800 ms, row 1 at 900 and row
        // 0 at 1000, and row 0 then triggers the dialog step 400 ms later. With no rows, last is
        // -1, the loop is skipped and the dialog step never runs.
        for (int delay = last; delay >= 0; --delay) {
            View child = this.videosList.getChildAt(delay);
            (new Handler()).postDelayed(new HideViewRunnable(this, child, delay, view), 300L + 500L + (long) (100 * (last - delay)));
        }

    }

    /**
     * Queues every checked video into the saved DownloadList, updates the badge, collapses the
     * download sheet 2 s later, then removes checked items from videos and from the current tab's
     * list and passes the remaining count to setProgress.
     */
    public void downloadClicked(View view) {
        this.settingsIcon.setFrame(30);
        this.settingsIcon.playAnimation();
        DownloadList downloadList = DownloadList.load(this);
        Iterator it = videos.iterator();
        while (it.hasNext()) {
            DownloadItem item = (DownloadItem) it.next();
            if (item.checked) {
                downloadList.add(item.size, item.type, item.link, item.name, item.page, item.chunked, item.website);
            }
        }
        downloadList.save(this);
        Toast.makeText(this, "selected videos are added to your downloads tab", Toast.LENGTH_LONG).show();
        // The badge shows the size of the whole saved list, not just this batch.
        this.updateDownloadsBadge(downloadList.items.size());
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.downloadSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }, 2000L);

        // The index advances only when nothing is removed, because removal shifts the next item
        // into the same slot; e.g. [checked, checked, unchecked] removes at 0 twice, then steps
        // past the last item.
        for (int index = 0; index < videos.size(); ) {
            if (videos.get(index).checked) {
                videos.remove(index);
            } else {
                ++index;
            }
        }
        // videos is a copy of the tab's list: the queued ones leave the tab's list too.
        tabsFragment.currentTab.videos.retainAll(videos);

        // Example: with three suggestions and two queued, setProgress receives 1.
        tabsFragment.setProgress(videos.size());
    }

    /**
     * Goes back in the current tab's history, or closes the tab when there is no history; does
     * nothing while tabsFragment is null.
     */
    public void goBack(View view) {
        if (tabsFragment != null) {
            BrowserTab tempTab = tabsFragment.currentTab;
            WebView webView = tempTab.webView;
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                tempTab.activity.closeTab(tempTab);
            }
        }

    }

    /**
     * Moves forward only when the current tab's WebView has forward history.
     */
    public void goForward(View view) {
        if (tabsFragment != null) {
            BrowserTab tempTab = tabsFragment.currentTab;
            WebView webView = tempTab.webView;
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }

    }

    /**
     * In the navigator, Back behaves like goBack. Elsewhere the first press sets exitPending,
     * shows a hint and posts ResetFlagRunnable 2 s later; a press while exitPending is set runs
     * ExitCleanup and ends the activity.
     */
    @Override
    public void onBackPressed() {
        if (bottomBar.getSelectedItemId() == R.id.navigator) {
            BrowserTab tempTab = tabsFragment.currentTab;
            WebView webView = tempTab.webView;
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                tempTab.activity.closeTab(tempTab);
            }

        } else {
            if (exitPending) {
                ExitCleanup.run();
                // finishAndRemoveTask exists from API 21 and also drops the task from recents;
                // older versions just finish.
                if (Build.VERSION.SDK_INT >= 21) {
                    this.finishAndRemoveTask();
                } else {
                    this.finish();
                }
            } else {
                exitPending = true;
                Toast.makeText(MainActivity.this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
                (new Handler()).postDelayed(new ResetFlagRunnable(MainActivity.this), 2000L);
            }

        }
    }

    public void emptyClick(View view) {
    }

    /**
     * Binds views and sheet behaviours, creates the empty tabs list and the bookmark database,
     * creates the manager fragment if the field is unset, then sets up the bottom bar and shows
     * the manager.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        LinearLayout tempLayout = this.findViewById(R.id.bottom_sheet);
        LinearLayout tempLayout2 = this.findViewById(R.id.bottom_sheet_tabs);
        this.downloadSheet = BottomSheetBehavior.from(tempLayout);
        this.tabsSheet = BottomSheetBehavior.from(tempLayout2);
        this.settingsIcon = this.findViewById(R.id.stg_icon);
        this.settingsIcon.setFrame(30);
        this.tabs = new ArrayList<>();
        this.videosList = this.findViewById(R.id.videos_list);
        this.bookmarkDb = new BookmarkDatabase(this);
        this.starButton = this.findViewById(R.id.star_button);
        if (this.tabsFragment == null) {
            this.tabsFragment = new BrowserManagerFragment(this.getSupportFragmentManager());
        }

        // Must run after tabs is created above, so the empty placeholder shows at start.
        this.refreshTabsList();
        this.bottomBar = this.findViewById(R.id.bottom_bar);
        // The navigator item is selected before the listener is attached, so BottomNavListener
        // does not receive this initial selection.
        this.bottomBar.setSelectedItemId(R.id.navigator);
        this.bottomBar.setOnNavigationItemSelectedListener(new BottomNavListener(MainActivity.this));
        View mainContent = this.findViewById(R.id.holder);
        mainContent.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));
        this.showFragment(this.tabsFragment);
        // Mode 3 is SOFT_INPUT_STATE_ALWAYS_HIDDEN, keeping the keyboard closed when the window
        // gains focus.
        this.getWindow().setSoftInputMode(3);
        // Initializes the Twitter SDK with the application context and this auth config.
        TwitterAuthConfig sessionConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        Context context = this.getApplicationContext();
        Twitter.initialize(new TwitterConfig.Builder(context).twitterAuthConfig(sessionConfig).build());
    }

    /**
     * Toggles the download sheet: when not expanded it rebuilds videosList with one inflated row
     * per video, then expands; when expanded it collapses and leaves the rows as they are.
     */
    public void showDownloadDialog(View clickedView) {
        BottomSheetBehavior sheetBehavior = this.downloadSheet;
        if (sheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            this.videosList.removeAllViews();
            if (videos != null && videos.size() > 0) {
                videos.size();
                Iterator iterator = videos.iterator();

                while (iterator.hasNext()) {
                    DownloadItem itemView = (DownloadItem) iterator.next();
                    LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                    View v = inflater.inflate(R.layout.item_download_suggestion, null);
                    CheckBox checkBox = v.findViewById(R.id.checkbox);
                    TextView checkBoxTitle = v.findViewById(R.id.checkbox_title);
                    checkBox.setText(itemView.sizeText());
                    checkBoxTitle.setText(itemView.name);
                    this.videosList.addView(v);
                    // Html.fromHtml renders any markup in sizeText; this replaces the plain text
                    // set above.
                    checkBox.setText(Html.fromHtml(itemView.sizeText()));
                    // Each row's listeners hold that row's own item and checkbox.
                    checkBox.setOnCheckedChangeListener(new ToggleListener(itemView));
                    checkBoxTitle.setOnClickListener(new CheckBoxToggleListener(checkBox));
                }
            }

            this.downloadSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    /**
     * Expands the tabs sheet and rebuilds its list, or collapses it if already expanded; the list
     * is rebuilt only on expand.
     */
    public void showTabsSheet(View clickedView) {
        BottomSheetBehavior tempSheet = this.tabsSheet;
        if (tempSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            tempSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            this.refreshTabsList();
        } else {
            tempSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

    }

    /**
     * Inflates more_menu into a popup anchored to the tapped view; PopupMenuListener handles the
     * choice.
     */
    public void showSettingsPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.more_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenuListener(this));
        popup.show();
    }

    /**
     * Shows the manager fragment, then selects the navigator item; with the listener attached in
     * onCreate, that selection also reaches BottomNavListener.
     */
    public void returnToNavigator() {
        this.showFragment(this.tabsFragment);
        this.bottomBar.setSelectedItemId(R.id.navigator);
    }

    public void hideBadge() {
        BadgeDrawable badge = this.downloadsBadge;
        if (badge != null) {
            badge.setVisible(false);
        }

    }

    /**
     * Animates an int from the bottom bar's height down to 0 over animDuration ms with
     * deceleration, and AnimatedHeightListener receives each value; e.g. a 56 px bar yields values
     * falling from 56 to 0 over 250 ms.
     */
    public void animateBottomBarHide() {
        // The height is read once and cached, so later hides start from that first measured height
        // even after the bar has shrunk.
        if (navHeight == 0) {
            navHeight = bottomBar.getHeight();
        }
        // An animation already in progress is left to finish
        if (this.animator != null && this.animator.isRunning()) {
            return;
        }
        this.animator = ValueAnimator.ofInt(navHeight, 0);
        this.animator.setInterpolator(new DecelerateInterpolator());
        this.animator.addUpdateListener(new AnimatedHeightListener(this));
        this.animator.setDuration(animDuration);
        this.animator.start();
    }

    /**
     * Called when scrolling collapses the toolbar; AnimationStartListener shows the action bar
     * again when the bottom bar comes back.
     */
    public void onToolbarHidden() {
        // The null check covers themes that have no action bar.
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
