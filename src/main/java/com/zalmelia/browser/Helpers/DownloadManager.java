/*
 * IntentService queues the intents and runs onHandleIntent for each one on a single worker thread,
 * so only one download is ever active. The static fields are the only link to the UI. Callers
 * reset them with prepareDownload before starting the service, and the worker then updates them.
 * Three posts to the main thread tell page of the start, the end or a failure. The extras link,
 * name, type, size and chunked describe each download.
 */
package com.zalmelia.browser.Helpers;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import app.browser.ui.DownloadQueue;
import app.browser.ui.RefreshRunnable;
import app.browser.ui.ResetRunnable;

import com.zalmelia.browser.KrakenApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one video per intent, one after another, to the download folder as name.type.
 * DownloadsFragment reads the progress from the static fields while a download runs.
 */
public class DownloadManager extends IntentService {

    /**
     * Bytes counted so far; DownloadsFragment's progress updater keeps it in step with the file
     */
    public static long downloadedBytes;

    /**
     * Length of the running download, 0 while unknown
     */
    public static long totalBytes;

    /**
     * Bytes gained between two runs of the progress updater
     */
    public static long lastSpeed;

    /**
     * File the running download streams to
     */
    public static File currentFile;

    /**
     * Chunked downloads are gathered in memoryBuffer and written out at the end
     */
    public static boolean inMemory;

    /**
     * Buffer of a chunked download
     */
    public static ByteArrayOutputStream memoryBuffer;

    /**
     * Set when a download is handed to the service, cleared when it ends or fails
     */
    public static boolean running;

    /**
     * Set when the last download failed, until the next one is prepared
     */
    public static boolean failed;

    /**
     * The Downloading page that is told of start, end and failure; the last one shown, read on
     * the UI thread when each is told
     */
    public static DownloadQueue page;

    public DownloadManager() {
        // The name labels the service's worker thread.
        super("DownloadManager");
    }

    /**
     * Resets the progress before a download is handed to the service
     */
    public static void prepareDownload() {
        downloadedBytes = 0;
        totalBytes = 0;
        lastSpeed = 0;
        currentFile = null;
        memoryBuffer = null;
        // running is set here, before the service picks up the intent, so the page sees a download
        // under way at once.
        failed = false;
        running = true;
    }

    /**
     * The app's external Downloads folder, created if missing; null when there is no external
     * storage
     */
    public static String getDownloadPath() {
        File folder = KrakenApp.instance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (folder == null) {
            return null;
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String link = intent.getStringExtra("link");
        final String name = intent.getStringExtra("name");
        final String type = intent.getStringExtra("type");
        final String size = intent.getStringExtra("size");
        // Read before the connection opens; below it decides whether the bytes go to memory or
        // straight to the file.
        inMemory = intent.getBooleanExtra("chunked", false);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            final URLConnection connection = new URL(link).openConnection();
            connection.connect();
            // Example: a header of "1048576" sets totalBytes to 1048576. A value that is not a
            // number throws NumberFormatException and ends as a failure.
            final String contentLength = connection.getHeaderField("content-length");
            // Without a content-length header the size the list knew is used, if any.
            if (contentLength != null) {
                totalBytes = Long.parseLong(contentLength);
            } else if (size != null) {
                totalBytes = Long.parseLong(size);
            }
            // An existing file with the same name is overwritten.
            final File file = new File(getDownloadPath(), name + "." + type);
            final InputStream in = connection.getInputStream();
            final OutputStream out;
            if (inMemory) {
                memoryBuffer = new ByteArrayOutputStream();
                out = memoryBuffer;
            } else {
                // Only the streamed case sets currentFile. A chunked download leaves it null, as
                // prepareDownload set it.
                currentFile = file;
                out = new FileOutputStream(file);
            }
            // Posted only once the stream and its target are ready, so the refresh sees totalBytes
            // and the file or buffer already set.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (page != null) {
                        new RefreshRunnable(page).run();
                    }
                }
            });
            final byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB blocks and leaves downloadedBytes untouched.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
            if (inMemory) {
                final FileOutputStream fileOut = new FileOutputStream(file);
                // The whole body sits in memory until this point, so a chunked download needs heap
                // for its full size.
                memoryBuffer.writeTo(fileOut);
                fileOut.close();
            }
            // Cleared before the post, so the page's completion handler already sees running as
            // false.
            running = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (page != null) {
                        page.onDownloadComplete();
                    }
                }
            });
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            running = false;
            // Set before the post, so ResetRunnable, running on the UI thread, can read it.
            failed = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (page != null) {
                        new ResetRunnable(page).run();
                    }
                }
            });
        }
    }
}
