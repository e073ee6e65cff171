/*
 * Holds only a final reference to the bookmarks screen, set once at construction, and declares no
 * methods of its own.
 */
package app.browser.ui;

import app.browser.adapters.BookmarkAdapter;

/**
 * The bookmarks list's action listener: its rows reach the bookmarks screen through owner.
 */
public class BookmarksListHost implements BookmarkAdapter.BookmarkActionListener {
    public final BookmarksFragment2 owner;

    public BookmarksListHost(BookmarksFragment2 owner) {
        this.owner = owner;
    }
}
