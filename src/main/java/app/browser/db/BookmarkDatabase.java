/*
 * Opens bookmarks.db at construction and keeps one writable connection for every query. Bookmarks
 * form a tree of tables. Removing or renaming a folder table also drops or renames every table
 * whose name starts with that table's name plus an underscore, found by listing sqlite_master.
 * tableName is public and changeable, and picks the table that exists searches.
 */
package app.browser.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmelia.browser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bookmark tables. The root folder table is named by bookmarks_root_folder; a folder's
 * entries live in a table named after its parent table plus its row id (T_3 for row 3 of T).
 */
public class BookmarkDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase database;
    public String tableName;
    public BookmarksChangeListener changeListener;

    public BookmarkDatabase(Context context) {
        super(context, "bookmarks.db", null, 1);
        // Set before opening, since onCreate creates the root table under this name.
        tableName = context.getString(R.string.bookmarks_root_folder);
        database = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only the root table is created here, once, when the database file is first made.
        sqLiteDatabase.execSQL("CREATE TABLE " + tableName + " (type TEXT, icon BLOB, title TEXT, link TEXT)");
    }

    /**
     * Schema version is 1, so no upgrade steps run yet.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * True when the current table has a row whose link or title is s.
     */
    public boolean exists(String s) {
        // Searches only tableName, not the folders nested in it; one hit is enough, so only the
        // first row is stepped to.
        Cursor cursor = database.query(tableName, new String[]{"type"}, "link = ? OR title = ?", new String[]{s, s}, null, null, null);
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }

    /**
     * Drops table t and the folder tables nested in it.
     */
    public void removeTable(String t) {
        // Nested tables go first and t itself is dropped last. With t = Work, the list holds
        // Work_2 and also deeper ones like Work_2_5, since all share the Work_ prefix.
        for (String nested : nestedTables(t)) {
            database.execSQL("DROP TABLE IF EXISTS " + nested);
        }
        database.execSQL("DROP TABLE IF EXISTS " + t);
    }

    /**
     * Called after table oldName was renamed to newName: the folder tables nested in it follow,
     * oldName_N... becoming newName_N....
     */
    public void onTableRenamed(String oldName, String newName) {
        for (String nested : nestedTables(oldName)) {
            // The part after oldName is kept: with oldName Work and newName Jobs, Work_2_5 becomes
            // Jobs_2_5.
            database.execSQL("ALTER TABLE " + nested + " RENAME TO " + newName + nested.substring(oldName.length()));
        }
    }

    private List<String> nestedTables(String t) {
        List<String> names = new ArrayList<>();
        // substr is 1-based, so taking length + 1 characters compares the whole
        // name-plus-underscore prefix; for t = T, every table whose name starts with T_ matches.
        Cursor cursor = database.query("sqlite_master", new String[]{"name"}, "type = ? AND substr(name, 1, ?) = ?",
                new String[]{"table", String.valueOf(t.length() + 1), t + "_"}, null, null, null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        return names;
    }

    /**
     * Implemented by the bookmarks screen that shows this database's current table.
     */
    public interface BookmarksChangeListener {}
}
