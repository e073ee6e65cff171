/*
 * Room database declaration exposing a single DAO for ad filter records.
 */
package com.zalmelia.browser.Helpers.adblock;

import app.browser.core.widgets.db.AdFilterDao;
import androidx.room.RoomDatabase;

public abstract class AdBlockDatabase extends RoomDatabase {
    public abstract AdFilterDao getAdFilterDao();
}
