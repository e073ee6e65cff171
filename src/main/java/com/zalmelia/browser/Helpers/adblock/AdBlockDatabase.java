package com.zalmelia.browser.Helpers.adblock;

import app.browser.core.widgets.db.AdFilterDao;
import d.v.f_2;

/**
 * Exposes the DAO for the AdFilter table; AdBlockDatabase_Impl builds it.
 */
public abstract class AdBlockDatabase extends f_2 {
    public abstract AdFilterDao getAdFilterDao();
}
