/*
 * Checks how AdFilterLoader.parse turns filter-list lines into filters and how
 * AdBlockManager.matches tests URLs against them. It then runs AdFilterLoader against a local
 * HttpServer to see when a downloaded list replaces the manager's data. The FilterCallback records
 * load and save in order, so a list that was fetched but judged older (load only) can be told from
 * one that was stored (load then save).
 */
package app.browser.widgets.adblock;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdBlockManagerTest {
    private final AdBlockManager manager = new AdBlockManager();

    private boolean matches(String line, String url) {
        // Used only with lines that parse to a filter.
        return manager.matches(url, AdFilterLoader.parse(line));
    }

    @Test
    public void linesParseIntoFiltersMatchingPerTheirAnchors() {
        // || anchors at the host or one of its labels; ^ is a separator or the end.
        assertTrue(matches("||example.com^", "https://ads.example.com/x.js"));
        assertTrue(matches("||example.com^", "http://example.com"));
        // The match must start at a host label boundary, so badexample.com fails; ^ needs a
        // separator or the end, so example.community fails.
        assertFalse(matches("||example.com^", "https://badexample.com/"));
        assertFalse(matches("||example.com^", "https://example.community/"));
        // | anchors at the start, a closing | at the end, * is any text.
        assertTrue(matches("|https://cdn.", "https://cdn.site.org/a"));
        assertFalse(matches("|https://cdn.", "http://x.org/?u=https://cdn."));
        assertTrue(matches("/banner*.gif|", "https://site.org/banner_728.gif"));
        // The closing | pins the match to the end, so a query string after .gif stops it.
        assertFalse(matches("/banner*.gif|", "https://site.org/banner_728.gif?x=1"));
        // Plain text anywhere, letters in any case.
        assertTrue(matches("/adserver/*", "https://site.org/AdServer/img"));
        // $domain= limits the filter to those hosts, ~ excludes one.
        assertTrue(matches("/track.$domain=a.com|~b.a.com", "https://x.a.com/track.js"));
        // The excluded subdomain wins over the included parent domain.
        assertFalse(matches("/track.$domain=a.com|~b.a.com", "https://b.a.com/track.js"));
        assertFalse(matches("/track.$domain=a.com|~b.a.com", "https://c.com/track.js"));
        // @@ is an exception, kept without options the table cannot hold.
        assertTrue(AdFilterLoader.parse("@@||good.com^$script").whitelisted);
        // Not url filters (or not storable): skipped.
        assertNull(AdFilterLoader.parse("! Title: EasyList"));
        assertNull(AdFilterLoader.parse("example.com##.ad"));
        assertNull(AdFilterLoader.parse("/ban+er/"));
        // A filter whose options cannot be stored is dropped.
        assertNull(AdFilterLoader.parse("||x.com^$third-party"));
    }

    @Test
    public void onlyANewerListReplacesTheLoadedFilters() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every response carries the same Last-Modified header. Only the /line body also holds
            // a "! Last modified" line, and its date is earlier than the header's.
            exchange.getResponseHeaders().add("Last-Modified", "Wed, 03 Jan 2024 10:00:00 GMT");
            byte[] body = (exchange.getRequestURI().getPath().equals("/line")
                    ? "! Last modified: 02 Jan 2024 10:00 UTC\n/ad1.\n" : "/ad2.\n").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        final List<String> calls = new ArrayList<>();
        AdBlockManager.FilterCallback callback = new AdBlockManager.FilterCallback() {
            public void load() { calls.add("load"); }
            public void save() { calls.add("save"); }
        };
        // easyListUrl is static, so it is saved here and restored in finally for the tests that
        // follow.
        String url = AdFilterLoader.easyListUrl;
        try {
            AdFilterLoader.easyListUrl = base + "/line";
            // The last argument is the date of the list already loaded. The served list's 02 Jan
            // is older than 03 Jan, so only load is called and the filters stay empty.
            new AdFilterLoader(manager, callback, "03 Jan 2024 10:00 UTC").run();
            assertEquals(Arrays.asList("load"), calls);
            assertTrue(manager.data.filters.isEmpty());
            // Against 01 Jan the list is newer, so it is saved, and its date comes from the body
            // line, not from the header.
            new AdFilterLoader(manager, callback, "01 Jan 2024 10:00 UTC").run();
            assertEquals(Arrays.asList("load", "load", "save"), calls);
            assertEquals("02 Jan 2024 10:00 UTC", manager.data.lastModified);
            assertEquals("/ad1.", manager.data.filters.get(0).contains);
            // Without the line, the header's date counts.
            AdFilterLoader.easyListUrl = base + "/header";
            // The header's 03 Jan is newer than the stored 02 Jan, so the /ad2. list replaces
            // /ad1.
            new AdFilterLoader(manager, callback, manager.data.lastModified).run();
            assertEquals("Wed, 03 Jan 2024 10:00:00 GMT", manager.data.lastModified);
            assertEquals("/ad2.", manager.data.filters.get(0).contains);
        } finally {
            AdFilterLoader.easyListUrl = url;
            server.stop(0);
        }
    }
}
