/*
 * Removes one bookmark when its unmark button is clicked, first from the adapter's list and then
 * from the bookmarks database. The list index becomes a database row id, the row's type is read,
 * and if the row is a folder its own table is dropped. Later folder tables are then renamed down
 * by one before the row is deleted and the database compacted. The owning screen is refreshed
 * last, once the database is in its final state.
 */
package app.browser.adapters;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.ImageView;

import app.browser.db.BookmarkDatabase;
import app.browser.model.PageInfo;
import app.browser.ui.BookmarksDbHost;
import app.browser.ui.BookmarksListHost;

public class BookmarkDeleteListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final int position;
    public final PageInfo bookmark;
    public final BookmarkAdapter.BookmarkViewHolder holder;

    public BookmarkDeleteListener(BookmarkAdapter adapter, int i, PageInfo bookmark, BookmarkAdapter.BookmarkViewHolder holder) {
        this.adapter = adapter;
        this.position = i;
        this.bookmark = bookmark;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The list changes first so the row disappears at once; this.position stays the list
        // index, while the local position below becomes a row id.
        this.adapter.bookmarks.remove(this.position);
        this.adapter.notifyItemRemoved(this.position);
        BookmarkAdapter adapter = this.adapter;
        // Rebinds the rows from the removed index on, so their listeners capture their new, lower
        // indices.
        adapter.notifyItemRangeChanged(this.position, adapter.bookmarks.size());
        BookmarkAdapter.BookmarkActionListener listener = this.adapter.listener;
        int position = this.position;
        // Row ids start at 1. Outside the root folder the "..." entry fills position 0, so positions
        // are the row ids; the root folder's list has no such entry, so its ids are one higher.
        if (!((BookmarksListHost) listener).owner.items.get(0).type.equals("upFolder")) position++;
        ImageView button = this.holder.unmarkButton;
        BookmarksListHost host = (BookmarksListHost) listener;
        BookmarkDatabase db = host.owner.bookmarksDb;
        String tableName = db.tableName;

        // Reads the type of the row being deleted; if no row has this id, itemType keeps its
        // default of link and no table is dropped.
        Cursor c = db.database.query(tableName, new String[]{"type"}, "oid = " + (position), null, null, null, null);
        String itemType = "link";
        if (c.moveToNext()) {
            itemType = c.getString(c.getColumnIndex("type"));
            c.close();
        }
        // Closes the cursor on the path where no row was found; the found path has already closed
        // it.
        if (!c.isClosed()) c.close();
        if (itemType.equals("folder")) {
            // A folder's children live in a table named after the current table and the folder's
            // row id, such as tableName_3 for the folder in row 3.
            db.removeTable(tableName + "_" + (position));
        }
        // Folder tables are named after their row id, so every later folder moves down by one.
        for (int i = position + 1; i <= DatabaseUtils.queryNumEntries(db.database, tableName); i++) {
            // For example, deleting row 3 of a five-row table visits rows 4 and 5, and a folder in
            // row 5 has its table renamed from tableName_5 to tableName_4. The loop bound still
            // counts the row being deleted, because the delete runs after the loop.
            Cursor subCursor = db.database.query(tableName, new String[]{"type"}, "oid = " + (i), null, null, null, null);
            if (subCursor.moveToNext()) {
                String type = subCursor.getString(subCursor.getColumnIndex("type"));
                if (type.equals("folder")) {
                    String oldName = tableName + "_" + (i);
                    String newName = tableName + "_" + (i - 1);
                    db.database.execSQL("ALTER TABLE " + oldName + " RENAME TO " + newName);
                    db.onTableRenamed(oldName, newName);
                    // Keeps db.tableName naming the same table when the renamed table is the one
                    // it pointed at.
                    if (oldName.equals(db.tableName)) {
                        db.tableName = newName;
                    }
                }
            }
            subCursor.close();
            ((BookmarksDbHost) db.changeListener).owner.adapter.notifyItemRangeChanged(i, 1);
        }
        // Runs only after all renames. The renames expect later rows to end up one id lower; in
        // SQLite, VACUUM can renumber the rowids of a table that has no INTEGER PRIMARY KEY.
        db.database.execSQL("DELETE FROM " + tableName + " WHERE oid = " + position);
        db.database.execSQL("VACUUM");
        ((BookmarksDbHost) db.changeListener).owner.adapter.notifyItemRangeChanged(position, 1);
        // The refresh runs last, so the owning screen reloads from the finished database state.
        host.owner.refresh();
    }
}
