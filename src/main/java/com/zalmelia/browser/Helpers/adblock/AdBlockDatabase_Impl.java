package com.zalmelia.browser.Helpers.adblock;

import android.content.Context;

import app.browser.core.widgets.db.AdFilterDao;
import app.browser.core.widgets.db.AdFilterDaoImpl;

import d.v.e_2;
import d.v.g_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Concrete database with a single AdFilter table; its DAO is created lazily, once.
 */
public final class AdBlockDatabase_Impl extends AdBlockDatabase {
    public volatile AdFilterDao adFilterDao;

    @Override
    public d.x.a.c_2 f(d.v.a config) {
        g_2 _openCallback = new g_2(config, new g_2.a(1) {
            @Override
            public void a(final d.x.a.b _db) {
                final d.x.a.f.a _database = (d.x.a.f.a) _db;
                // uid autoincrements; ends_with_last and is_exception are NOT NULL, and every
                // other column may be null. The column check in g must list the same columns.
                _database.b.execSQL("CREATE TABLE IF NOT EXISTS `AdFilter` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filter_str` TEXT, `starts_with` TEXT, `start_with_domain` TEXT, `contains` TEXT, `ends_with_last` INTEGER NOT NULL, `is_exception` INTEGER NOT NULL, `domains` TEXT, `excluded_domains` TEXT)");
                _database.b.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash string appears again as an argument below; a schema change needs both
                // kept equal.
                _database.b.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '18234eb4e81677cc0741491d83c54715')");
            }

            @Override
            public void b(final d.x.a.b _db) {
                ((d.x.a.f.a) _db).b.execSQL("DROP TABLE IF EXISTS `AdFilter`");
                if (AdBlockDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AdBlockDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(AdBlockDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void c(final d.x.a.b _db) {
                if (AdBlockDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AdBlockDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        Objects.requireNonNull(AdBlockDatabase_Impl.this.g.get(_i));
                    }
                }
            }

            @Override
            public void d(final d.x.a.b _db) {
                // a_4 is set before i and the entries of g run, so they all see the opened
                // database.
                AdBlockDatabase_Impl.this.a_4 = _db;
                AdBlockDatabase_Impl.this.i(_db);
                if (AdBlockDatabase_Impl.this.g != null) {
                    for (int _i = 0, _size = AdBlockDatabase_Impl.this.g.size(); _i < _size; _i++) {
                        AdBlockDatabase_Impl.this.g.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void e(final d.x.a.b _db) {
            }

            @Override
            public void f(final d.x.a.b _db) {
                d.v.l.b.a(_db);
            }

            @Override
            public g_2.b g(final d.x.a.b _db) {
                // Capacity 9 matches the nine columns of the CREATE TABLE above.
                final HashMap<String, d.v.l.c_2.a> _columnsAdFilter = new HashMap<String, d.v.l.c_2.a>(9);
                // uid is the only primary-key column, at position 1; the third argument is true
                // exactly for the NOT NULL columns.
                _columnsAdFilter.put("uid",  new d.v.l.c_2.a("uid", "INTEGER", true, 1, null, 1));
                _columnsAdFilter.put("filter_str", new d.v.l.c_2.a("filter_str", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("starts_with", new d.v.l.c_2.a("starts_with", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("start_with_domain", new d.v.l.c_2.a("start_with_domain", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("contains", new d.v.l.c_2.a("contains", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("ends_with_last", new d.v.l.c_2.a("ends_with_last", "INTEGER", true, 0, null, 1));
                _columnsAdFilter.put("is_exception", new d.v.l.c_2.a("is_exception", "INTEGER", true, 0, null, 1));
                _columnsAdFilter.put("domains", new d.v.l.c_2.a("domains", "TEXT", false, 0, null, 1));
                _columnsAdFilter.put("excluded_domains", new d.v.l.c_2.a("excluded_domains", "TEXT", false, 0, null, 1));
                // Empty because the table declares no foreign keys or indices.
                final HashSet<d.v.l.c_2.b> _foreignKeysAdFilter = new HashSet<d.v.l.c_2.b>(0);
                final HashSet<d.v.l.c_2.d_2> _indicesAdFilter = new HashSet<d.v.l.c_2.d_2>(0);
                final d.v.l.c_2 _infoAdFilter = new d.v.l.c_2("AdFilter", _columnsAdFilter, _foreignKeysAdFilter, _indicesAdFilter);
                final d.v.l.c_2 _existingAdFilter = d.v.l.c_2.a(_db, "AdFilter");
                // Any difference from the live table gives a failed result carrying both
                // descriptions.
                if (!_infoAdFilter.equals(_existingAdFilter)) {
                    return new g_2.b(false, "AdFilter(com.zalmelia.browser.Helpers.adblock.AdFilter).\n"
                            + " Expected:\n" + _infoAdFilter + "\n"
                            + " Found:\n" + _existingAdFilter);
                }
                return new g_2.b(true, null);
            }
        }, "18234eb4e81677cc0741491d83c54715", "0a6a50abfe0d5a0b93be49d339ac9c19");
        final Context _context = config.b;
        final String _name = config.c;
        if (_context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // The configured factory must be the framework one; the helper is built directly
        final d.x.a.f.d_2 _factory = (d.x.a.f.d_2) config.a;
        return new d.x.a.f.c_2(_context, _name, _openCallback);
    }

    @Override
    public e_2 e() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new e_2(this, _shadowTablesMap, _viewTables, "AdFilter");
    }

    @Override
    public AdFilterDao getAdFilterDao() {
        // Double-checked creation: the volatile field lets the unlocked read see a fully built
        // DAO, and the lock makes sure only one is created.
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
