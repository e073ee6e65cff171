/*
 * Shows a short toast on the panel's activity saying the video details could not be fetched; the
 * holder serves only to reach that activity.
 */
package app.browser.widgets;

import android.widget.Toast;

public class ShowErrorRunnable implements Runnable {

    public final VideoListPanel.VideoListAdapter.VideoViewHolder.DetailsCallback holder;

    public ShowErrorRunnable(VideoListPanel.VideoListAdapter.VideoViewHolder.DetailsCallback holder){
        this.holder = holder;
    }

    @Override
    public void run() {
        Toast.makeText(holder.viewHolder().adapter().panel().activity, "Unable to fetch video details", Toast.LENGTH_SHORT).show();
    }
}
