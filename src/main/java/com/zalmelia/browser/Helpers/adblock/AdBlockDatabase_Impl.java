/*
 * Concrete Room database backing the AdFilter table. createOpenHelper wires a version-1 delegate
 * that creates, drops and validates the table, plus forwards lifecycle events to registered
 * callbacks, into the configured SQLite helper factory. The invalidation tracker watches only
 * AdFilter, clearAllTables empties it, and getAdFilterDao lazily builds one shared DAO.
 */
package com.zalmelia.browser.Helpers.adblock;

import android.content.Context;

import app.browser.core.widgets.db.AdFilterDao;
import app.browser.core.widgets.db.AdFilterDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class AdBlockDatabase_Impl extends AdBlockDatabase {
    /**
     * Volatile so that, with the double-checked locking in getAdFilterDao, other threads see a
     * fully built DAO.
     */
    public volatile AdFilterDao adFilterDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 1; a stored database with another version goes through Room's migration
        // path before onOpen.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Only uid, ends_with_last and is_exception are NOT NULL; the other columns accept
                // null, and this layout must match onValidateSchema exactly or opening fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `AdFilter` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_str` TEXT, `starts_with` TEXT, `start_with_domain` TEXT, `contains` TEXT, `ends_with_last` INTEGER NOT NULL, `is_exception` INTEGER NOT NULL, `domains` TEXT, `excluded_domains` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares this stored identity hash with the one passed to RoomOpenHelper
                // below, so the two strings must stay identical.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18234eb4e81677cc0741491d83c54715')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // After the table is dropped, each registered callback is told a destructive
                // migration happened; mCallbacks is null when none were registered.
                _db.execSQL("DROP TABLE IF EXISTS `AdFilter`");
                if (AdBlockDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AdBlockDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AdBlockDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (AdBlockDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AdBlockDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AdBlockDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // mDatabase is set and the invalidation tracker initialised before user callbacks
                // run, so callbacks can already query and observe the table.
                AdBlockDatabase_Impl.this.mDatabase = _db;
                AdBlockDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AdBlockDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AdBlockDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AdBlockDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each Column gives name, type, NOT NULL flag, primary key position (1 for uid, 0
                // otherwise), default value and creation source.
                final HashMap<String, TableInfo.Column> _columnsAdFilter = new HashMap<String, TableInfo.Column>(9);
                _columnsAdFilter.put("uid",  new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
                _columnsAdFilter.put("filter_str", new TableInfo.Column("filter_str", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("starts_with", new TableInfo.Column("starts_with", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("start_with_domain", new TableInfo.Column("start_with_domain", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("contains", new TableInfo.Column("contains", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("ends_with_last", new TableInfo.Column("ends_with_last", "INTEGER", true, 0, null, 1));
                _columnsAdFilter.put("is_exception", new TableInfo.Column("is_exception", "INTEGER", true, 0, null, 1));
                _columnsAdFilter.put("domains", new TableInfo.Column("domains", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("excluded_domains", new TableInfo.Column("excluded_domains", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAdFilter = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAdFilter = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoAdFilter = new TableInfo("AdFilter", _columnsAdFilter, _foreignKeysAdFilter, _indicesAdFilter);
                final TableInfo _existingAdFilter = TableInfo.read(_db, "AdFilter");
                // Any difference from the live table, such as a missing column or changed
                // nullability, yields an invalid result whose message holds both descriptions.
                if (!_infoAdFilter.equals(_existingAdFilter)) {
                    return new RoomOpenHelper.ValidationResult(false, "AdFilter(com.zalmelia.browser.Helpers.adblock.AdFilter).\n"
                            + " Expected:\n" + _infoAdFilter + "\n"
                            + " Found:\n" + _existingAdFilter);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "18234eb4e81677cc0741491d83c54715", "0a6a50abfe0d5a0b93be49d339ac9c19");
        final Context _context = config.context;
        final String _name = config.name;
        // Checked before the factory is used, so a missing context fails with this message instead
        // of inside the helper.
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The helper comes from the configured factory
        final SupportSQLiteOpenHelper.Factory _factory = config.sqliteOpenHelperFactory;
        // The configured name is passed through unchanged; for SupportSQLiteOpenHelper a null name
        // means an in-memory database.
        return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so the tracker observes only AdFilter.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AdFilter");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the configuration allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction; the finally block ends it even if the delete
            // throws, so the table is either fully emptied or untouched.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `AdFilter`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint is run only for its effect, so its cursor is closed at once; VACUUM
            // is skipped while any transaction is still open, since SQLite cannot vacuum inside
            // one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AdFilterDao getAdFilterDao() {
        // Fast path without locking; the second null check inside the lock stops two threads from
        // each building a DAO.
        if (adFilterDao != null) {
            return adFilterDao;
        } else {
            synchronized (this) {
                if(adFilterDao == null) {
                    adFilterDao = new AdFilterDaoImpl(this);
                }
                return adFilterDao;
            }
        }
    }
}
