/*
 * Content provider that serves one file: every URI it receives maps to temp.jpg in the app's
 * private files directory, opened in the mode the caller asks for. It answers no queries and
 * changes no rows, so opening the file through openFile is its only working operation.
 */
package dontopen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Where the camera writes its photo when external storage is not mounted: CONTENT_URI opens the
 * forms' temp file in getFilesDir().
 */
public class DefaultImageUri extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://welrero.uniqueid.fakeidcard.generator.image/temp.jpg");

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri argument is not read, so any path under this authority opens the same file.
        // parseMode turns a mode string such as "w" into the matching open flags.
        File file = new File(getContext().getFilesDir(), "temp.jpg");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
