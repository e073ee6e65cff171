/*
 * Runs on the UI thread once a details fetch ends: stores the details on the video the
 * DetailsCallback captured, hides the row's progress bar, and shows the text only while the holder
 * still displays the clicked position.
 */
package app.browser.widgets;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalmelia.browser.R;

public class SetDetailsRunnable implements Runnable{
    public final VideoListPanel.VideoListAdapter.VideoViewHolder.DetailsCallback holder;
    public final String details;

    public SetDetailsRunnable(VideoListPanel.VideoListAdapter.VideoViewHolder.DetailsCallback holder, String details){
        this.holder = holder;
        this.details = details;
    }

    @Override
    public void run() {
        // A delete or download while the details were fetched moves the rows: the details then go
        // to the clicked video alone, wherever it is now.
        if (holder.viewHolder().adapter().panel().videos.indexOf(holder.video) != holder.position) {
            holder.video.details = details;
            holder.viewHolder().expandView.findViewById(R.id.videoFoundExtractDetailsProgress).setVisibility(View.GONE);
            return;
        }
        // The index still matches, so writing through the position reaches the same video the
        // callback captured.
        holder.viewHolder().adapter().panel().videos.get(holder.position).details = details;

        ProgressBar progressBar = holder.viewHolder().expandView.findViewById(R.id.videoFoundExtractDetailsProgress);
        progressBar.setVisibility(View.GONE);

        // A recycled holder may now show another row; then the text stays stored on the item for
        // onBindViewHolder to show when that item is expanded.
        if(holder.position == holder.viewHolder().getAdapterPosition()){
            AppCompatTextView expandText = (AppCompatTextView) holder.viewHolder().expandView.findViewById(R.id.videoFoundDetailsText);
            expandText.setVisibility(View.VISIBLE);
            expandText.setText(details);
        }
    }
}
