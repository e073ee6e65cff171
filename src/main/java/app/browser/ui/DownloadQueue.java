/*
 * Shows the saved download list and drives it one item at a time. start asks for storage
 * permission and then runs DownloadStartRunnable, while Downloader, given an item, fills the
 * shared service intent and starts DownloadManager. The service keeps progress in static fields
 * that row 0 reads. onDownloadComplete reloads the list, advances it, and either starts the next
 * item or tells host the queue is empty. callback, completedFragment and queueListener must be set
 * before the view is created, and refreshViews keeps a DownloadsFragment updater posted to redraw
 * progress.
 */
package app.browser.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.DownloadItem;
import app.browser.model.DownloadList;
import app.browser.widgets.PermissionRequest;
import app.browser.widgets.ProgressHolder;
import app.callbacks.Callback;

import com.airbnb.lottie.LottieAnimationView;
import com.zalmelia.browser.Helpers.DownloadManager;
import com.zalmelia.browser.KrakenApp;
import com.zalmelia.browser.R;

import java.util.List;

/**
 * The "Downloading" page: lists the saved download list, row 0 being the running download with
 * its progress, and downloads the items one after another
 *
 */

public class DownloadQueue extends Fragment {

    /**
     * Implemented by the page that lists the completed downloads
     */
    public interface Listener {}

    /**
     * Implemented by the downloads screen that holds this page
     */
    public interface QueueListener extends DownloadsHost {
        /**
         * Called when onDownloadComplete finds nothing left after advancing.
         */
        void onQueueEmpty();
    }

    /**
     * Items of the saved download list (downloads.dat); the head is the one that downloads
     */
    public List<DownloadItem> queue;
    /**
     * queue is this object's items list itself, not a copy, so saveQueue writes any change made
     * through queue.
     */
    public DownloadList downloadList;

    /**
     * Start button; it plays while a download runs
     */
    public LottieAnimationView animationView;

    /**
     * Starts the service for an item
     */
    public Downloader downloader;

    /**
     * Set by DownloadsFragment
     */
    public QueueListener queueListener;
    /**
     * callback and completedFragment are copied into progressListener and completedListener in
     * onCreateView; secondaryFragment is not read in this class.
     */
    public Callback callback;
    public CompletedDownloadsFragment completedFragment;
    public Fragment secondaryFragment;

    /**
     * Read by the runnables: the downloads screen, the completed page, an open dialog and the one
     * told when the queue is empty
     */
    public Callback progressListener;
    public Listener completedListener;
    public ProgressHolder progressHolder;
    public QueueListener host;

    /**
     * Speed and time left of the running download, as DownloadsFragment's progress updater
     * works them out
     */
    public String speedReadable = "";
    /**
     * Both are cleared when a new download starts; while empty, row 0 leaves out the speed or the
     * time-left part.
     */
    public String formattedETA = "";

    public Activity activity;
    public RecyclerView recyclerView;
    public View emptyLayout;
    public View startButton;
    private QueueAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        this.activity = this.getActivity();
        final View rootView = inflater.inflate(R.layout.downloads_queue, container, false);
        this.downloadList = DownloadList.load(this.activity);
        this.queue = this.downloadList.items;
        this.progressListener = this.callback;
        this.completedListener = this.completedFragment;
        this.host = this.queueListener;
        this.downloader = new Downloader();

