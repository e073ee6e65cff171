// Stand-in for wseemann's FFmpegMediaMetadataRetriever library: the real one loads native FFmpeg
// libraries built for Android devices, which cannot load on this JVM. It opens the url and answers
// what the response tells (size, content type); what only decoding could tell is null.
package wseemann.media;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

public class FFmpegMediaMetadataRetriever {

    public static final String METADATA_KEY_DURATION = "duration";
    public static final String METADATA_KEY_FILESIZE = "filesize";
    public static final String METADATA_KEY_VIDEO_CODEC = "video_codec";

    private URLConnection connection;

    public void setDataSource(String path) throws IllegalArgumentException {
        try {
            URLConnection opened = new URL(path).openConnection();
            opened.connect();
            // Reading the headers makes a failed request throw here, as the real one fails here.
            opened.getInputStream().close();
            this.connection = opened;
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String extractMetadata(String key) {
        if (this.connection == null) {
            return null;
        }
        if (METADATA_KEY_FILESIZE.equals(key)) {
            return this.connection.getHeaderField("content-length");
        }
        if (METADATA_KEY_VIDEO_CODEC.equals(key)) {
            return this.connection.getContentType();
        }
        return null;
    }

    public void release() {
        this.connection = null;
    }
}
