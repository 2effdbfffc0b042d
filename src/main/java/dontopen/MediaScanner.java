package dontopen;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Hands a saved file to the media scanner so that it shows in the gallery.
 */
public class MediaScanner {
    public static void scanFile(Context context, File file, String mime) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{mime}, null);
    }
}
