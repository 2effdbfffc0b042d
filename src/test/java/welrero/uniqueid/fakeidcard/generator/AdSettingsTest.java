package welrero.uniqueid.fakeidcard.generator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 22: the ad settings switch a screen's interstitial on and off. */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {

    private static MyApp app(boolean ads, boolean interstitial) {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        app.settings.adsEnabled = ads;
        app.settings.interstitialEnabled = interstitial;
        return app;
    }

    @Test
    public void interstitialLoadsOnlyWithBothSwitchesOn() {
        MyApp app = app(true, false);
        Robolectric.buildActivity(DrivingLicenceCreateActivity.class).setup();
        assertNull(app.galleryInterstitial);
        app(false, true);
        Robolectric.buildActivity(DrivingLicenceCreateActivity.class).setup();
        assertNull(app.galleryInterstitial);

        app(true, true);
        Robolectric.buildActivity(DrivingLicenceCreateActivity.class).setup();
        assertTrue(app.galleryInterstitial.isLoading());
    }
}
