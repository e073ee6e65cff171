/*
 * matches checks one filter at a time. It cuts the host out of the url, applies the domain lists,
 * then tries the filter's single pattern in the way its field calls for. The pattern walk in
 * matchFrom is a hand-written backtracking match, not a regular expression. matches never reads
 * whitelisted, so whether a match blocks or allows is up to the caller.
 */
package app.browser.widgets.adblock;

import com.zalmelia.browser.Helpers.adblock.AdBlockDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the filters in use and the database they are stored in, and tells whether a url matches
 * a filter. Letters are compared without regard to case.
 */
public class AdBlockManager {
    public Data data = new Data();
    public AdBlockDatabase database;

    public static class Data {
        // Replaced as a whole by the loader thread while the tabs read it.
        public volatile List<AdFilter> filters = new ArrayList<>();
        public String lastModified = "";
    }

    public interface FilterCallback {
        void load();

        void save();
    }

    public boolean matches(String url, AdFilter filter) {
        int scheme = url.indexOf("://");
        int hostStart = scheme < 0 ? 0 : scheme + 3;
        int hostEnd = hostStart;
        while (hostEnd < url.length() && "/?#:".indexOf(url.charAt(hostEnd)) < 0) hostEnd++;
        String host = url.substring(hostStart, hostEnd);
        if (filter.domains != null && !onDomains(host, filter.domains)) return false;
        if (filter.excludedDomains != null && onDomains(host, filter.excludedDomains)) return false;
        if (filter.startsWith != null) {
            // Anchored at the url's first character, not at the host.
            return matchFrom(url, 0, filter.startsWith, 0, filter.endsWithLast);
        }
        if (filter.startWithDomain != null) {
            // At the start of the host or of any of its labels.
            for (int i = hostStart; i < hostEnd; i++) {
                if ((i == hostStart || url.charAt(i - 1) == '.')
                        && matchFrom(url, i, filter.startWithDomain, 0, filter.endsWithLast)) {
                    return true;
                }
            }
            return false;
        }
        if (filter.contains != null) {
            // Tries every start, including the position just past the last character, so a pattern
            // made only of '*' still matches.
            for (int i = 0; i <= url.length(); i++) {
                if (matchFrom(url, i, filter.contains, 0, filter.endsWithLast)) return true;
            }
        }
        return false;
    }

    // The host is one of the '|'-separated domains or a subdomain of one.
    private static boolean onDomains(String host, String domains) {
        for (String domain : domains.split("\\|")) {
            // Example: host a.example.com with domain example.com matches, because the character
            // before the suffix is '.'. Host badexample.com does not match.
            if (host.equalsIgnoreCase(domain) || (host.length() > domain.length()
                    && host.regionMatches(true, host.length() - domain.length(), domain, 0, domain.length())
                    && host.charAt(host.length() - domain.length() - 1) == '.')) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchFrom(String url, int u, String pattern, int p, boolean toEnd) {
        for (; p < pattern.length(); p++) {
            char c = pattern.charAt(p);
            if (c == '*') {
                // Backtracks by trying the rest of the pattern from every later position, starting
                // with an empty run.
                for (int k = u; k <= url.length(); k++) {
                    if (matchFrom(url, k, pattern, p + 1, toEnd)) return true;
                }
                return false;
            }
            // A separator also matches the end of the url.
            if (c == '^' && u == url.length()) continue;
            if (u >= url.length()) return false;
            if (c == '^' ? !isSeparator(url.charAt(u))
                    : Character.toLowerCase(url.charAt(u)) != Character.toLowerCase(c)) {
                return false;
            }
            u++;
        }
        return !toEnd || u == url.length();
    }

    // Anything but a letter, a digit or one of _ - . %
    private static boolean isSeparator(char c) {
        return !Character.isLetterOrDigit(c) && "_-.%".indexOf(c) < 0;
    }
}
