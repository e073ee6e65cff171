/*
 * Holds only a final reference to the bookmarks screen and adds nothing beyond the empty listener
 * interface it implements.
 */
package app.browser.ui;

import app.browser.db.BookmarkDatabase;

/**
 * The bookmark database's change listener: changes to the tables reach the bookmarks screen
 * through owner.
 */
public class BookmarksDbHost implements BookmarkDatabase.BookmarksChangeListener {
    public final BookmarksFragment2 owner;

    public BookmarksDbHost(BookmarksFragment2 owner) {
        this.owner = owner;
    }
}
