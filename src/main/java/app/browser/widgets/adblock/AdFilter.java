/*
 * Room maps each public field to a column of one table. The loader fills one object per kept line,
 * and the manager reads the pattern fields and the two domain lists when it matches.
 */
package app.browser.widgets.adblock;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One row of the AdFilter table: a filter line of the list. Exactly one of startsWith,
 * startWithDomain and contains holds the pattern ('*' any text, '^' a separator or the end);
 * domains and excludedDomains are '|'-separated lists, or null.
 */
@Entity
public class AdFilter {
    @PrimaryKey(autoGenerate = true)
    public int uid;

    @ColumnInfo(name = "filter_str")
    public String filterStr;

    @ColumnInfo(name = "starts_with")
    public String startsWith;

    @ColumnInfo(name = "start_with_domain")
    public String startWithDomain;

    @ColumnInfo(name = "contains")
    public String contains;

    // The pattern must reach the end of the url (the line ended with '|').
    @ColumnInfo(name = "ends_with_last")
    public boolean endsWithLast;

    // An @@ line: a match lets the url through.
    @ColumnInfo(name = "is_exception")
    public boolean whitelisted;

    @ColumnInfo(name = "domains")
    public String domains;

    @ColumnInfo(name = "excluded_domains")
    public String excludedDomains;
}
