/*
 * Lists the files in the save folder, sorts them by modification time with the newest first, and
 * shows each one as a grid cell decoded straight from disk. A missing or unreadable folder gives
 * an empty grid.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * My Creation: the card images saved in "Fake Id Generator" on external storage, newest first.
 */
public class MyGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gallery);
        // listFiles returns null when the folder does not exist or cannot be read, and that case
        // becomes an empty list.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator").listFiles();
        List<File> files = new ArrayList<>(saved == null ? Collections.<File>emptyList() : Arrays.asList(saved));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        GridView gridView = (GridView) findViewById(R.id.gridView);
        // Resource 0 is never inflated, because getView builds its own ImageView.
        gridView.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Every cell is 400 px tall and fills the column width, whatever the image size.
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 halves width and height, so a 1080x1920 file decodes as
                // 540x960, a quarter of the pixels. A file that is not an image decodes to null
                // and leaves its cell blank.
                options.inSampleSize = 2;
                imageView.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath(), options));
                return imageView;
            }
        });
    }
}
