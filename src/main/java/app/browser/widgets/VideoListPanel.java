/*
 * Lists the found videos in a vertical RecyclerView and lets the user expand a row, fetch its
 * details, delete it or download it. The panel owns the videos list; the adapter reads it by
 * position, and each change is followed by notifyDataSetChanged and, for deletes and downloads, by
 * onVideoListChanged for the subclass. At most one row is expanded, tracked by selectedPosition
 * and mirrored in each item's expanded flag. Details are fetched on a new thread through
 * VideoMetadata and come back through DetailsCallback, which posts SetDetailsRunnable to the UI
 * thread.
 */
package app.browser.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.browser.model.DownloadItem;
import app.browser.model.DownloadList;

import com.zalmelia.browser.Helpers.DownloadManager;
import com.zalmelia.browser.KrakenApp;
import com.zalmelia.browser.R;

import java.util.ArrayList;
import java.util.List;

public abstract class VideoListPanel {

    public Activity activity;
    public RecyclerView recycler;
    public List<DownloadItem> videos;

    /**
     * One VideoMetadata is shared by every details fetch this panel starts, even though each fetch
     * runs on its own new thread.
     */
    public VideoMetadata metadata = new VideoMetadata();

    public VideoListPanel(Activity activity, RecyclerView recycler){
        this.activity = activity;
        this.recycler = recycler;
        recycler.setAdapter(new VideoListAdapter());
        recycler.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recycler.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        // setHasFixedSize tells the RecyclerView that changes to its items do not change the size
        // of the RecyclerView itself.
        recycler.setHasFixedSize(true);
        videos = new ArrayList<>();
    }

    // called after items were removed from the list of found videos
    protected abstract void onVideoListChanged();

