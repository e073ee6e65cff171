/*
 * Hosts the browser's tab area: it keeps the toolbar with the address field, swaps the chosen tab
 * fragment into the browser holder, and checks urls against ad-block filters. onAttach links it to
 * the host activity, whose tab list it reads and changes. onCreate starts filter loading on a
 * background thread, and onActivityCreated opens a first tab when the list is empty. onCreateView
 * wires the address field to its listeners, and onResume shows the current or last tab again.
 * Every tab switch goes through showTab, which also passes the tab's url to the activity.
 */
package app.browser.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.room.Room;

import com.airbnb.lottie.LottieAnimationView;
import com.zalmelia.browser.Helpers.FocusAutoCompleteText;
import com.zalmelia.browser.Helpers.adblock.AdBlockDatabase;
import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import app.browser.adapters.SuggestionAdapter;
import app.browser.core.widgets.db.AdFilterDao;
import app.browser.db.HistoryDatabase;
import app.browser.model.HistoryEntry;
import app.browser.widgets.adblock.AdBlockManager;
import app.browser.widgets.adblock.AdFilter;
import app.browser.widgets.adblock.AdFilterLoader;

import java.util.ArrayList;

public class BrowserManagerFragment extends Fragment {

    /**
     * Animates the toolbar height in expandToolbar; kept so a second call can see that one is
     * still running.
     */
    public ValueAnimator heightAnimator;
    /**
     * Length of the toolbar expansion, in milliseconds.
     */
    public int animationDuration=250;
    public FocusAutoCompleteText urlField;
    public Toolbar toolbar;
    public String tag = "BROWSERMANAGER_FRAGMENT";
    public TextView tabsCounter;
    public int progress;
    /**
     * Holds the filter list that isAdBlocked scans and that the loader callbacks fill and save.
     */
    public AdBlockManager adBlocker = new AdBlockManager();
    public SuggestionAdapter suggestionAdapter;
    public ArrayList<HistoryEntry> suggestions;
    public HistoryDatabase historyDatabase;
    /**
     * Url the security icon is chosen for; updateSecurityIcon needs it non-null.
     */
    public String currentUrl;
    public BrowserTab currentTab;
    public FragmentManager fragmentManager;
    public View videoCounterHolder;
    public LottieAnimationView videoCounterIcon;
    public ProgressBar videoCounterProgress;
    public TextView videoCounterText;
    public View rootView;
    public boolean autoSuggest = true;
    public UrlSearchWatcher urlSearchWatcher;
    public MainActivity activity;
    /**
     * Set in onAttach to the same MainActivity as activity.
     */
    public MainActivity host;
    /**
     * Height the toolbar grows to in expandToolbar.
     */
    public int maxHeight;
    public Animation animation;

