/*
 * Exercises the signature pad, the exit screen that loads an app list over HTTP, and the push
 * message service under Robolectric. The exit tests point the screen at an address through the
 * moreapps.url system property: either a local HttpServer serving a TSV file, or a loopback port
 * expected to give no answer. They then poll the main looper until the grid gets an adapter. The
 * signature tests read the static SignatureHolder.signatureBitmap, and stop() resets it, the
 * property and any server after each test, so no test sees another's state.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import dontopen.SignatureHolder;
import moreapps.MoreAppsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6, 20 and 21: the signature pad, the exit screen against the more-apps stand-in, push messages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    /**
     * Set only by the test that starts a server; it stays null otherwise, so stop() skips it.
     */
    private HttpServer server;

    @After
    public void stop() {
        SignatureHolder.signatureBitmap = null;
        // Cleared so that each test sets its own address before opening the exit screen.
        System.clearProperty("moreapps.url");
        if (server != null) {
            // A delay of 0 closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void signatureTryAgainClearsAndDoneSavesTheDrawing() throws Exception {
        Activity pad = Robolectric.buildActivity(Signature_Activity.class, new Intent().putExtra("pos", 10)).setup().get();
        GestureOverlayView view = (GestureOverlayView) pad.findViewById(R.id.signaturePad);
        Forms.draw(view);
        // A drawn stroke leaves a gesture on the overlay; Try Again must clear it back to null.
        assertNotNull(view.getGesture());
        pad.findViewById(R.id.tryAgain).performClick();
        assertNull(view.getGesture());
        // A second stroke, so that Done has a drawing to save.
        Forms.draw(view);
        Screens.png(pad, "signature");
        pad.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        // The result intent carries the saved file's path under "signimg"; it must point to
        // signature.png at the external storage root.
        File file = new File(shadowOf(pad).getResultIntent().getStringExtra("signimg"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "signature.png"), file);
        assertTrue(file.length() > 0);
        // Done also keeps the bitmap in the static holder, which stop() resets.
        assertNotNull(SignatureHolder.signatureBitmap);
    }

    @Test
    public void signatureThatCannotBeSavedShowsWhyAndStays() throws Exception {
        Activity pad = Robolectric.buildActivity(Signature_Activity.class, new Intent().putExtra("pos", 10)).setup().get();
        File target = new File(Environment.getExternalStorageDirectory(), "signature.png");
        // Putting a directory where signature.png should go makes writing that file fail.
        target.delete();
        target.mkdirs();
        pad.findViewById(R.id.done).performClick();
        // On failure the pad stays open and its toast names the file.
        assertFalse(pad.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("signature.png"));
        // The directory is removed so later tests can write the file.
        target.delete();
    }

    @Test
    public void exitScreenListsTheServiceAppsSortedWithoutThisOne() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress for the URL.
        server = MoreAppsServer.start(Paths.get("stubs/server/moreapps/apps.tsv"), 0);
        System.setProperty("moreapps.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/admin/Api");
        Activity exit = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = (GridView) exit.findViewById(R.id.listapp);
        // The list arrives after the screen is set up, so this waits up to 100 × 50 ms = 5 s,
        // idling the main looper each time so posted results land, and stops as soon as an adapter
        // is set.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly three entries are expected, in the order of the names below.
        assertEquals(3, grid.getAdapter().getCount());
        String[] names = {"Birthday Cards", "Photo Frames", "Name Art"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((dontopen.AppItem) grid.getAdapter().getItem(i)).getAppName());
        }
        // Lets any work still queued on the main looper run before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.png(exit, "exit");
        // Position 1 is "Photo Frames"; tapping it opens its store link as a VIEW intent.
        grid.performItemClick(null, 1, 1);
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/apps/photo-frames", store.getDataString());

        // Back asks before leaving; Cancel, looked up on the exit screen's own views, returns to
        // the start screen and finishes this one.
        exit.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit..?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        exit.findViewById(R.id.cancel).performClick();
        assertEquals(Start_Activity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitScreenWithoutAnAnswerStaysEmptyAndExitCloses() throws Exception {
        // A loopback port the test expects to give no answer, so the fetch fails.
        System.setProperty("moreapps.url", "http://127.0.0.1:9/admin/Api");
        Activity exit = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        GridView grid = (GridView) exit.findViewById(R.id.listapp);
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A failed fetch still sets an adapter, an empty one, and that also ends the polling loop.
        assertEquals(0, grid.getAdapter().getCount());
        // The exit button finishes the screen with no prompt.
        exit.findViewById(R.id.exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void pushWithBodyNotifiesAndOpensSplashDataOnlyDoesNot() throws Exception {
        MyFCMService service = Robolectric.setupService(MyFCMService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with data but a null body must post no notification.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("k", "v"), null));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // The body becomes the notification text under a fixed title.
        service.onMessageReceived(new RemoteMessage("sender", Collections.<String, String>emptyMap(), "New cards inside"));
        List<Notification> all = shadowOf(manager).getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("Fake Id Card Generator", shadowOf(all.get(0)).getContentTitle());
        assertEquals("New cards inside", shadowOf(all.get(0)).getContentText());
        // The notification's tap target is a pending intent whose saved intent opens Splash.
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), open.getComponent().getClassName());
    }
}
