/*
 * Holds the download entries and persists them to downloads.dat in the app's files directory with
 * Java serialization. add turns a suggested name into one that is free both in the download folder
 * and among the existing entries, then appends a new DownloadItem; first returns the head of the
 * list. load falls back to an empty list when the file is missing or unreadable, and save
 * overwrites the file with the whole list.
 */
package app.browser.model;

import android.content.Context;

import com.zalmelia.browser.Helpers.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadList implements Serializable {

    public List<DownloadItem> items;

    public DownloadList() {
        items = new ArrayList<>();
    }

    // Appends " n" to the name until it is free both on disk and in this list
    public final String uniqueFileName(String name, String extension){
        // Keeps word characters, spaces, parentheses, apostrophes, exclamation marks, square
        // brackets and hyphens, so "My Video?" becomes "My Video".
        String sanitizedFileName = name.replaceAll("[^\\w ()'!\\[\\]\\-]", "").trim();
        String file;
        // Names are capped at 127 characters, and an empty result falls back to "video".
        if (sanitizedFileName.length() > 127) {
            file = sanitizedFileName.substring(0, 127);
        } else if (sanitizedFileName.equals("")) {
            file = "video";
        } else {
            file = sanitizedFileName;
        }

        File file2 = new File(DownloadManager.getDownloadPath(), file + "." + extension);

        StringBuilder sb = new StringBuilder(file);
        int n = 0;
        // The disk check includes the extension: if "My Video.mp4" exists, the name becomes "My
        // Video 1", then "My Video 2" and so on.
        while (file2.exists()) {
            n++;
            sb = new StringBuilder(file);
            sb.append(" ");
            sb.append(n);
            file2 = new File(DownloadManager.getDownloadPath(), sb + "." + extension);
        }
        String newName = sb.toString();
        boolean found = true;
        // Item names are stored without an extension, so the bare name is compared here. n carries
        // on from the disk loop, so "My Video 1" already taken in the list gives "My Video 2".
        while (found){
            newName = sb.toString();
            found = false;
            for (DownloadItem item: items) {
                if (item.name.equals(newName))
                    found = true;
            }
            if (found){
                n++;
                sb = new StringBuilder(file);
                sb.append(" ");
                sb.append(n);
            }
        }
        return sb.toString();
    }

    public static DownloadList load(Context context){
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        File file = new File(context.getFilesDir(), "downloads.dat");
        DownloadList downloadList = new DownloadList();

        if (file.exists()){
            try {
                fi = new FileInputStream(file);
                oi = new ObjectInputStream(fi);
                downloadList = (DownloadList) oi.readObject();
                oi.close();
                fi.close();
                downloadList.toString();

            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
                // A failed read skips the closes above.
                try {
                    if (fi != null) fi.close();
                } catch (IOException ignored) {
                }
            }
        }
        return downloadList;
    }

    public void add(String size, String type, String link, String name, String page, boolean chunked, String website) {
        // The stored name is the unique name without its extension; details, checked and expanded
        // keep their defaults.
        String uniqueName = uniqueFileName(name, type);
        DownloadItem video = new DownloadItem();
        video.link = link;
        video.name = uniqueName;
        video.page = page;
        video.size = size;
        video.type = type;
        video.chunked = chunked;
        video.website = website;
        items.add(video);
    }

    public DownloadItem first() {
        // Returns null, not an exception, on an empty list.
        if (items.size() > 0) {
            return items.get(0);
        }
        else {
            return null;
        }
    }

    public void save(Context context){
        FileOutputStream f;
        try {
            File file = new File(context.getFilesDir(), "downloads.dat");
            f = new FileOutputStream(file);
            ObjectOutputStream obj = new ObjectOutputStream(f);
            // Every DownloadItem in items must stay Serializable, or the write fails and only the
            // stack trace is printed.
            obj.writeObject(this);
            obj.close();
            f.close();
            this.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