    /**
     * Filters are checked in list order and the first match decides: a whitelist filter gives
     * false, any other filter gives true. With no match, or if the scan throws, the result is
     * false.
     */
    public boolean isAdBlocked(String url) {
        boolean blocked = false;
        try {
            for (AdFilter filter : adBlocker.data.filters) {
                boolean matched = adBlocker.matches(url, filter);
                // A matching whitelist filter lets the url through
                if (matched && filter.whitelisted) {
                    return blocked;
                }
                if (matched) {
                    blocked = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blocked;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if ((context instanceof MainActivity)) {
            this.activity = (MainActivity) context;
            this.host = this.activity;
            // A fragment the framework re-created is the one the activity keeps.
            if (this.fragmentManager == null) this.fragmentManager = this.activity.getSupportFragmentManager();
            this.activity.tabsFragment = this;
        }
    }


    /**
     * Keeps the given manager, so onAttach does not replace it with the activity's manager.
     */
    public BrowserManagerFragment(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Used when the framework re-creates the fragment; onAttach then takes the activity's manager.
     */
    public BrowserManagerFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // loadAdFilters needs activity, which onAttach has set before this runs when the host
            // is a MainActivity. A failure here leaves the filter list as it was.
            loadAdFilters();
        }catch (Exception e) {
        }
    }

    public void loadInCurrentTab(String query) {
        if (currentTab == null) return;
        String url = query.contains("http") || query.contains("https") || query.equals("about:blank") ?
                query
                : "https://www.google.com/search?q=" + Uri.encode(query);
        currentTab.webView.loadUrl(url);
    }


    public final void loadAdFilters() {
        // The stored update time comes from the "settings" file under the adFiltersLastUpdated
        // key, empty when never set, and is handed to the loader.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("settings",Context.MODE_PRIVATE);
        String easyListLastModified = sharedPreferences.getString(getString(R.string.adFiltersLastUpdated), "");

        // The loader thread gets these two hooks: load reads the saved filters and their
        // last-modified stamp, and save persists them.
        AdBlockManager.FilterCallback callback = new AdBlockManager.FilterCallback() {
            @Override
            public void load() {
                AdBlockManager manager = adBlocker;
                Context context = activity;
                try {
                    // Whichever hook runs first builds the Room database, and the manager keeps it
                    // for later calls.
                    if (manager.database == null) {
                        manager.database = Room.databaseBuilder(context, AdBlockDatabase.class, "adblockfilters").build();
                    }
                    AdFilterDao dao = manager.database.getAdFilterDao();
                    long currentTimeMillis = System.currentTimeMillis();
                    manager.data.filters = dao.getAll();
                    System.out.println("data.filters -> " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
                    SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                    manager.data.lastModified = preferences.getString(context.getString(R.string.easyListLastModified), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void save() {
                AdBlockManager manager = adBlocker;
                Context context = activity;
                try {
                    if (manager.database == null) {
                        manager.database = Room.databaseBuilder(context, AdBlockDatabase.class, "adblockfilters").build();
                    }
                    AdFilterDao dao = manager.database.getAdFilterDao();
                    // Saving replaces every stored row, so the table ends up matching the
                    // in-memory list.
                    dao.deleteAll();
                    dao.insertAll(manager.data.filters);
                    // The stamp is stored under easyListLastModified, the key that load reads
                    // back.
                    context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                            .putString(context.getString(R.string.easyListLastModified), manager.data.lastModified)
                            .apply();
                } catch (Exception e) {
                }
            }
        };
        new Thread(new AdFilterLoader(adBlocker, callback, easyListLastModified)).start();
    }

    public void showTab(int index) {
        // index must be valid for the activity's tab list.
        currentTab = activity.tabs.get(index);
        WebView view = currentTab.webView;
        // Only a tab whose WebView already exists passes its current url to the activity.
        if (view != null) activity.loadUrl(view.getUrl());
        BrowserTab fragment = currentTab;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
        transaction.replace(R.id.browser_holder, fragment);
        // Each call adds a back-stack entry, so Back restores the tab fragment shown before.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // A first tab opens only when the list exists and is empty. Its url comes from the
        // "kraken" preferences, or about:blank if none is set.
        if (activity.tabs != null && activity.tabs.size() == 0) {
            SharedPreferences sharedPreferences = activity.getSharedPreferences("kraken", Context.MODE_PRIVATE);
            String default_home_page = sharedPreferences.getString("default_home_page", "about:blank");
            addTab(default_home_page);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and then reused, so the lookups and listeners below run again
        // on every call.
        if (rootView == null) rootView = inflater.inflate(R.layout.fragment_browser_manager, container, false);
        toolbar = rootView.findViewById(R.id.toolbar);
        videoCounterHolder = rootView.findViewById(R.id.video_counter_holder);
        videoCounterIcon = rootView.findViewById(R.id.video_counter_icon);
        videoCounterProgress = rootView.findViewById(R.id.video_counter_progress);
        videoCounterText = rootView.findViewById(R.id.video_counter_text);
        videoCounterHolder.setOnClickListener(new DownloadClickListener(this));
        urlField = toolbar.findViewById(R.id.url_search_view);
        suggestions = new ArrayList<>();
          suggestionAdapter = new SuggestionAdapter(activity, R.layout.item_suggestion, suggestions);
        urlField.setAdapter(suggestionAdapter);
        historyDatabase = new HistoryDatabase(activity.getApplicationContext());
        urlField.setOnKeyListener(new SearchKeyListener(this));
        // The cached view keeps its field, and with it the watcher an earlier call added.
        urlField.removeTextChangedListener(urlSearchWatcher);
        // The new watcher's constructor stores itself in urlSearchWatcher, so the next call can
        // remove it.
        urlField.addTextChangedListener(new UrlSearchWatcher(this));
        urlField.setOnTouchListener(new BottomSheetCollapseListener(this));
        urlField.setOnItemClickListener(new SearchResultClickListener(this));
        tabsCounter = rootView.findViewById(R.id.tabs_num);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the current tab again, or the last tab when none is current. onActivityCreated has
        // already added a tab to an empty list before this first runs.
        showTab(currentTab!=null?activity.tabs.indexOf(currentTab):activity.tabs.size()-1);
    }


    public void addTab(String url) {
        Bundle args = new Bundle();
        // The tab reads its start url from the "url" argument.
        args.putString("url", url);
        BrowserTab fragment = new BrowserTab();
        fragment.setArguments(args);
        activity.tabs.add(fragment);
        showTab(activity.tabs.indexOf(fragment));
        updateTabsCount();
        if (activity != null) {
            // A new tab starts with progress 0 and with the activity's video list cleared.
            setProgress(0);
            activity.clearVideos();
        }
    }


    public void updateSecurityIcon() {
        if (currentUrl.equals("about:blank")) {
            Drawable drawable1 = requireContext().getDrawable(R.drawable.ic_baseline_home_24);
            urlField.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
            // Tinting needs API 23, so older versions keep the untinted icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            urlField.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#ababab")));
        } else if (currentUrl.regionMatches(true, 0, "https://", 0, 8)) {
            Drawable drawable = requireContext().getDrawable(R.drawable.ssl_lock);
            urlField.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            urlField.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#007E33")));
        } else {
            Drawable drawable = requireContext().getDrawable(R.drawable.no_ssl_lock);
            urlField.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return;
            }
            urlField.setCompoundDrawableTintList(ColorStateList.valueOf(Color.parseColor("#CC0000")));
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Before onCreateView sets the toolbar, only the value is stored. Afterwards the update is
        // posted to the UI thread, so callers on other threads can use this.
        if (toolbar != null)
            activity.runOnUiThread(new BadgeCountUpdater(this, progress));
    }

    public void expandToolbar() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        // Nothing starts while an expansion is running or once the toolbar already has a positive
        // height.
        if (heightAnimator != null && heightAnimator.isRunning() || layoutParams.height>0 ) return;
        // The height goes from 0 to maxHeight over animationDuration, 250 ms by default. Each
        // frame goes to HeightUpdateListener along with the toolbar's layout params.
        heightAnimator = ValueAnimator.ofInt(0, maxHeight);
        heightAnimator.addUpdateListener(new HeightUpdateListener(this, layoutParams));
        heightAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        heightAnimator.setDuration(animationDuration);
        heightAnimator.start();
    }

    public void updateTabsCount() {
        if (activity.tabs != null && tabsCounter!=null) {
            // Three tabs, for example, show "3". This is skipped until onCreateView has found the
            // counter.
            tabsCounter.setText(activity.tabs.size() + "");
        }
    }
}
