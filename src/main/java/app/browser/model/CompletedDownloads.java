/*
 * Keeps a list of completed download names and persists the whole object to completed.dat in the
 * app's files directory with Java serialization. save writes the object and overwrites the file.
 * The static load reads it back and falls back to a new empty instance when the file is absent or
 * cannot be read.
 */
package app.browser.model;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompletedDownloads implements Serializable {

    /**
     * The list holds only Strings, so it serializes along with the object.
     */
    public List<String> completedNames;

    public CompletedDownloads(){
        completedNames = new ArrayList<>();
    }

    public void save(Context context){
        FileOutputStream f;
        try {
            File file = new File(context.getFilesDir(), "completed.dat");
            f = new FileOutputStream(file);
            ObjectOutputStream obj = new ObjectOutputStream(f);
            // Writes this object and its list as one graph, so load must cast the result back to
            // this same class.
            obj.writeObject(this);
            obj.close();
            f.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static CompletedDownloads load(Context context){
        FileInputStream fi = null;
        ObjectInputStream oi = null;
        File file = new File(context.getFilesDir(), "completed.dat");
        // This default is returned unchanged if the file does not exist or reading fails.
        CompletedDownloads downloadList = new CompletedDownloads();
        if (file.exists()){
            try {
                fi = new FileInputStream(file);
                oi = new ObjectInputStream(fi);
                downloadList =  (CompletedDownloads) oi.readObject();
                oi.close();
                fi.close();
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
    
}
