/*
 * Hosts a two-tab ViewPager for downloads: tab 0 is the DownloadQueue for downloads in progress
 * and tab 1 is CompletedDownloadsFragment. Both pages are android.app fragments, added by tag
 * through the activity's fragment manager into the pager's container. The pager adapter only hands
 * back those instances. This fragment registers itself as the queue's listener and callback and
 * gives the queue the completed fragment. ProgressUpdater measures how much the download file or
 * memory buffer has grown, turns that into speed and ETA text on the queue, redraws the queue and
 * reposts itself every second; refreshProgress cancels a pending repost and redraws once.
 */
package app.browser.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callbacks.Callback;

import com.google.android.material.tabs.TabLayout;
import com.zalmelia.browser.Helpers.DownloadManager;
import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * This Fragment displays the downloaded items and its progress if there is any
 *
 */

public class DownloadsFragment extends Fragment implements Callback, DownloadQueue.QueueListener, CompletedDownloadsFragment.CompletedDownloadsListener {

    /**
     * Initial tab (downloads in progress)
     */
    public static final int INITIAL_TAB = 0;
    
    /**
     * View instance
     */
    public View rootView;
    
    /**
     * Handler instance
     */
    public Handler handler;
    
    /**
     * ProgressUpdater instance
     */
    public ProgressUpdater progressUpdater;
    
    /**
     * ViewPager instance
     */
    public ViewPager viewPager;
    
    /**
     * DownloadQueue instance
     */
    public DownloadQueue inProgressFragment;
    
    /**
     * CompletedDownloadsFragment instance
     */
    public CompletedDownloadsFragment completedFragment;
    
    /**
     * MainActivity instance
     */
    public MainActivity activity;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        // Views, pages and listeners are built only on the first onCreateView; later calls reuse
        // rootView.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.downloads, container, false);
            // Bound to the main looper, so ProgressUpdater runs on the UI thread, where the
            // queue's views are touched.
            this.handler = new Handler(Looper.getMainLooper());
            this.progressUpdater = new ProgressUpdater();
            this.viewPager = this.rootView.findViewById(R.id.downloadsPager);
            this.viewPager.setAdapter(new DownloadsPagerAdapter());

