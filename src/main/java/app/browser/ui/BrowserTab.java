/*
 * Hosts one WebView page inside MainActivity, set up once in onCreateView. That setup wires the
 * start-page grid, pull-to-refresh, link menus, a JavaScript bridge, the cookie setting and a
 * VideoDetector, then loads the url argument. BrowserWebClient logs finished pages into history,
 * injects site scripts, blocks ad requests and feeds every loaded resource to the detector. The
 * detector reports through BrowserTabListener, which collects videos with distinct links and
 * pushes them to the activity. The bridge calls back through JsCallback, and those methods post
 * their work to the UI thread.
 */
package app.browser.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalmelia.browser.Helpers.TouchableWebView;
import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import app.browser.adapters.FavoriteSiteAdapter;
import app.browser.listeners.ContentInfoFetcher;
import app.browser.model.DownloadItem;
import app.browser.model.DownloadList;
import app.browser.widgets.JsBridge;
import app.browser.widgets.ScriptLoader;
import app.browser.widgets.VideoDetector;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One web page tab. Its view is inflated once and kept, so the page survives switching tabs. The
 * url to open comes in the "url" argument; about:blank shows the start page.
 */
public class BrowserTab extends Fragment implements JsBridge.JsCallback {

    public TouchableWebView webView;
    public MainActivity activity;
    /**
     * Videos found on this tab, one per link; currentVideo is the last one added.
     */
    public ArrayList<DownloadItem> videos = new ArrayList<>();
    public DownloadItem currentVideo;
    /**
     * Set here from the url argument; lastUrl follows every page start through onPageChanged.
     */
    public String currentUrl;
    public String lastUrl;
    public View startPageLayout;
    public SwipeRefreshLayout swipeRefresh;
    public VideoDetector detector;
    public View rootView;
    public boolean scrollTracking;
    public int scrollCount;
    public int lastScrollY;
    /**
     * Starts true: the first collapse needs it.
     */
    public boolean toolbarHidden = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The tab only works inside MainActivity; any other host makes this cast throw.
        this.activity = (MainActivity) context;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Second and later calls return the kept view without setting anything up again, so the
        // page is not reloaded.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_browser_tab, container, false);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        webView = rootView.findViewById(R.id.web_view);
        startPageLayout = rootView.findViewById(R.id.start_page);

