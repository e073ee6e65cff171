package app.browser.widgets;

/**
 * The recycler must already hold an adapter when this runs.
 */
public class AdapterRefreshTask implements Runnable {

    public final VideoListPanel panel;

    public AdapterRefreshTask(VideoListPanel panel){
        this.panel = panel;
    }

    @Override
    public void run() {
        // notify the adapter's observers that the data set changed
        panel.recycler.getAdapter().notifyDataSetChanged();
    }
}
