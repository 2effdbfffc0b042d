/*
 * Holds process-wide ad state for the activities: the AdConfig flags, one reusable AdRequest, and
 * interstitials that start null until an activity creates them.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dontopen.AdConfig;

public class MyApp extends Application {
    public AdConfig settings = new AdConfig();
    public AdRequest adRequest = null;
    public InterstitialAd splashInterstitial = null, exitInterstitial = null, resultInterstitial = null, galleryInterstitial = null, ticketInterstitial = null, cardInterstitial = null;
}
