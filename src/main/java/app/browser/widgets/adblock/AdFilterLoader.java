/*
 * run is meant for a background thread. It first has the callback load what is stored, then
 * streams the list line by line through parse. Exceptions and blocking filters are gathered
 * separately, joined with exceptions first, and swapped into the manager before the callback
 * saves. Every path that finds the list not newer returns before anything is replaced.
 */
package app.browser.widgets.adblock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Loads the stored filters, then fetches the list and, when it is newer than the stored
 * lastModified, parses it and saves it in their place. A failed fetch keeps what was loaded.
 */
public class AdFilterLoader implements Runnable {
    /**
     * The tests replace this with a local server address and put it back afterwards.
     */
    public static String easyListUrl = "https://easylist.to/easylist/easylist.txt";

    public final AdBlockManager manager;
    public final AdBlockManager.FilterCallback callback;
    /**
     * The date text stored with the last saved list; null or empty means nothing is stored.
     */
    public final String lastModified;

    public AdFilterLoader(AdBlockManager manager, AdBlockManager.FilterCallback callback, String lastModified) {
        this.manager = manager;
        this.callback = callback;
        this.lastModified = lastModified;
    }

    @Override
    public void run() {
        callback.load();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(easyListUrl).openConnection();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                // The list's own "! Last modified:" line, when it has one, stands before the header.
                String listModified = connection.getHeaderField("Last-Modified");
                // Exceptions go first: the first matching filter decides, and an exception must win
                // over a blocking filter.
                List<AdFilter> filters = new ArrayList<>();
                List<AdFilter> blocking = new ArrayList<>();
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("! Last modified:")) {
                        // The marker is 16 characters long, so "! Last modified: 01 Jan 2024 10:00
                        // UTC" yields "01 Jan 2024 10:00 UTC".
                        listModified = line.substring(16).trim();
                        // Stops reading early, so a list that is not newer is never parsed to the
                        // end.
                        if (!isNewer(listModified)) return;
                    }
                    AdFilter filter = parse(line);
                    if (filter != null) (filter.whitelisted ? filters : blocking).add(filter);
                }
                // Checked again for lists without a date line, using the header value.
                if (!isNewer(listModified)) return;
                filters.addAll(blocking);
                // A single volatile write, so readers see either the old list or the finished new
                // one, never a half-filled list.
                manager.data.filters = filters;
                manager.data.lastModified = listModified;
                callback.save();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // With nothing stored any list is newer; a list without a date is not newer than a stored one.
    private boolean isNewer(String listModified) {
        if (lastModified == null || lastModified.isEmpty()) return true;
        if (listModified == null) return false;
        Date list = parseDate(listModified);
        Date stored = parseDate(lastModified);
        // When either date cannot be parsed, any difference in the text counts as newer.
        if (list == null || stored == null) return !listModified.equals(lastModified);
        // Example: stored 01 Jan 2024 10:00 UTC and list 02 Jan 2024 08:00 UTC gives true; the
        // same date gives false.
        return list.after(stored);
    }

    private static Date parseDate(String text) {
        // The list's line ("04 Mar 2024 12:46 UTC") or an HTTP date.
        for (String format : new String[]{"dd MMM yyyy HH:mm z", "EEE, dd MMM yyyy HH:mm:ss z"}) {
            try {
                // Locale.US keeps English month and day names parseable whatever the device
                // language is.
                return new SimpleDateFormat(format, Locale.US).parse(text);
            } catch (ParseException e) {
            }
        }
        return null;
    }

    /**
     * One list line as a filter, or null for comments, the header, element hiding rules, regular
     * expressions and blocking filters with options other than domain= (the table cannot keep
     * them; an exception keeps applying without them).
     */
    static AdFilter parse(String line) {
        String text = line.trim();
        if (text.isEmpty() || text.startsWith("!") || text.startsWith("[") || text.contains("##")
                || text.contains("#@#") || text.contains("#?#") || text.contains("#$#")) {
            return null;
        }
        AdFilter filter = new AdFilter();
        filter.filterStr = text;
        if (text.startsWith("@@")) {
            filter.whitelisted = true;
            text = text.substring(2);
        }
        // The last '$' starts the options, so "||a.com^$script,domain=b.com" has the options
        // script and domain=b.com.
        int options = text.lastIndexOf('$');
        if (options >= 0) {
            for (String option : text.substring(options + 1).split(",")) {
                if (!option.startsWith("domain=")) {
                    // Example: "||a.com^$script" is dropped, while "@@||a.com^$script" is kept as
                    // a plain exception.
                    if (!filter.whitelisted) return null;
                    continue;
                }
                for (String domain : option.substring(7).split("\\|")) {
                    if (domain.startsWith("~")) {
                        // Example: domain=a.com|~b.a.com gives domains "a.com" and excludedDomains
                        // "b.a.com". Several domain= options add to the same lists.
                        filter.excludedDomains = join(filter.excludedDomains, domain.substring(1));
                    } else {
                        filter.domains = join(filter.domains, domain);
                    }
                }
            }
            text = text.substring(0, options);
        }
        // A line wrapped in slashes is a regular expression. A lone "/" stays a plain pattern.
        if (text.length() > 1 && text.startsWith("/") && text.endsWith("/")) return null;
        if (text.endsWith("|")) {
            filter.endsWithLast = true;
            text = text.substring(0, text.length() - 1);
        }
        // Checked before "|" because "||x" also starts with "|".
        if (text.startsWith("||")) {
            filter.startWithDomain = text.substring(2);
        } else if (text.startsWith("|")) {
            filter.startsWith = text.substring(1);
        } else {
            filter.contains = text;
        }
        return filter;
    }

    private static String join(String list, String domain) {
        return list == null ? domain : list + "|" + domain;
    }
}
