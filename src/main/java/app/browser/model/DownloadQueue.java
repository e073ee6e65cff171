/*
 * A serializable holder for a list of download items, created empty.
 */
package app.browser.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadQueue implements Serializable {

    public List<DownloadItem> items;

    public DownloadQueue(){
        items = new ArrayList<>();
    }

}
