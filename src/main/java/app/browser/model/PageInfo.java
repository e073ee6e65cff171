/*
 * Holds the title, URL, type and icon of one page; type starts as "link" and icon as null.
 */
package app.browser.model;

import android.graphics.Bitmap;

public class PageInfo {
    public String title;
    public String url;
    public String type;
    public Bitmap icon;

    public PageInfo(){
        title = "";
        url = "";
        type = "link";
        icon = null;
    }

}
