/*
 * Declares the three operations on the AdFilter table: read every row, insert a list of filters,
 * and delete every row.
 */
package app.browser.core.widgets.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.browser.widgets.adblock.AdFilter;

import java.util.List;

@Dao
public interface AdFilterDao {
    @Query("SELECT * FROM AdFilter")
    List<AdFilter> getAll();

    @Insert
    void insertAll(List<AdFilter> filters);

    @Query("DELETE FROM AdFilter")
    void deleteAll();
}
