/*
 * Receives calls from page JavaScript through the @JavascriptInterface methods and passes them on:
 * loading state and errors go to the JsCallback, log lines go to logcat, and video links either
 * start a TwitterDownloadTask or are queued through the callback.
 */
package app.browser.widgets;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import app.browser.web.TwitterDownloadTask;

public class JsBridge {

    public interface JsCallback{
        public void reportError(String msg);
        public void setLoading(boolean loading);
        public void queueDownload(String type, String link);
    }

    public JsCallback listener;
    public Activity activity;

    public JsBridge(Activity activity, JsCallback listener){
        this.activity = activity;
        this.listener = listener;
    }

    @JavascriptInterface
    public void showLoading(boolean loading){
        listener.setLoading(loading);
    }

    @JavascriptInterface
    public void onError(String msg){
        listener.reportError(msg);
    }

    @JavascriptInterface
    public void log(String msg){
        Log.e("JSLOG", "" + msg);
    }

    @JavascriptInterface
    public void downloadVideo(String type, String link){

        // Only the type "twitter" is handled here, posted to the UI thread because JavaScript
        // calls arrive on another thread; every other type goes to queueDownload unchanged.
        if(type.equals("twitter"))
            activity.runOnUiThread(new TwitterDownloadTask(activity, link));
        else
            listener.queueDownload(type, link);

        Log.e("LOG", link);
    }
}
