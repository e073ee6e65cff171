/*
 * Lists downloaded videos from the CompletedDownloads store in a RecyclerView, one card per file
 * name with its size, play length and thumbnail. downloadedFiles is the store's own completedNames
 * list, so removals and renames made through it change the list that save is then called on. Both
 * onResume and binding drop names whose files no longer exist in the download directory, then save
 * the store and notify the adapter. updateEmptyState swaps between the list and an empty layout.
 * The activity comes from onAttach and must be set before views are created or bound.
 */
package app.browser.ui;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.browser.model.CompletedDownloads;

import com.zalmelia.browser.Helpers.DownloadManager;
import com.zalmelia.browser.Helpers.StatefulRecyclerView;
import com.zalmelia.browser.KrakenApp;
import com.zalmelia.browser.MainActivity;
import com.zalmelia.browser.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Lists the completed downloads
 *
 */

public class CompletedDownloadsFragment extends Fragment implements DownloadQueue.Listener {
    
    /**
     * View instance
     */
    public View rootView;
    
    /**
     * RecyclerView instance
     */
    public StatefulRecyclerView recyclerView;
    
    /**
     * Downloaded files names along with their extensions
     */
    public List<String> downloadedFiles;
    
    /**
     * CompletedDownloads instance
     */
    public CompletedDownloads downloadsStore;
    
    /**
     * MainActivity instance
     */
    public MainActivity activity;
    
    /**
     * RelativeLayout instance
     */
    public RelativeLayout emptyLayout;
    
    /**
     * CompletedDownloadsListener instance
     */
    public CompletedDownloadsListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Retaining the instance keeps rootView and the other fields across configuration changes,
        // which is why inflation below is guarded by a null check.
        this.setRetainInstance(true);
        this.downloadedFiles = new ArrayList<>();

        // The store is reloaded on every onCreateView, even when the retained rootView is reused.
        this.downloadsStore = CompletedDownloads.load(this.activity);
        // This assigns a reference, not a copy, so edits to downloadedFiles are edits to the
        // store's completedNames.
        this.downloadedFiles = this.downloadsStore.completedNames;

        // Views, adapter and listeners are built only once; later calls return the retained
        // rootView unchanged.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout._downloads_completed, container, false);
            
            this.recyclerView = this.rootView.findViewById(R.id.downloads_completed_list);

            this.recyclerView.setAdapter(new CompletedDownloadsAdapter());
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
            this.recyclerView.setHasFixedSize(true);

            this.emptyLayout = this.rootView.findViewById(R.id.empty_list_layout);
            TextView emptyText = this.rootView.findViewById(R.id.empty_text);
            emptyText.setText("Looks like you don\'t have any downloaded videos. Start browsing and download any video you want!");

