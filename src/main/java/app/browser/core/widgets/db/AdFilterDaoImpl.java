/*
 * Implements AdFilterDao by hand against a RoomDatabase. Rows are written through a reusable
 * insert adapter and cleared through a shared delete statement. They are read back by mapping each
 * cursor row onto a new AdFilter. Each public method first asserts it is not inside a suspending
 * transaction. The two writes run inside a transaction that commits only if
 * setTransactionSuccessful was reached. The insert and read sides must agree on the column names
 * and on storing the two booleans as 0 or 1.
 */
package app.browser.core.widgets.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.browser.widgets.adblock.AdFilter;

import java.util.ArrayList;
import java.util.List;

public final class AdFilterDaoImpl implements AdFilterDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<AdFilter> __insertionAdapterOfAdFilter;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public AdFilterDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAdFilter = new EntityInsertionAdapter<AdFilter>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT makes a constraint failure throw; inside insertAll that skips
                // setTransactionSuccessful, so none of the list is kept. nullif(?, 0) sends a uid
                // of 0 as NULL instead of 0.
                return "INSERT OR ABORT INTO `AdFilter` (`uid`,`filter_str`,`starts_with`,`start_with_domain`,`contains`,`ends_with_last`,`is_exception`,`domains`,`excluded_domains`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AdFilter value) {
                // Indexes follow the column list above, 1 to 9; whitelisted goes to is_exception,
                // and each boolean becomes 1 or 0.
                stmt.bindLong(1, value.uid);
                bindText(stmt, 2, value.filterStr);
                bindText(stmt, 3, value.startsWith);
                bindText(stmt, 4, value.startWithDomain);
                bindText(stmt, 5, value.contains);
                stmt.bindLong(6, value.endsWithLast ? 1 : 0);
                stmt.bindLong(7, value.whitelisted ? 1 : 0);
                bindText(stmt, 8, value.domains);
                bindText(stmt, 9, value.excludedDomains);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM AdFilter";
            }
        };
    }

    /**
     * Nullable strings need this branch because bindString rejects null; a null field is stored as
     * SQL NULL.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void insertAll(final List<AdFilter> filters) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All filters go in one transaction, so a list of 500 commits once rather than 500
            // times.
            __insertionAdapterOfAdFilter.insert(filters);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released in the finally after
        // endTransaction, so it goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<AdFilter> getAll() {
        final String _sql = "SELECT * FROM AdFilter";
        // The query has no bind arguments, hence the 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up once by name, before the loop, and a missing column throws at
            // once instead of partway through reading.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfFilterStr = CursorUtil.getColumnIndexOrThrow(_cursor, "filter_str");
            final int _cursorIndexOfStartsWith = CursorUtil.getColumnIndexOrThrow(_cursor, "starts_with");
            final int _cursorIndexOfStartWithDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "start_with_domain");
            final int _cursorIndexOfContains = CursorUtil.getColumnIndexOrThrow(_cursor, "contains");
            final int _cursorIndexOfEndsWithLast = CursorUtil.getColumnIndexOrThrow(_cursor, "ends_with_last");
            final int _cursorIndexOfWhitelisted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_exception");
            final int _cursorIndexOfDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "domains");
            final int _cursorIndexOfExcludedDomains = CursorUtil.getColumnIndexOrThrow(_cursor, "excluded_domains");
            // The list is sized to the row count up front; an empty table gives an empty list,
            // never null.
            final List<AdFilter> _result = new ArrayList<AdFilter>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AdFilter _item = new AdFilter();
                _item.uid = _cursor.getInt(_cursorIndexOfUid);
                _item.filterStr = _cursor.getString(_cursorIndexOfFilterStr);
                _item.startsWith = _cursor.getString(_cursorIndexOfStartsWith);
                _item.startWithDomain = _cursor.getString(_cursorIndexOfStartWithDomain);
                _item.contains = _cursor.getString(_cursorIndexOfContains);
                // Any nonzero stored value reads back as true, matching the 1 or 0 written by
                // bind.
                _item.endsWithLast = _cursor.getInt(_cursorIndexOfEndsWithLast) != 0;
                _item.whitelisted = _cursor.getInt(_cursorIndexOfWhitelisted) != 0;
                _item.domains = _cursor.getString(_cursorIndexOfDomains);
                _item.excludedDomains = _cursor.getString(_cursorIndexOfExcludedDomains);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs on success and on exception, so the cursor is always closed and the query
            // object released.
            _cursor.close();
            _statement.release();
        }
    }
}
