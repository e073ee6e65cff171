/*
 * Closes the tab of one row in the tab sheet and tells the adapter which rows moved.
 */
package app.browser.adapters;

import android.view.View;

import app.browser.ui.BrowserTab;

public class TabDeleteListener implements View.OnClickListener {

    public final BrowserTab tab;
    public final int position;
    public final TabSheetAdapter adapter;

    public TabDeleteListener(TabSheetAdapter adapter, BrowserTab tab, int position) {
        this.adapter = adapter;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            adapter.activity.closeTab(tab);
            adapter.notifyItemRemoved(position);
            // Listeners hold the position they were bound with, so the rows from the removed one
            // onward are rebound and get listeners with their new positions.
            adapter.notifyItemRangeChanged(position, adapter.activity.tabs.size());
        }
        catch (Exception e){
            String message = "onClick: " + e;
            e.printStackTrace();
            // The rows are read again from the tabs, so the list shows what is left.
            adapter.notifyDataSetChanged();
        }
    }
}
