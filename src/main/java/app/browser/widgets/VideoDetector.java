package app.browser.widgets;

import android.os.Handler;
import android.os.HandlerThread;

import app.browser.ui.BrowserFragment;

import java.util.ArrayDeque;
import java.util.Queue;

public final class VideoDetector {

    public Handler handler;
    public Queue<DetectTask> pending;

    public VideoDetector(BrowserFragment.BrowserTabListener listener){
        pending = new ArrayDeque<>();
        // getLooper only returns a looper once the thread has started, so start comes first.
        // Anything posted to handler runs on this thread.
        HandlerThread thread = new HandlerThread("Video Detect Thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public class DetectTask{

    }

}
