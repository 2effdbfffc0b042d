/*
 * Robolectric tests, run with native graphics so that bitmaps really decode and draw, that drive
 * the app's shared screens through their views. Each test builds its activity fresh with
 * buildActivity(...).setup(), clicks or touches views, and then checks the started intent, the
 * result code or the saved file through shadowOf. The crop and photo tests share the file from
 * Forms.picture(), which the assertions treat as a 300 x 200 image whose right half is blue.
 * HighlightView is also tested alone on a 400 x 300 image with an identity matrix, so its view and
 * image coordinates coincide.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 5 and 19: the start screen, cropping a photo, My Creation. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedScreensTest {

    @Test
    public void startScreenOpensCardListMyCreationAndExitScreen() throws Exception {
        Activity start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        start.findViewById(R.id.mycreation).performClick();
        // getNextStartedActivity pops the queue oldest first, so this reads the My Creation intent
        // before the next click queues another.
        assertEquals(MyGalleryActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start = Robolectric.buildActivity(Start_Activity.class).setup().get();
        // Back on the start screen must open the exit screen and finish, not just close.
        start.onBackPressed();
        assertEquals(MoreAppsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    /**
     * Both the down time and the event time are now and the meta state is 0; each call is one step
     * of a gesture, so callers send DOWN, MOVE and UP in that order.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void cropSavesTheFrameMovedByTouchAtOutputSize() throws Exception {
        File picture = Forms.picture();
        // The frame is held at 5:6 while the saved file is scaled to 200 x 250.
        Intent intent = new Intent().putExtra("image-path", picture.getPath()).putExtra("scale", true)
                .putExtra("outputX", 200).putExtra("outputY", 250).putExtra("aspectX", 5).putExtra("aspectY", 6);
        Activity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        // With the image 200 high, a 5:6 frame is 200 x 5 / 6 ≈ 167 wide, which leaves (300 - 167)
        // / 2 ≈ 66 on each side: 66 to 233.
        CropImageView view = (CropImageView) crop.findViewById(R.id.image);
        // 5:6 in a 300 x 200 image: as tall as the image, centred.
        assertEquals(new Rect(66, 0, 233, 200), view.highlight.getCropRect());

        // Drag the frame far right: it stops at the image's edge.
        Rect shown = view.highlight.displayRect;
        // Pressing at the centre of the on-screen frame grabs its inside, so the gesture moves the
        // frame instead of resizing it, and 1000 px reaches well past the image.
        touch(view, MotionEvent.ACTION_DOWN, shown.centerX(), shown.centerY());
        touch(view, MotionEvent.ACTION_MOVE, shown.centerX() + 1000, shown.centerY());
        touch(view, MotionEvent.ACTION_UP, shown.centerX() + 1000, shown.centerY());
        Rect frame = view.highlight.getCropRect();
        // The right edge is clamped at the image width of 300, and the left edge is shown to have
        // moved with it.
        assertEquals(300, frame.right);
        assertTrue(frame.left > 66);
        Screens.png(crop, "crop");

        crop.findViewById(R.id.save).performClick();
        // Save answers OK with the same path, so the crop overwrites the input file in place.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(picture.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the size is read here; no pixels are decoded.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getPath(), size);
        assertEquals(200, size.outWidth);
        assertEquals(250, size.outHeight);
        // The frame was moved onto the blue half.
        int pixel = BitmapFactory.decodeFile(picture.getPath()).getPixel(190, 125);
        // In an ARGB int the low byte is blue and bits 16 to 23 are red, so this asserts a
        // strongly blue pixel near the right of the 200-wide output.
        assertTrue((pixel & 0xff) > 200 && ((pixel >> 16) & 0xff) < 60);
    }

    @Test
    public void cropCancelLeavesThePictureAlone() throws Exception {
        File picture = Forms.picture();
        // The file length is a cheap check that discarding wrote nothing to the picture.
        long length = picture.length();
        Intent intent = new Intent().putExtra("image-path", picture.getPath()).putExtra("aspectX", 1).putExtra("aspectY", 1);
        Activity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        crop.findViewById(R.id.discard).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(length, picture.length());
    }

    /**
     * Both photo routes end here, so both must reach a visible preview holding a bitmap 200 px
     * wide.
     */
    private static void assertPreview(Activity form) {
        ImageView preview = (ImageView) form.findViewById(R.id.showImage);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(200, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void photoFromGalleryWithStorageMounted() throws Exception {
        // With storage mounted, the form's temporary copy is expected in the external storage
        // directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity form = Robolectric.buildActivity(CollegeIdCreateActivity.class).setup().get();
        Forms.photo(form);
        assertPreview(form);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "temp.jpg").exists());
    }

    /** Take Photo without external storage: the camera writes through DefaultImageUri into the form's file. */
    @Test
    public void photoFromCameraWithoutStorage() throws Exception {
        Activity form = Robolectric.buildActivity(EmployeeBadgeCreateActivity.class).setup().get();
        form.findViewById(R.id.selectImage).performClick();
        // Item 0 of the chooser dialog starts the camera, as the assertion on the next intent's
        // action checks.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No camera runs under Robolectric, so the test writes the picture to the output URI the
        // form supplied, as a camera app would.
        try (OutputStream out = form.getContentResolver().openOutputStream(output)) {
            Files.copy(Forms.picture().toPath(), out);
        }
        // The result intent is empty, so the form has to read the photo from its own output URI,
        // not from the result data.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Forms.crop(form);
        assertPreview(form);
        // Without mounted storage, the temporary file lives in the app's private files directory
        // instead.
        assertTrue(new File(form.getFilesDir(), "temp.jpg").exists());
    }

    private static HighlightView frame(RectF crop, boolean fixedAspect) {
        // A bare View hosts the frame, with an identity matrix on a 400 x 300 image, so the touch
        // points below are image coordinates.
        HighlightView highlight = new HighlightView(new View(RuntimeEnvironment.getApplication()));
        highlight.setup(new Matrix(), new Rect(0, 0, 400, 300), crop, false, fixedAspect);
        return highlight;
    }

    @Test
    public void highlightHandlesAreFoundByTouchTolerance() {
        HighlightView highlight = frame(new RectF(100, 100, 300, 200), false);
        // Going by these cases, 32 means move, 2 the left edge, 4 the right, 16 the bottom, and 1
        // is present in every non-move result.
        assertEquals(32, highlight.getHandleAt(200, 150));      // inside: move
        // The point 105 lies 5 px inside the left edge, so edges are grabbed within a tolerance,
        // not only exactly on the line.
        assertEquals(1 | 2, highlight.getHandleAt(105, 150));   // left edge
        assertEquals(1 | 4 | 16, highlight.getHandleAt(295, 195)); // bottom-right corner
        assertEquals(1, highlight.getHandleAt(10, 10));          // far outside: nothing to grab
    }

    @Test
    public void highlightGrowthIsCappedAndHasAMinimum() {
        HighlightView highlight = frame(new RectF(100, 100, 300, 200), false);
        // The 200-wide frame grows by 500 a side but stops at the image bounds 0 to 400, and its
        // height is untouched.
        highlight.growBy(500, 0);
        assertEquals(new Rect(0, 100, 400, 200), highlight.getCropRect());
        // Shrinking far past zero stops at a 25 x 25 minimum in each direction.
        highlight.growBy(-300, -100);
        assertEquals(25, highlight.getCropRect().width());
        assertEquals(25, highlight.getCropRect().height());
    }

    @Test
    public void highlightKeepsItsAspectAndStaysInsideWhenMoved() {
        HighlightView highlight = frame(new RectF(100, 100, 300, 200), true);
        // With a fixed 2:1 aspect, a 20 px drag of the right edge widens the frame from 200 to
        // 240, and its height follows, from 100 to 120.
        highlight.resize(1 | 4, 20, 0);
        Rect grown = highlight.getCropRect();
        assertEquals(240, grown.width());
        assertEquals(120, grown.height());
        // A move far left and down stops at the image's left and bottom edges, and the size is
        // kept.
        highlight.moveBy(-1000, 1000);
        Rect moved = highlight.getCropRect();
        assertEquals(0, moved.left);
        assertEquals(300, moved.bottom);
        assertEquals(240, moved.width());
    }

    @Test
    public void myCreationShowsTheSavedCardsNewestFirst() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator");
        folder.mkdirs();
        File older = new File(folder, "1000.jpg");
        File newer = new File(folder, "2000.jpg");
        for (File f : new File[]{older, newer}) {
            // Each card gets its own colour so the two can be told apart in the screenshot.
            android.graphics.Bitmap card = android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888);
            card.eraseColor(f == older ? android.graphics.Color.GREEN : android.graphics.Color.MAGENTA);
            try (FileOutputStream out = new FileOutputStream(f)) {
                card.compress(android.graphics.Bitmap.CompressFormat.PNG, 40, out);
            }
        }
        // The modification times are set explicitly so that newest first has a fixed answer even
        // though both files were written almost at once.
        older.setLastModified(1000000);
        newer.setLastModified(2000000);
        Activity gallery = Robolectric.buildActivity(MyGalleryActivity.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // The adapter's items are the File objects themselves, newest first.
        assertEquals(newer, grid.getAdapter().getItem(0));
        assertEquals(older, grid.getAdapter().getItem(1));
        Screens.png(gallery, "my_creation");
    }
}