        this.adapter = new QueueAdapter();
        this.recyclerView = rootView.findViewById(R.id.queue_list);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.setAdapter(this.adapter);
        this.emptyLayout = rootView.findViewById(R.id.queue_empty);
        this.animationView = rootView.findViewById(R.id.queue_start_animation);
        this.startButton = rootView.findViewById(R.id.queue_start);
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // One download at a time: the running one ends before the next starts.
                if (!DownloadManager.running) {
                    DownloadQueue.this.start();
                }
            }
        });

        // The service reports to the page shown last.
        DownloadManager.page = this;
        // A download already under way shows at once; RefreshRunnable runs directly here, not
        // posted.
        if (DownloadManager.running) {
            new RefreshRunnable(this).run();
        }
        this.refreshViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // progressListener must be a DownloadsFragment; its pending updater is removed so it stops
        // once this view is gone.
        final DownloadsFragment fragment = (DownloadsFragment) this.progressListener;
        fragment.handler.removeCallbacks(fragment.progressUpdater);
    }

    /**
     * Downloads the head of the queue once the storage permission is granted
     */
    public void start() {
        // The download begins only inside onGranted, and DownloadStartRunnable runs there
        // synchronously rather than being posted.
        new PermissionRequest(this.activity) {
            @Override
            public void onGranted() {
                new DownloadStartRunnable(DownloadQueue.this).run();
            }
        }.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4445);
    }

    /**
     * Downloads the head again after it failed
     */
    public void retry() {
        // There is no separate path: a retry goes through the permission check and starts the same
        // head again.
        this.start();
    }

    /**
     * Told by the service, on the UI thread, that the head has been downloaded: it moves to the
     * completed list and the next one starts
     */
    public void onDownloadComplete() {
        // Items may have been added to the saved list meanwhile, so it is read again first.
        this.downloadList = DownloadList.load(this.activity);
        this.queue = this.downloadList.items;
        // Runs directly, so the size check sees the list after the head has moved on; if that head
        // was the only item, size is 0 and host is told.
        new QueueAdvanceRunnable(this).run();
        if (this.queue.size() > 0) {
            this.start();
        } else {
            // host must be non-null here, so queueListener has to be set before onCreateView.
            this.host.onQueueEmpty();
        }
    }

    public void saveQueue() {
        this.downloadList.save(this.activity);
    }

    /**
     * getQueueAdapter and getProgressAdapter return the same adapter, since progress lives in row
     * 0 of the list.
     */
    public QueueAdapter getQueueAdapter() {
        return this.adapter;
    }

    public QueueAdapter getProgressAdapter() {
        return this.adapter;
    }

    public void refreshList() {
        // Rebinds every row, which recomputes row 0's status from DownloadManager's static
        // counters.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Shows the list or the empty state, and keeps DownloadsFragment's progress updater posted
     * while a download runs on this page
     */
    public void refreshViews() {
        final boolean empty = this.queue.size() == 0;
        this.recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        this.startButton.setVisibility(empty ? View.GONE : View.VISIBLE);
        this.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        // isAdded keeps a detached page from posting. Removing before posting leaves one pending
        // updater, where posting twice would run it twice per cycle.
        if (DownloadManager.running && this.isAdded()) {
            final DownloadsFragment fragment = (DownloadsFragment) this.progressListener;
            fragment.handler.removeCallbacks(fragment.progressUpdater);
            fragment.handler.post(fragment.progressUpdater);
        }
    }

    /**
     * Hands an item to the DownloadManager service
     */
    public class Downloader {

        public void download(final DownloadItem item) {
            // Same shared intent and extras as VideoListPanel.startDownload.
            final Intent downloadIntent = KrakenApp.instance.downloadIntent;
            DownloadManager.prepareDownload();
            DownloadQueue.this.speedReadable = "";
            DownloadQueue.this.formattedETA = "";
            downloadIntent.putExtra("link", item.link);
            downloadIntent.putExtra("name", item.name);
            downloadIntent.putExtra("type", item.type);
            downloadIntent.putExtra("size", item.size);
            downloadIntent.putExtra("page", item.page);
            downloadIntent.putExtra("chunked", item.chunked);
            downloadIntent.putExtra("website", item.website);
            KrakenApp.instance.startService(downloadIntent);
        }
    }

    /**
     * Adapter over the queue; row 0 shows the running download's progress, or a retry button
     * when it failed
     */
    public class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.ItemHolder> {

        public class ItemHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView sizeView;
            public TextView statusView;
            public ProgressBar progressBar;
            public View retryButton;

            public ItemHolder(final View itemView) {
                super(itemView);
                this.nameView = itemView.findViewById(R.id.queue_item_name);
                this.sizeView = itemView.findViewById(R.id.queue_item_size);
                this.statusView = itemView.findViewById(R.id.queue_item_status);
                this.progressBar = itemView.findViewById(R.id.queue_item_progress);
                this.retryButton = itemView.findViewById(R.id.queue_item_retry);
                // Every holder's retry button calls retry, but the button is only visible on row 0
                // after a failure.
                this.retryButton.setOnClickListener(new RetryClickListener(DownloadQueue.this));
            }
        }

        @Override
        public int getItemCount() {
            return DownloadQueue.this.queue.size();
        }

        @Override
        public ItemHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ItemHolder(LayoutInflater.from(DownloadQueue.this.activity)
                    .inflate(R.layout.downloads_queue_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ItemHolder holder, final int position) {
            final DownloadItem item = DownloadQueue.this.queue.get(position);
            // For example, name clip and type mp4 show as clip.mp4.
            holder.nameView.setText(item.name + "." + item.type);
            holder.sizeView.setText(item.sizeText());
            // Reset first because holders are reused; only the failed branch shows the button
            // again.
            holder.retryButton.setVisibility(View.GONE);
            // running is checked before failed, so row 0 shows progress whenever a download runs,
            // whatever failed holds.
            if (position == 0 && DownloadManager.running) {
                final long total = DownloadManager.totalBytes;
                final long done = DownloadManager.downloadedBytes;
                holder.progressBar.setVisibility(View.VISIBLE);
                String status = Formatter.formatShortFileSize(DownloadQueue.this.activity, done);
                if (total > 0) {
                    holder.progressBar.setIndeterminate(false);
                    // Multiplying in long before dividing keeps precision and avoids overflow:
                    // 2500 of 10000 bytes gives 25.
                    holder.progressBar.setProgress((int) (done * 100 / total));
                    status += " / " + Formatter.formatShortFileSize(DownloadQueue.this.activity, total);
                } else {
                    // An unknown size, 0 or less, gives a moving bar, and the time left is left
                    // out below.
                    holder.progressBar.setIndeterminate(true);
                }
                // A full status reads like 2.5 MB / 10 MB  300 kB/s  30s left, each part added
                // only when its value is known.
                if (DownloadQueue.this.speedReadable.length() > 0) {
                    status += "  " + DownloadQueue.this.speedReadable + "/s";
                }
                if (total > 0 && DownloadQueue.this.formattedETA.length() > 0) {
                    status += "  " + DownloadQueue.this.formattedETA + " left";
                }
                holder.statusView.setText(status);
            } else if (position == 0 && DownloadManager.failed) {
                holder.progressBar.setVisibility(View.GONE);
                holder.statusView.setText("Download failed");
                holder.retryButton.setVisibility(View.VISIBLE);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                // Every other row reads Waiting, and so does row 0 when nothing is running and
                // nothing has failed.
                holder.statusView.setText("Waiting");
            }
        }
    }
}
