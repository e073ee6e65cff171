/*
 * Hands an in-process ICustomTabsService stub to b.a.a_2 and checks what the resulting b returns.
 * The stub records the flags passed to warmup and the callback passed to newSession; every other
 * method throws. The asserts then compare the recorded values and the stub's return values with
 * those seen through b.
 */
package c.a.a;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.ICustomTabsCallback;
import android.support.customtabs.ICustomTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsServiceClientTest {

    @Test
    public void proxyCarriesWarmupAndNewSessionToTheService() throws Exception {
        // Single-element arrays let the anonymous stub methods record values, because Java lets
        // them capture only effectively final locals.
        final long[] warmed = {0};
        final ICustomTabsCallback[] session = {null};
        ICustomTabsService.Stub service = new ICustomTabsService.Stub() {
            public boolean warmup(long flags) { warmed[0] = flags; return true; }
            // It returns false, unlike warmup, so the assertFalse shows that the stub's own answer
            // came back.
            public boolean newSession(ICustomTabsCallback callback) { session[0] = callback; return false; }
            // Every method the test does not expect throws, so an unexpected call fails the test.
            public boolean newSessionWithExtras(ICustomTabsCallback c, Bundle b) { throw no(); }
            public boolean mayLaunchUrl(ICustomTabsCallback c, Uri u, Bundle b, List<Bundle> l) { throw no(); }
            public Bundle extraCommand(String s, Bundle b) { throw no(); }
            public boolean updateVisuals(ICustomTabsCallback c, Bundle b) { throw no(); }
            public boolean requestPostMessageChannel(ICustomTabsCallback c, Uri u) { throw no(); }
            public boolean requestPostMessageChannelWithExtras(ICustomTabsCallback c, Uri u, Bundle b) { throw no(); }
            public int postMessage(ICustomTabsCallback c, String s, Bundle b) { throw no(); }
            public boolean validateRelationship(ICustomTabsCallback c, int i, Uri u, Bundle b) { throw no(); }
            public boolean receiveFile(ICustomTabsCallback c, Uri u, int i, Bundle b) { throw no(); }
        };
        ICustomTabsCallback.Stub callback = new ICustomTabsCallback.Stub() {
            public void onNavigationEvent(int i, Bundle b) { }
            public void extraCallback(String s, Bundle b) { }
            public void onMessageChannelReady(Bundle b) { }
            public void onPostMessage(String s, Bundle b) { }
            public void onRelationshipValidationResult(int i, Uri u, boolean r, Bundle b) { }
            public Bundle extraCallbackWithResult(String s, Bundle b) { return null; }
        };
        b client = new b.a.a_2(service);
        assertTrue(client.h3(7L));
        assertEquals(7L, warmed[0]);
        assertFalse(client.newSession(callback));
        // The callback that reached the stub must have the very Stub passed in as its binder.
        assertSame(callback, session[0].asBinder());
    }

    /**
     * Returns the exception rather than throwing it, so each method body can read throw no().
     */
    private static UnsupportedOperationException no() {
        return new UnsupportedOperationException();
    }
}
