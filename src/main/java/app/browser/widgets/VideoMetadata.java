/*
 * Holds the FFmpeg metadata retriever used for detail fetches, the callback type that receives the
 * details text, and two formatters that turn millisecond and byte strings into display text,
 * returning null when the input is not a number.
 */
package app.browser.widgets;

import java.text.DecimalFormat;
import java.util.Locale;

import wseemann.media.FFmpegMediaMetadataRetriever;

public final class VideoMetadata {

    public FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();

    public interface MetadataCallback{
        public void onMetadataFetch(String details);
    }

    public static String formatDuration(VideoMetadata metadata, String milliseconds){
        String duration;
        try {
            long seconds = Long.parseLong(milliseconds) / 1000;

            long ms = Long.parseLong(milliseconds) % 1000;
            long s = seconds % 60;
            long m = (seconds / 60) % 60;
            long h = (seconds / (60 * 60)) % 24;
            // E.g. "3725042" gives 3725 s and 42 ms, so 1 h, 2 min and 5 s: "01:02:05.42".
            duration = String.format(Locale.US, "%02d:%02d:%02d.%d", h, m, s, ms);
        }catch (NumberFormatException ex){
            return null;
        }
        return duration;
    }

    public static String formatFileSize(VideoMetadata metadata, String bytes){
        String fileSize;
        try {
            long filesize = Long.parseLong(bytes);

            if (filesize <= 0) {
                return "0";
            }

            final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
            // Counts how many times 1024 divides the size: 1536 gives a log ratio of 1.06, so
            // group 1 and "1.5 kB"; 500 gives group 0 and "500 B".
            int digitGroups = (int) (Math.log10(filesize) / Math.log10(1024));
            fileSize = new DecimalFormat("#,##0.#").format(filesize / Math.pow(1024, digitGroups))
                                    + " " + units[digitGroups];
        }catch (NumberFormatException er){
            return null;
        }

        return fileSize;
    }
}
