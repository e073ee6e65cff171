/*
 * Opens the history.db SQLite file at schema version 1, which holds a visited_pages table of
 * title, link and time text columns.
 */
package app.browser.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDatabase extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public HistoryDatabase(Context context) {
        super(context, "history.db",null, 1 );
        // Opening the writable database in the constructor makes SQLite run onCreate on first use
        // and keeps the open handle in database.
        database = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String query = "CREATE TABLE " + "visited_pages" + " (title TEXT, link TEXT, time TEXT)";
        sqLiteDatabase.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