    public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>{

        /**
         * Index of the one expanded row, or -1 when none is; set back to -1 whenever a row is
         * removed, since the indexes after it shift.
         */
        public int selectedPosition = -1;

        public class VideoViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener,
                                            View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener{

            /**
             * Set once the name width has been computed, so later layout passes leave that width
             * alone.
             */
            public boolean layoutDone = false;

            public TextView sizeText, nameText, extText;
            public CheckBox checkBox;
            public View expandView;

            public VideoViewHolder(View itemView){
                super(itemView);
                sizeText = (TextView)itemView.findViewById(R.id.videoFoundSize);
                nameText = (TextView)itemView.findViewById(R.id.videoFoundName);
                extText = (TextView)itemView.findViewById(R.id.videoFoundExt);
                checkBox = (CheckBox)itemView.findViewById(R.id.videoFoundCheck);
                expandView = itemView.findViewById(R.id.videoFoundExpand);

                checkBox.setOnCheckedChangeListener(this);
                itemView.setOnClickListener(this);

                // The same listener watches the row and three of its children, so onGlobalLayout
                // fires when any of them lays out; it acts only once all have a non-zero width.
                itemView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                sizeText.getViewTreeObserver().addOnGlobalLayoutListener(this);
                extText.getViewTreeObserver().addOnGlobalLayoutListener(this);
                checkBox.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the check state on the item the row currently shows, so it survives
                // recycling and is restored by onBindViewHolder.
                videos.get(getAdapterPosition()).checked = isChecked;
            }

            @Override
            public void onClick(View v) {
                // Clicks are told apart by comparing v with the buttons inside expandView; a click
                // that matches none of them came from the row itself and toggles expansion.
                if(v != expandView.findViewById(R.id.videoFoundRename)){
                    if(v == expandView.findViewById(R.id.videoFoundDownload)){
                        // From API 23 storage write permission is granted at run time, so the
                        // download waits for PermissionRequest to report it granted; older
                        // versions grant it at install.
                        if(Build.VERSION.SDK_INT >= 23){
                            new PermissionRequest(activity){
                                @Override
                                public void onGranted() {
                                    startDownload();
                                }
                            }.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4444);
                        }else
                            startDownload();
                    }else if(v == expandView.findViewById(R.id.videoFoundDelete)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogTheme);
                        builder.setMessage("Delete this item from the list?");
                        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The item is removed at the holder's position when YES is
                                // pressed, and the expanded row is cleared because the indexes
                                // after it shift down.
                                videos.remove(getAdapterPosition());
                                selectedPosition = -1;
                                VideoListAdapter.this.notifyDataSetChanged();
                                onVideoListChanged();
                            }
                        });
                        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });

                        builder.create().show();
                    }else if(v == expandView.findViewById(R.id.videoFoundDetailsBtn)){
                        ProgressBar progressBar = expandView.findViewById(R.id.videoFoundExtractDetailsProgress);
                        progressBar.setVisibility(View.VISIBLE);
                        // The callback records this position and the video at it, so
                        // SetDetailsRunnable can tell later whether rows moved meanwhile.
                        int currentPos = getAdapterPosition();
                        DetailsCallback fetchCallback = new DetailsCallback(currentPos);
                        // The fetch runs on its own thread; its result reaches the row only
                        // through the callback, which posts to the UI thread.
                        new Thread(new MetadataFetchRunnable(metadata, videos.get(getAdapterPosition()).link, fetchCallback)).start();
                    }else{
                        // Toggle rules, e.g. with row 2 expanded: tapping row 2 collapses it and
                        // sets -1; tapping row 5 collapses 2 and expands 5; with nothing expanded,
                        // the tapped row expands.
                        if(selectedPosition != -1){
                            videos.get(selectedPosition).expanded = false;
                            if(selectedPosition == getAdapterPosition()){
                                selectedPosition = -1;
                            }else {
                                selectedPosition = getAdapterPosition();
                                videos.get(getAdapterPosition()).expanded = true;
                            }
                        }else{
                            selectedPosition = getAdapterPosition();
                            videos.get(getAdapterPosition()).expanded = true;
                        }

                        // A full refresh rebinds both the row that closed and the one that opened.
                        VideoListAdapter.this.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onGlobalLayout() {
                if(!layoutDone){
                    // Widths are zero until the views are measured; all four must be laid out
                    // before the name's limit can be computed.
                    if(recycler.getWidth() != 0 && sizeText.getWidth() != 0 && extText.getWidth() != 0 && checkBox.getWidth() != 0){

                        int marginPx = (int)TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                12.0F,
                                activity.getResources().getDisplayMetrics()
                        );

                        // The name gets the width left over, e.g. a 1080 px list minus size 150,
                        // extension 60, checkbox 100 and a 12 dp margin of 36 px at density 3
                        // leaves 734 px.
                        int toSet = recycler.getMeasuredWidth() - sizeText.getMeasuredWidth()
                                - extText.getMeasuredWidth() - checkBox.getMeasuredWidth() - marginPx;

                        nameText.setMaxWidth(toSet);
                        layoutDone = true;
                    }
                }
            }

            public void startDownload(){
                DownloadItem item = videos.get(getAdapterPosition());
                // The download is stored at the front of the saved list under a name
                // uniqueFileName picks from item.name and item.type, and the list is saved before
                // the service starts.
                DownloadList downloadList = DownloadList.load(activity);
                String name = downloadList.uniqueFileName(item.name, item.type);
                DownloadItem newItem = new DownloadItem();
                newItem.link = item.link;
                newItem.name = name;
                newItem.page = item.page;
                newItem.size = item.size;
                newItem.type = item.type;
                newItem.chunked = item.chunked;
                newItem.website = item.website;
                downloadList.items.add(0, newItem);
                downloadList.save(activity);
                item = downloadList.first();

                // The app object's single Intent serves every download; prepareDownload is called
                // before its extras are overwritten with this item's fields.
                Intent downloadIntent = KrakenApp.instance.downloadIntent;
                DownloadManager.prepareDownload();
                downloadIntent.putExtra("link", item.link);
                downloadIntent.putExtra("name", item.name);
                downloadIntent.putExtra("type", item.type);
                downloadIntent.putExtra("size", item.size);
                downloadIntent.putExtra("page", item.page);
                downloadIntent.putExtra("chunked", item.chunked);
                downloadIntent.putExtra("website", item.website);
                KrakenApp.instance.startService(downloadIntent);

                // Once handed to the service, the video leaves the found list and the expanded row
                // is cleared, as with delete.
                videos.remove(getAdapterPosition());
                selectedPosition = -1;
                VideoListAdapter.this.notifyDataSetChanged();
                onVideoListChanged();

                Toast.makeText(activity, "Downloading video in the background. Check the Downloads panel to see " +
                                "progress" ,Toast.LENGTH_LONG).show();
            }

            final VideoListAdapter adapter(){
                return VideoListAdapter.this;
            }

            // receives the fetched details of the item at the given position
            class DetailsCallback implements VideoMetadata.MetadataCallback {

                /**
                 * Position at click time, compared with the video's current index to detect that
                 * rows moved.
                 */
                final int position;
                // The video clicked, which the list may have moved or dropped by the time the
                // details arrive.
                final DownloadItem video;

                DetailsCallback(int position){
                    this.position = position;
                    this.video = videos.get(position);
                }

                @Override
                public void onMetadataFetch(String details) {
                    // The fetch thread calls this, so all view work is posted to the activity's UI
                    // thread.
                    activity.runOnUiThread(new SetDetailsRunnable(this, details));
                }

                final VideoViewHolder viewHolder(){
                    return VideoViewHolder.this;
                }
            }
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            DownloadItem vid = videos.get(position);

            //format file size
            String size = vid.size;
            // Without a content-length the size is null and a blank keeps the row layout;
            // otherwise the byte count string is formatted for display by the platform.
            if(size != null){
                size = Formatter.formatShortFileSize(activity, Long.parseLong(size));
                holder.sizeText.setText(size);
            }else{
                holder.sizeText.setText(" ");
            }

            //display file extension name
            String ext = "." + vid.type;
            holder.extText.setText(ext);
            holder.checkBox.setChecked(vid.checked);

            holder.nameText.setText(vid.name);

            //check if item is expanded
            if(vid.expanded){
                // Visibility is set both ways on each bind, because a recycled holder keeps the
                // state of the row it showed last.
                holder.expandView.setVisibility(View.VISIBLE);

                AppCompatTextView expandText = (AppCompatTextView) holder.expandView.findViewById(R.id.videoFoundDetailsText);
                expandText.setVisibility(View.VISIBLE);
                expandText.setText(vid.details);

            }else{
                holder.expandView.setVisibility(View.GONE);
            }

            //prepare expanded item click listeners
            holder.expandView.findViewById(R.id.videoFoundRename).setOnClickListener(holder);
            holder.expandView.findViewById(R.id.videoFoundDownload).setOnClickListener(holder);
            holder.expandView.findViewById(R.id.videoFoundDelete).setOnClickListener(holder);
            holder.expandView.findViewById(R.id.videoFoundDetailsBtn).setOnClickListener(holder);

        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            return new VideoViewHolder(inflater.inflate(R.layout.videos_found_item, parent, false));
        }

        /**
         * Lets SetDetailsRunnable and ShowErrorRunnable reach the panel's videos and activity from
         * a callback.
         */
        final VideoListPanel panel(){
            return VideoListPanel.this;
        }
    }
}
