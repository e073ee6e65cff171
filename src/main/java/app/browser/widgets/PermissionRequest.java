/*
 * Subclasses supply onGranted. request either calls it at once or files the request under its code
 * and asks the system. The static handler removes the entry by its code, so each filed request is
 * answered at most once.
 */
package app.browser.widgets;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for one runtime permission and runs onGranted once it is granted: at once when it already
 * is, otherwise when the activity passes the user's answer to onRequestPermissionsResult.
 */
public abstract class PermissionRequest {

    /**
     * Requests waiting for the user's answer, by request code
     */
    private static final Map<Integer, PermissionRequest> pending = new HashMap<>();

    public final Activity activity;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public abstract void onGranted();

    public void request(String permission, int code) {
        if (ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_GRANTED) {
            this.onGranted();
        } else {
            // A second request with the same code before the answer arrives replaces the first,
            // and the first then never runs.
            pending.put(code, this);
            ActivityCompat.requestPermissions(this.activity, new String[]{permission}, code);
        }
    }

    /**
     * Called from the activity's onRequestPermissionsResult; a denied permission runs nothing
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequest request = pending.remove(requestCode);
        // Only the first result is checked, which matches the single permission that was sent. An
        // empty result runs nothing but still clears the entry.
        if (request != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            request.onGranted();
        }
    }
}