            this.rootView.findViewById(R.id.empty_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    CompletedDownloadsFragment.this.activity.returnToNavigator();
                }
            });

            // Sets visibility for the first display, before onResume runs its own check.
            this.updateEmptyState();
        }

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Missing names are collected first and removed in a second loop, because removing from
        // downloadedFiles inside its for-each loop would throw ConcurrentModificationException.
        final ArrayList<String> removedFiles = new ArrayList<>();
        final String path = DownloadManager.getDownloadPath();
        // With no download path nothing is pruned, but the list is still redrawn and saved.
        if (path != null) {
            for (String fileName : this.downloadedFiles) {
                if (!(new File(path, fileName).exists())) {
                    removedFiles.add(fileName);
                }
            }
            
            for (String removedFileName : removedFiles) {
                this.downloadedFiles.remove(removedFileName);
            }
        }

        this.downloadedFiles.size();

        // The pruned list is redrawn and saved through the application context, so the stored
        // names no longer include files that are gone.
        this.recyclerView.getAdapter().notifyDataSetChanged();
        this.downloadsStore.save(KrakenApp.instance.getApplicationContext());

        this.updateEmptyState();
    }

    /**
     * Display empty state if needed
     */
    public void updateEmptyState() {
        // A null or empty list shows only the empty layout; otherwise only the list is shown.
        if (this.downloadedFiles == null || this.downloadedFiles.size() == 0) {
            this.recyclerView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            this.recyclerView.setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.empty_list_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for any other context, and binding then fails on the requireNonNull
        // check.
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        }
    }

    /**
     * Downloads RecyclerView holder
     *
     * @see RecyclerView.a0
     * @see ViewTreeObserver.OnGlobalLayoutListener
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * CompletedDownloadsFragment instance
         */
        final CompletedDownloadsFragment fragment;

        /**
         * File extension for file
         */
        public String extension;
        
        /**
         * Base name for file
         */
        public String baseName;

        /**
         * The view that shows the names of downloads
         */
        public TextView nameView;
        
        /**
         * The view that shows the sizes of downloads
         */
        public TextView sizeView;
        
        /**
         * Card layout used in download items view
         */
        public CardView holderCard;
        
        /**
         * The button that opens the options of a download
         */
        public ImageView moreButton;
        
        /**
         * Downloaded video thumbnail
         */
        public ImageView thumbnailView;
        
        /**
         * Downloaded video length
         */
        public TextView lengthView;

        /**
         * Initializes downloads RecyclerView holder
         *
         * @param holderView the initial view that this holder wraps
         */
        public DownloadViewHolder(final View holderView) {
            super(holderView);
            // Keeps the outer fragment so listeners and the rename dialog can reach its list,
            // store and RecyclerView through the holder.
            this.fragment = CompletedDownloadsFragment.this;
            this.nameView = holderView.findViewById(R.id.downloadCompletedName);
            this.sizeView = holderView.findViewById(R.id.downloadCompletedSize);
            this.holderCard = holderView.findViewById(R.id.holder);
            this.moreButton = holderView.findViewById(R.id.more);
            this.thumbnailView = holderView.findViewById(R.id.video_thumbnail);
            this.lengthView = holderView.findViewById(R.id.length);

            holderView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {}
    }

    /**
     * Adapter for the completed downloads RecyclerView
     */
    public class CompletedDownloadsAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            // The count reads downloadedFiles live, so every change to that list needs a matching
            // notify call on this adapter.
            return CompletedDownloadsFragment.this.downloadedFiles.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
            final String fileName = CompletedDownloadsFragment.this.downloadedFiles.get(position);
            // fileName must contain a dot: otherwise lastIndexOf returns -1 and substring(0, -1)
            // throws. For "clip.v1.mp4" this gives baseName "clip.v1" and extension "mp4".
            viewHolder.baseName = fileName.substring(0, fileName.lastIndexOf("."));
            viewHolder.nameView.setText(viewHolder.baseName);
            viewHolder.extension = fileName.substring((fileName.lastIndexOf(".") + 1));
            final String downloadPath = DownloadManager.getDownloadPath();
            if (downloadPath != null) {
                File existingFile = new File(downloadPath, fileName);
                if (existingFile.exists()) {
                    // Formatter turns the byte length into a short readable size for the
                    // activity's locale.
                    final String readableSize = Formatter.formatFileSize(viewHolder.fragment.activity, existingFile.length());
                    viewHolder.sizeView.setText(readableSize);
                    final TextView lengthView = viewHolder.lengthView;
                    final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // Stays "--:--" whenever the duration cannot be read.
                    String finalLengthText = "--:--";
                    try {
                        retriever.setDataSource(viewHolder.fragment.activity, Uri.fromFile(existingFile));
                        // The duration metadata is in milliseconds, and integer division drops the
                        // fraction, so 3725400 ms becomes 3725 s. A missing key makes parseLong
                        // throw NumberFormatException, and the catch then keeps the placeholder.
                        final long totalSeconds = Long.parseLong(
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
                        // Released as soon as the duration is read; the catch releases it when
                        // reading fails.
                        retriever.release();
                        // For 3725 s: hours 1, remaining 125, minutes 2, seconds 5, shown as
                        // "01:02:05". Under an hour the hours part is left out, so 125 s shows
                        // "02:05".
                        final int hours = (int) Math.abs(totalSeconds / 3600L);
                        final long remaining = totalSeconds - hours * 3600;
                        final int minutes = (int) Math.abs(remaining / 60L);
                        final int seconds = (int) (remaining - minutes * 60);
                        final String hoursText;
                        if (hours > 0) {
                            hoursText = (hours > 9 ? "" : "0") + hours + ":";
                        } else {
                            hoursText = "";
                        }
                        final String minutesText = (minutes > 9 ? "" : "0") + minutes + ":";
                        final String secondsText = seconds > 9 ? seconds + "" : "0" + seconds;
                        finalLengthText = hoursText + minutesText + secondsText;
                    } catch (Exception e) {
                        // the length stays unknown
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                    lengthView.setText(finalLengthText);
                } else {
                    // When the file is gone, its name is removed at the holder's adapter position,
                    // the store is saved and the removal notified. The rest of this method still
                    // runs for the holder.
                    final int adapterPosition = viewHolder.getAdapterPosition();
                    viewHolder.fragment.downloadedFiles.remove(adapterPosition);
                    viewHolder.fragment.downloadsStore.save(viewHolder.fragment.activity);
                    viewHolder.fragment.recyclerView.getAdapter().notifyItemRemoved(adapterPosition);
                }
            }

            // Rebuilding from baseName and extension gives back fileName. With a null
            // downloadPath, File treats the name as a relative path.
            final File file = new File(downloadPath, viewHolder.baseName + "." + viewHolder.extension);
            Uri.fromFile(file).toString();
            final MainActivity activity = viewHolder.fragment.activity;
            // Binding requires an attached activity; otherwise this throws NullPointerException
            // with the message shown.
            Objects.requireNonNull(activity,
                    "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");

            // thumbnail loading
            final Uri uri = Uri.fromFile(file);
            final ImageView view = viewHolder.thumbnailView;
            Objects.requireNonNull(view, "Argument must not be null");

            // options adjusted to the scale type of the target view
            // Scale types not listed, and requests that fail this check, keep requestBuilder's
            // options unchanged.
            // Only Bitmap or Drawable result classes get a target; any other class throws
            // IllegalArgumentException.
            Glide.with(activity).load(uri).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(true).placeholder(R.drawable.thumb).into(view);


            // The listeners are recreated on every bind, so they point at this holder's current
            // file and position.
            viewHolder.moreButton.setOnClickListener(new DownloadMenuClickListener(viewHolder));
            viewHolder.holderCard.setOnClickListener(new OpenDownloadListener(viewHolder, downloadPath, file));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Inflated with the activity as context and not attached to parent; RecyclerView
            // attaches the row itself.
            final View view = LayoutInflater.from(CompletedDownloadsFragment.this.activity)
                    .inflate(R.layout._downloads_completed_item, parent,false);
            return new DownloadViewHolder(view);
        }
    }

    /**
     * This is a listener interface for completed downloads fragment
     *
     */
    public interface CompletedDownloadsListener {}
}
