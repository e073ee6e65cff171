/*
 * Removes a history entry when its unmark button is clicked. It deletes every visited_pages row
 * whose link equals the entry's URL, so repeat visits to that URL all go, and then refreshes the
 * owning screen. Last, it removes the entry from the adapter's list at the captured index and
 * notifies RecyclerView.
 */
package app.browser.adapters;

import android.view.View;
import android.widget.ImageView;

import app.browser.db.HistoryDatabase;
import app.browser.model.HistoryEntry;
import app.browser.ui.HistoryListHost;

public class FavoriteRemoveListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final HistoryEntry entry;
    public final int position;
    public final HistoryAdapter.HistoryViewHolder holder;
    public FavoriteRemoveListener(HistoryAdapter adapter, HistoryEntry site, int i, HistoryAdapter.HistoryViewHolder holder) {
        this.adapter = adapter;
        this.entry = site;
        this.position = i;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        HistoryAdapter.HistoryActionListener listener = adapter.listener;
        HistoryEntry site = this.entry;
        ImageView button = this.holder.unmarkButton;
        HistoryListHost host = (HistoryListHost) listener;
        HistoryDatabase db = host.owner.historyDatabase;
        String link = site.url;
        // The URL is bound as a query argument, so quotes or other SQL characters in it are
        // matched literally.
        db.database.delete("visited_pages", "link = ?", new String[]{link});
        host.owner.refresh();
        this.adapter.items.remove(this.position);
        this.adapter.notifyItemRemoved(this.position);
        HistoryAdapter adapter = this.adapter;
        // Rebinds the rows from the removed index on, so their listeners capture their new
        // indices.
        adapter.notifyItemRangeChanged(this.position, adapter.items.size());
    }
}
