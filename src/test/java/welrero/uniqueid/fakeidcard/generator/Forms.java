package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers that use a form and read a card screen the way a user would. */
class Forms {

    static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** Fills the EditTexts R.id.editText1.. of {@code form} in order. */
    static void fill(Activity form, String... values) {
        int[] ids = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText6, R.id.editText7};
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    /** A 300 x 200 JPEG, half red and half blue. */
    static File picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = 150; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Select image -> Choose from Gallery -> a picture -> CropActivity Save, back on the form. */
    static void photo(Activity form) throws Exception {
        form.findViewById(R.id.selectImage).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        crop(form);
    }

    /** Runs the CropActivity that {@code form} started, presses Save and hands the result back. */
    static void crop(Activity form) throws Exception {
        Intent cropIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity crop = Screens.open(cropIntent);
        crop.findViewById(R.id.save).performClick();
        shadowOf(form).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Taps the signature box, draws a stroke on Signature_Activity, presses Done; returns its result. */
    static Intent sign(Activity form) throws Exception {
        form.findViewById(R.id.lybd).performClick();
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity pad = Screens.open(intent);
        draw(pad.findViewById(R.id.signaturePad));
        pad.findViewById(R.id.done).performClick();
        assertTrue(pad.isFinishing());
        shadowOf(form).receiveResult(intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        return shadowOf(pad).getResultIntent();
    }

    static void draw(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 20; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 40 + i * 10, 40 + (i % 4) * 15, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 240, 40, 0));
    }

    static void done(Activity form) {
        shadowOf(form).clickMenuItem(R.id.done);
    }

    /** Every text shown on the card (R.id.ly). */
    static List<String> texts(Activity card) {
        List<String> texts = new ArrayList<>();
        collect(card.findViewById(R.id.ly), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator").listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * Opens the card screen {@code form} started, checks it shows {@code values}, lets its delay
     * pass and checks a PNG of it was saved; returns the card screen.
     */
    static Activity card(Activity form, Class<?> type, String name, String... values) throws Exception {
        int before = saved().length;
        Activity card = Screens.next(form);
        assertEquals(type, card.getClass());
        assertTrue(texts(card).containsAll(Arrays.asList(values)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("Image save into your Gallery..!", ShadowToast.getTextOfLatestToast());
        File[] files = saved();
        assertEquals(before + 1, files.length);
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(newest(files))) {
            in.read(head);
        }
        assertEquals("PNG", new String(head, 1, 3));
        Screens.png(card, name);
        return card;
    }

    /** Opens the floating menu and taps item {@code label}'s label, or its icon where the label does nothing. */
    static Intent floating(Activity card, String label) {
        while (shadowOf(card).getNextStartedActivity() != null) {
            // earlier screens' intents are not this tap's
        }
        card.findViewById(R.id.label_list_sample_rfab).performClick();
        ArrayList<View> labels = new ArrayList<>();
        card.getWindow().getDecorView().findViewsWithText(labels, label, View.FIND_VIEWS_WITH_TEXT);
        View tapped = labels.get(0);
        tapped.performClick();
        Intent started = shadowOf(card).getNextStartedActivity();
        if (started == null) {
            ((ViewGroup) tapped.getParent()).findViewById(com.wangjie.rapidfloatingactionbutton.R.id.rfab__content_label_list_icon_iv).performClick();
            started = shadowOf(card).getNextStartedActivity();
        }
        return started;
    }

    /** Presses Share and returns the file the share intent sends. */
    static Uri shared(Activity card) {
        shadowOf(card).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    static File newest(File[] files) {
        File newest = files[0];
        for (File f : files) {
            if (f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        return newest;
    }
}
