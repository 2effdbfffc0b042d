/*
 * Robolectric tests of the launcher splash, which point the settings database stub at a temporary
 * JSON file through the settings.database system property. They then advance the paused main
 * looper by 6.5 s so the splash's delayed start screen appears. The property is cleared after each
 * test, so later tests read an empty settings tree.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launcher's Splash reads the ad settings and opens the start screen after 6.5 s. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @After
    public void clearSettings() {
        // Without this, a later test would still read the file set by an earlier one.
        System.clearProperty("settings.database");
    }

    @Test
    public void splashReadsAdSettingsThenOpensStartScreen() throws Exception {
        File settings = File.createTempFile("settings", ".json");
        // The settings node has one child, whose keys match the settings object's public boolean
        // fields.
        Files.write(settings.toPath(), "{\"FakeIDCardAdclass\":{\"a\":{\"adsEnabled\":true,\"interstitialEnabled\":false}}}".getBytes());
        System.setProperty("settings.database", settings.getPath());

        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        // Starting from the package's launch intent checks that the manifest's launcher really is
        // Splash.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Screens.open(launch);
        assertTrue(splash instanceof Splash);
        // The database stub answers a listener at once, so the settings are already read when
        // setup returns.
        assertTrue(app.settings.adsEnabled);
        assertTrue(!app.settings.interstitialEnabled);

        // idleFor moves the looper clock on 6.5 s and runs every post that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        Activity start = Screens.next(splash);
        assertEquals(Start_Activity.class, start.getClass());
        assertTrue(splash.isFinishing());
        System.out.println("Screen now showing: " + start.getClass().getName());
        System.out.println("PNG: " + Screens.png(start, "start"));
    }

    @Test
    public void splashLeftWithBackOrTurnedOpensTheStartScreenOnce() {
        ActivityController<Splash> left = Robolectric.buildActivity(Splash.class).setup();
        // This splash is left by back and then destroyed, so its pending start must not fire
        // later.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        ActivityController<Splash> turned = Robolectric.buildActivity(Splash.class).setup();
        // The recreated splash must not add a second start on top of the first one.
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6500));
        int opened = 0;
        // Each call removes one started intent from the application's queue, so the loop counts
        // every start screen opened by both splashes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            opened++;
        }
        assertEquals(1, opened);
    }
}
