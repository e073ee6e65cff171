/*
 * One shared instance holds the script texts and an icon's markup in public fields. readAsset is
 * the static helper that turns an asset file into such a string.
 */
package app.browser.widgets;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The scripts injected into the pages of some sites, read from the assets once at launch.
 */
public class ScriptLoader {

    public static ScriptLoader instance;

    public String tiktokScript;
    public String instagramScript;
    public String facebookScript;
    public String downArrowSvg;

    /**
     * The asset's whole text as UTF-8; an asset that cannot be read gives an empty string.
     */
    public static String readAsset(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads in 4 KB blocks until -1 marks the end, so an asset of any length is taken
            // whole.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A caller cannot tell a failed read from an asset that is really empty.
            return "";
        }
    }
}
