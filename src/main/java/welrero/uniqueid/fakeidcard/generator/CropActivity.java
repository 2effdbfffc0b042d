/*
 * Loads the image at the given path, lets CropImageView's frame pick a region, and on save
 * overwrites the file with the cropped JPEG. The intent's aspectX and aspectY shape the frame. A
 * file that cannot be decoded ends the screen at once with no result set, which the caller
 * receives as RESULT_CANCELED.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at "image-path" to the frame the user sets, scales it to outputX x outputY when
 * "scale" is set, writes it back over "image-path" and returns that path (request code 3 of the
 * photo forms).
 */
public class CropActivity extends Activity {
    private CropImageView imageView;
    private Bitmap bitmap;
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image-path");
        bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            Log.e("CropActivity", "cannot read " + imagePath);
            finish();
            return;
        }
        imageView = (CropImageView) findViewById(R.id.image);
        // Both ratios default to 1, a square frame. They are set before the bitmap so that the
        // view's next layout builds the frame with them.
        imageView.aspectX = intent.getIntExtra("aspectX", 1);
        imageView.aspectY = intent.getIntExtra("aspectY", 1);
        imageView.setImageBitmap(bitmap);

        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // The crop rect is used as pixel coordinates of the decoded bitmap, and createBitmap needs
        // it to lie inside that bitmap.
        Rect r = imageView.highlight.getCropRect();
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        Intent intent = getIntent();
        if (intent.getBooleanExtra("scale", false)) {
            // A missing outputX or outputY keeps that side of the crop. For example, a 300x200
            // crop with only outputX 150 becomes 150x200.
            cropped = Bitmap.createScaledBitmap(cropped, intent.getIntExtra("outputX", r.width()), intent.getIntExtra("outputY", r.height()), true);
        }
        try {
            // The source file is overwritten at JPEG quality 90. A write error sets
            // RESULT_CANCELED, and the screen finishes either way.
            FileOutputStream out = new FileOutputStream(imagePath);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        } catch (IOException e) {
            Log.e("CropActivity", "cannot write " + imagePath, e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
