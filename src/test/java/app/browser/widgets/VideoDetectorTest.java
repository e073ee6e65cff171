/*
 * Checks that VideoDetector.extensionOf turns a content type into the file extension it is saved
 * under.
 */
package app.browser.widgets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VideoDetectorTest {

    @Test
    public void contentTypeGivesTheExtension() {
        assertEquals("mp4", VideoDetector.extensionOf("video/mp4"));
        // Parameters after the semicolon are dropped, and the Video/MP2T case shows that case does
        // not matter.
        assertEquals("webm", VideoDetector.extensionOf("video/webm; codecs=\"vp9\""));
        assertEquals("ts", VideoDetector.extensionOf("Video/MP2T"));
        // a video type without its own extension is saved as mp4
        assertEquals("mp4", VideoDetector.extensionOf("video/quicktime"));
    }
}
