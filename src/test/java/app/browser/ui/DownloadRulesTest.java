/*
 * Checks the rules behind download jobs with no screen shown: how file names are kept unique
 * against both the disk and the queue, how byte counts and durations become text, and how the
 * progress updater works out speed and time left. The updater reads the static fields of
 * DownloadManager, so the last test sets them directly and restores in-memory mode off at the end.
 */
package app.browser.ui;

import static org.junit.Assert.*;

import android.os.*;
import app.browser.model.*;
import app.browser.widgets.*;
import com.zalmelia.browser.Helpers.*;
import com.zalmelia.browser.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import java.io.*;

/** Rules of the download jobs: unique names, size texts, formats, speed and time left. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Test
    public void uniqueFileNamesSkipFilesOnDiskAndNamesInTheList() throws Exception {
        // "clip" and "clip 1" already exist on disk, so the first free name is "clip 2".
        File dir = new File(DownloadManager.getDownloadPath());
        assertTrue(new File(dir, "clip.mp4").createNewFile() && new File(dir, "clip 1.mp4").createNewFile());
        DownloadList list = new DownloadList();
        assertEquals("clip 2", list.uniqueFileName("clip", "mp4"));
        // Adding an item named clip takes a name within the list itself, so the next free name
        // moves on to "clip 3".
        list.add(null, "mp4", "http://127.0.0.1:9/v", "clip", "page", false, "site");
        assertEquals("clip 3", list.uniqueFileName("clip", "mp4"));
        // ':' and '?' are dropped and spaces kept, giving "Clip part 1".
        assertEquals("Clip part 1", list.uniqueFileName("Clip: part 1?", "mp4"));
        // A name made only of dropped characters falls back to "video".
        assertEquals("video", list.uniqueFileName("???", "mp4"));
        // A 200-character name is cut to 127 characters.
        assertEquals(127, list.uniqueFileName(new String(new char[200]).replace('\0', 'a'), "mp4").length());
    }

    /**
     * Builds a bare item with only its size set and returns its display text.
     */
    static String sizeText(String bytes) {
        DownloadItem item = new DownloadItem();
        item.size = bytes;
        return item.sizeText();
    }

    @Test
    public void sizeTextsAndMetadataFormats() {
        // 5242880 is 5 × 1024², so sizes use binary units; 3294067 / 1048576 is about 3.1415,
        // shown as "3.14 mb"; a null size gives an empty text.
        assertEquals("5.0 mb", sizeText("5242880"));
        assertEquals("3.14 mb", sizeText("3294067"));
        assertEquals("15.0 mb", sizeText("16462643"));
        assertEquals("2.0 gb", sizeText("2899102925"));
        assertEquals("", sizeText(null));
        // 3725500 ms is 1 h 2 min 5.5 s, shown as "01:02:05.500"; a null duration gives null.
        assertEquals("01:02:05.500", VideoMetadata.formatDuration(null, "3725500"));
        assertEquals("01:00:00.0", VideoMetadata.formatDuration(null, "90000000"));
        assertNull(VideoMetadata.formatDuration(null, null));
        // 1536 is 1.5 × 1024, so "1.5 kB"; text that is not a number gives null.
        assertEquals("1.5 kB", VideoMetadata.formatFileSize(null, "1536"));
        assertEquals("0", VideoMetadata.formatFileSize(null, "0"));
        assertNull(VideoMetadata.formatFileSize(null, "n/a"));
    }

    @Test
    public void progressUpdaterWorksOutSpeedAndTimeLeft() throws Exception {
        // The fragment is built by hand and never attached; only the fields the updater uses are
        // set.
        DownloadsFragment screen = new DownloadsFragment();
        screen.activity = Robolectric.buildActivity(MainActivity.class).get();
        screen.inProgressFragment = new DownloadQueue();
        screen.handler = new Handler(Looper.getMainLooper());
        DownloadsFragment.ProgressUpdater updater = screen.new ProgressUpdater();
        // The partial file is 620000 bytes long; each run takes the speed as file length minus
        // downloadedBytes, and the time left as (total − 620000) / speed. Case 1: 120000 B/s with
        // 1200000 left gives "10s"; case 2: 1 B/s with 3725 left gives "1h 2m 5s"; case 3: 1 B/s
        // with 125 left gives "2m 5s".
        File file = File.createTempFile("part", ".mp4");
        new RandomAccessFile(file, "rw").setLength(620000);
        DownloadManager.currentFile = file;
        long[][] cases = {{500000, 1820000}, {619999, 620000 + 3725}, {619999, 620000 + 125}};
        String[] eta = {"10s", "1h 2m 5s", "2m 5s"};
        for (int i = 0; i < cases.length; i++) {
            DownloadManager.downloadedBytes = cases[i][0];
            DownloadManager.totalBytes = cases[i][1];
            updater.run();
            assertEquals(620000 - cases[i][0], DownloadManager.lastSpeed);
                assertEquals(eta[i], screen.inProgressFragment.formattedETA);
        }
        // The last speed, 1 byte per second, reads "1 B".
        assertEquals("1 B", screen.inProgressFragment.speedReadable);

        // In memory mode the updater measures the buffer instead of the file: 120000 bytes since 0
        // downloaded gives "120 kB".
        DownloadManager.inMemory = true;
        DownloadManager.memoryBuffer = new ByteArrayOutputStream();
        DownloadManager.memoryBuffer.write(new byte[120000]);
        DownloadManager.downloadedBytes = 0;
        updater.run();
        assertEquals("120 kB", screen.inProgressFragment.speedReadable);
        assertEquals("0s", screen.inProgressFragment.formattedETA);
        DownloadManager.inMemory = false;
        // Drops any pending run of the updater from the main handler so it does not carry into
        // later tests.
        screen.handler.removeCallbacks(updater);
    }
}
