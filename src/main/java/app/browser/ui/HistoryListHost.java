/*
 * A listener whose only state is owner, the bookmarks fragment given at construction and never
 * replaced afterwards.
 */
package app.browser.ui;

import app.browser.adapters.HistoryAdapter;

/**
 * The history list's action listener: its rows reach the history screen through owner.
 */
public class HistoryListHost implements HistoryAdapter.HistoryActionListener {
    public final BookmarksFragment owner;

    public HistoryListHost(BookmarksFragment owner) {
        this.owner = owner;
    }
}