            final TabLayout tabLayout = this.rootView.findViewById(R.id.tabLayout);
            tabLayout.setupWithViewPager(this.viewPager);
            this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                }
            });

            // A limit of 2 keeps both pages alive while the user switches tabs.
            this.viewPager.setOffscreenPageLimit(2);

            this.inProgressFragment = new DownloadQueue();
            this.completedFragment = new CompletedDownloadsFragment();

            this.inProgressFragment.queueListener = this;
            this.completedFragment.listener = this;

            // Each page goes into the pager's own container id under the tag that onDestroyView
            // and the redraw paths look up.
            this.activity.getFragmentManager().beginTransaction().add(this.viewPager.getId(),
                    this.inProgressFragment, "downloadsInProgressFragment").commit();
            this.activity.getFragmentManager().beginTransaction().add(this.viewPager.getId(),
                    this.completedFragment, "downloadsCompletedFragment").commit();

            // commit is asynchronous, so these fields are set before the fragments are attached.
            this.inProgressFragment.callback = this;
            this.inProgressFragment.completedFragment = this.completedFragment;
            this.inProgressFragment.secondaryFragment = null;

            this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    // Selecting tab 1 calls completedFragment.onResume directly, so the completed
                    // list is pruned, saved and redrawn on every switch to it.
                    if (position == 1) {
                        DownloadsFragment.this.completedFragment.onResume();
                    }
                }
            });
        }

        return this.rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Opens on the in-progress tab each time the view is created.
        this.viewPager.setCurrentItem(INITIAL_TAB);

    }

    @Override
    public void onDestroyView() {
        // Both tagged pages are removed from the activity's fragment manager before the view is
        // torn down; a tag that is not found is skipped.
        final android.app.Fragment f = this.activity.getFragmentManager().findFragmentByTag("downloadsInProgressFragment");
        if (f != null) {
            android.app.FragmentManager mgr = this.activity.getFragmentManager();
            android.app.FragmentTransaction ft = mgr.beginTransaction();
            ft.remove(f);
            ft.commit();
        }

        final android.app.Fragment f2 = this.activity.getFragmentManager().findFragmentByTag("downloadsCompletedFragment");
        if (f2 != null) {
            android.app.FragmentManager mgr  = this.activity.getFragmentManager();
            android.app.FragmentTransaction ft = mgr.beginTransaction();
            ft.remove(f2);
            ft.commit();
        }

        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    /**
     * Nothing is left to download, so the downloads badge goes
     */
    @Override
    public void onQueueEmpty() {
        this.activity.updateDownloadsBadge(0);
    }

    @Override
    public void refresh() {
        refreshProgress();
    }

    public void refreshProgress() {
        // Cancels a pending ProgressUpdater post, so the per-second updates stop until the updater
        // is posted again; the redraw below runs once.
        this.handler.removeCallbacks(this.progressUpdater);
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The redraw is skipped when no fragment is registered under the in-progress tag,
                // such as after onDestroyView has removed it.
                if (DownloadsFragment.this.activity.getFragmentManager().findFragmentByTag("downloadsInProgressFragment") != null) {
                    DownloadQueue fragment = DownloadsFragment.this.inProgressFragment;
                    // Redraws row 0, then lets refreshList update the rest of the list.
                    fragment.getProgressAdapter().notifyItemChanged(0);
                    fragment.refreshList();
                }
            }
        });
    }

    /**
     * Pager adapter for the downloads ViewPager
     */
    public class DownloadsPagerAdapter extends PagerAdapter {

        /**
         * Titles of the tabs
         */
        private final String[] tabTitles = {"Downloading", "My saved videos"};

        @Override
        public int getCount() {
            return this.tabTitles.length;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // Returns the existing fragment instances instead of creating views; the fragment
            // transactions put their views into the pager.
            return position == 1 ? DownloadsFragment.this.completedFragment : DownloadsFragment.this.inProgressFragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Pages are matched by their fragment's view; until that view exists, getView returns
            // null and no pager child matches.
            return ((android.app.Fragment)object).getView() == view;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return this.tabTitles[position];
        }
    }

    /**
     * Periodically updates the download speed and refreshes the in-progress list
     *
     * @see Runnable
     */
    public class ProgressUpdater implements Runnable {

        @Override
        public void run() {
            final long speed;
            // Speed is the growth since the last tick. Disk downloads measure currentFile.length()
            // and in-memory ones the buffer size, both against downloadedBytes, which is then
            // advanced. For example, 5000000 bytes now after 4000000 gives 1000000. With no file
            // or buffer, speed is 0 and the stored counters stay as they were.
            if (!DownloadManager.inMemory) {
                final File currentFile = DownloadManager.currentFile;
                if (currentFile == null) {
                    speed = 0;
                } else {
                    final long total = currentFile.length();
                    speed = total - DownloadManager.downloadedBytes;
                    DownloadManager.lastSpeed = speed;
                    DownloadManager.downloadedBytes = total;
                }
            } else {
                final ByteArrayOutputStream memoryBuffer = DownloadManager.memoryBuffer;
                if (memoryBuffer == null) {
                    speed = 0;
                } else {
                    final long total = memoryBuffer.size();
                    speed = total - DownloadManager.downloadedBytes;
                    DownloadManager.lastSpeed = speed;
                    DownloadManager.downloadedBytes = total;
                }
            }

            final String speedReadable = Formatter.formatShortFileSize(DownloadsFragment.this.activity, speed);
            // The page's row 0 shows the speed and the time left.
            DownloadsFragment.this.inProgressFragment.speedReadable = speedReadable;
            // ETA text changes only while bytes are arriving, so a tick with no growth leaves the
            // previous ETA shown.
            if (speed > 0) {
                long eta;
                if (!DownloadManager.inMemory && DownloadManager.currentFile != null) {
                    // lastSpeed equals speed here, so it is above zero. With 7500000 total,
                    // 5000000 done and a speed of 1000000, integer division gives 2, so eta is
                    // 2000 ms. In-memory downloads get 0, shown as "0s".
                    eta = ((DownloadManager.totalBytes - DownloadManager.downloadedBytes) / DownloadManager.lastSpeed) * 1000;
                } else {
                    eta = 0;
                }
                // For 3723000 ms: hours 1, totalMinutes 62, min 2 and seconds 3, giving "1h 2m
                // 3s". Without hours, totalMinutes is printed directly, as in "2m 3s".
                final long hours = TimeUnit.MILLISECONDS.toHours(eta);
                final long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(eta);
                final long min = totalMinutes - TimeUnit.HOURS.toMinutes(hours);
                final long seconds = TimeUnit.MILLISECONDS.toSeconds(eta) - TimeUnit.MINUTES.toSeconds(totalMinutes);

                final String formattedETA;
                if (hours > 0) {
                    formattedETA = hours + "h " + min + "m " + seconds + "s";
                } else if (totalMinutes > 0) {
                    formattedETA = totalMinutes + "m " + seconds + "s";
                } else {
                    formattedETA = seconds + "s";
                }
                DownloadsFragment.this.inProgressFragment.formattedETA = formattedETA;
            }
            // The same tag-guarded redraw as refreshProgress, with an added null check on the
            // fragment manager.
            if (DownloadsFragment.this.activity.getFragmentManager() != null &&
                    DownloadsFragment.this.activity.getFragmentManager().findFragmentByTag("downloadsInProgressFragment") != null) {
                DownloadQueue fragment = DownloadsFragment.this.inProgressFragment;
                fragment.getProgressAdapter().notifyItemChanged(0);
                fragment.refreshList();
            }
            // Reposts itself every second (speed is bytes per second) until refreshProgress removes it.
            DownloadsFragment.this.handler.postDelayed(this, 1000);
        }
    }
}
