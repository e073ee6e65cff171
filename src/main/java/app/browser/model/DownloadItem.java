/*
 * Holds one download's details as strings and flags, and is serializable so DownloadList can save
 * it; fileName derives a name from the link, and sizeText formats the size for display.
 */
package app.browser.model;

import java.io.Serializable;

public class DownloadItem implements Serializable {
    public String size;
    public String type;
    public String link;
    public String name;
    public String page;
    public String website;
    public String details;
    public boolean chunked;
    public boolean checked;
    public boolean expanded;

    public DownloadItem(){
        chunked = false;
        checked = false;
        expanded = false;
    }


    public String fileName(){
        try {
            String id = link.split("." + type)[0].split("/")[link.split("." + type)[0].split("/").length - 1];
            return id + "." + type;
        } catch (Exception e) {
            // Falls back to name when link is null or the split leaves no piece to index.
            return name;
        }
    }

    public String sizeText() {
        String sSize = "";
        float fSize;
        try {
            // size holds bytes, and dividing by 1048576 gives megabytes. For example, "1572864"
            // becomes 1.5 and returns "1.5 mb", and "2147483648" becomes 2048 and returns "2.0
            // gb".
            fSize = Float.parseFloat(size)/1048576;
            if (fSize > 1024) {
                return Math.floor(fSize/1024) + " gb";
            }
            if (fSize > 10) {
                return Math.floor(fSize) + " mb";
            }
            sSize = fSize + "";
            if (sSize.length() < 5) {
                return fSize + " mb";
            }
            // Longer values are cut to four characters, e.g. 1.1773739 becomes "1.17".
            sSize = sSize.substring(0,4);
            sSize += " mb";
        }
        catch (Exception e) {
        }
        // A null or non-numeric size ends here with an empty string.
        return sSize;
    }

    @Override
    public String toString() {
        return "Video{" +
                "size='" + size + '\'' +
                ", type='" + type + '\'' +
                ", link='" + link + '\'' +
                ", name='" + name + '\'' +
                ", page='" + page + '\'' +
                ", website='" + website + '\'' +
                ", details='" + details + '\'' +
                ", chunked=" + chunked +
                ", checked=" + checked +
                ", expanded=" + expanded +
                '}';
    }

}
