/*
 * Asks the activity to select the tab at the row position captured when the row was bound; the
 * rebinding that TabDeleteListener triggers keeps that position current after a removal.
 */
package app.browser.adapters;

import android.view.View;

import app.browser.ui.BrowserTab;

public class TabSelectListener implements View.OnClickListener {

    public final BrowserTab tab;
    public final int position;
    public final TabSheetAdapter adapter;

    public TabSelectListener(TabSheetAdapter adapter, BrowserTab tab, int position) {
        this.adapter = adapter;
        this.tab = tab;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.selectTab(position);
    }
}