        List<FavoriteSiteAdapter.FavoriteSite> sites = new ArrayList<>();
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.featured_facebook, "facebook", "https://m.facebook.com"));
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.featured_instagram, "instagram", "https://www.instagram.com"));
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.featured_tiktok, "tiktok", "https://www.tiktok.com"));
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.featured_twitter, "twitter", "https://twitter.com"));
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.vimeo, "vimeo", "https://vimeo.com"));
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.dailymotion, "dailymotion", "https://dailymotion.com"));
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.tumblr, "tumblr", "https://tumblr.com"));
        sites.add(new FavoriteSiteAdapter.FavoriteSite(R.drawable.gag, "9gag", "https://9gag.com"));
        final FavoriteSiteAdapter adapter = new FavoriteSiteAdapter(activity, sites);
        GridView grid = rootView.findViewById(R.id.featured_sites);
        grid.setAdapter(adapter);
        // getItem gives null, so the site is read from the adapter's list.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                webView.loadUrl(adapter.items.get(position).url);
            }
        });
        rootView.findViewById(R.id.tutorial_button).setOnClickListener(new OpenTutorialListener(this));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        webView.setOnScrollChangedCallback(new WebTouchListener(this));
        scrollTracking = true;
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                // Only links offer the menu.
                if (result.getType() != WebView.HitTestResult.SRC_ANCHOR_TYPE
                        && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                    return false;
                // The menu opens where the finger went down.
                View anchor = rootView.findViewById(R.id.link_menu_anchor);
                anchor.setX(webView.getClickX());
                anchor.setY(webView.getClickY());
                PopupMenu popup = new PopupMenu(activity, anchor);
                popup.getMenu().add("Open link");
                popup.setOnMenuItemClickListener(new HitTestMenuListener(BrowserTab.this, result));
                popup.show();
                // Returning true consumes the long click once the menu is shown.
                return true;
            }
        });

        // JavaScript must be on for the JsBridge interface and for the site scripts run in
        // onPageFinished.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page sees this object as window.JsBridge, and it reports back to this tab as its
        // JsCallback; WebView calls such methods on a background thread, not the UI thread.
        webView.addJavascriptInterface(new JsBridge(activity, this), "JsBridge");
        // CookieManager is app-wide, so this preference, on by default, applies to every tab and
        // is set again each time a tab is built.
        CookieManager.getInstance().setAcceptCookie(
                PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("enable_cookies", true));
        // Built before the client is set, because BrowserWebClient reaches detector on every page
        // start and resource load.
        detector = new VideoDetector(new BrowserTabListener(this));
        webView.setWebViewClient(new BrowserWebClient(this));

        // The tab must be created with a url argument; without it url is null and the equals below
        // throws.
        String url = getArguments().getString("url");
        currentUrl = url;
        startPageLayout.setVisibility(url.equals("about:blank") ? View.VISIBLE : View.GONE);
        webView.loadUrl(url);
        return rootView;
    }

    /**
     * Shows this tab's videos in the activity and their count on the badge.
     */
    public void updateVideoCount() {
        activity.setVideos(videos);
        // The progress value passed is the video count, so three distinct videos set it to 3.
        activity.tabsFragment.setProgress(videos.size());
    }

    @Override
    public void reportError(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showProgress(false, null);
                // Prefixing an empty string turns a null msg into the text null rather than
                // failing.
                Toast.makeText(activity, "" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void setLoading(final boolean loading) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.showProgress(loading, "Please wait...");
            }
        });
    }

    /**
     * Called on the bridge thread: the title is read on the UI thread, then the link's headers are
     * fetched on a new thread.
     */
    @Override
    public void queueDownload(final String type, final String link) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // DownloadList.load reads the saved list at this moment, and the fetcher runs on
                // its own thread so its network request stays off the UI thread.
                new Thread(new ContentInfoFetcher(activity, link, DownloadList.load(activity), webView.getTitle(), currentUrl, type)).start();
            }
        });
    }

    /**
     * What the tab's VideoDetector reports to.
     */
    public static class BrowserTabListener {

        public final BrowserTab browserFragment;

        public BrowserTabListener(BrowserTab browserFragment) {
            this.browserFragment = browserFragment;
        }

        /**
         * On the UI thread: a link already in the list is not added again.
         */
        public void onVideoFound(DownloadItem video) {
            BrowserTab browser = browserFragment;
            for (DownloadItem item : browser.videos) {
                // Videos are compared by link only, so the same link reported twice, for example
                // by two resource loads, stays one entry.
                if (item.link.equals(video.link)) return;
            }
            browser.videos.add(video);
            browser.currentVideo = video;
            browser.updateVideoCount();
        }

        public void onPageChanged(String url) {
            browserFragment.lastUrl = url;
            // new Handler() uses the calling thread's looper, the UI thread when called from
            // onPageStarted, so the YouTube check runs after the current callback returns.
            new Handler().post(new YoutubeCheckRunnable(this));
        }
    }

    public static class BrowserWebClient extends WebViewClient {

        public final BrowserTab browserFragment;

        public BrowserWebClient(BrowserTab browserFragment) {
            this.browserFragment = browserFragment;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Posted rather than run, so the url update waits until onPageStarted has finished.
            new Handler().post(new UrlUpdateRunnable(this, url));
            // Goes through the detector's listener, which is the BrowserTabListener built in
            // onCreateView.
            browserFragment.detector.listener.onPageChanged(url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The blank start page is never logged, and the time is stored as milliseconds in
            // text.
            if (!url.equals("about:blank")) {
                browserFragment.activity.tabsFragment.historyDatabase.database.execSQL(
                        "INSERT INTO visited_pages (title, link, time) VALUES (?, ?, ?)",
                        new Object[]{view.getTitle(), url, String.valueOf(System.currentTimeMillis())});
            }
            ScriptLoader scripts = ScriptLoader.instance;
            // The first match wins: a url holding both names, like
            // instagram.com/?next=facebook.com, gets the facebook script.
            if (url.contains("facebook.com")) {
                view.evaluateJavascript(scripts.facebookScript, null);
            } else if (url.contains("instagram.com")) {
                view.evaluateJavascript(scripts.instagramScript, null);
            } else if (url.contains("tiktok.com")) {
                view.evaluateJavascript(scripts.tiktokScript, null);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A blocked request gets an empty answer instead of going to the network.
            if (browserFragment.activity.tabsFragment.isAdBlocked(request.getUrl().toString())) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            VideoDetector detector = browserFragment.detector;
            // The page url and title are read now, inside this callback, and handed to the task,
            // which runs later on detector.handler's thread.
            detector.handler.post(detector.new DetectTask(url, view.getUrl(), view.getTitle())::run);
        }
    }
}
