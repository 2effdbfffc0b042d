package welrero.uniqueid.fakeidcard.generator;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dontopen.AdConfig;
import dontopen.DataSnapshot;
import dontopen.DatabaseError;
import dontopen.DatabaseHelper;
import dontopen.ValueListener;

// Splash screen activity
public class Splash extends AppCompatActivity {
   // application object holding the shared ad state
    private MyApp app = null;
    // runs the delayed opening of the start screen; cleared when this screen is destroyed
    private final Handler handler = new Handler();

    // function to load ads
    private void loadAds ()
    {
        // Creates the shared request and splash interstitial on the application object and starts
        // a load only if none is running or finished. Unlike the card screen, this is not gated by
        // the remote settings, which may not have arrived yet.
        if(app.adRequest==null)
        {
            app.adRequest = new AdRequest.Builder().build();
        }
        if(app.splashInterstitial==null)
        {
            app.splashInterstitial = new InterstitialAd(getApplicationContext());
            app.splashInterstitial.setAdUnitId(getResources().getString(R.string.full));
        }
        if (!app.splashInterstitial.isLoading() && !app.splashInterstitial.isLoaded())
        {
            app.splashInterstitial.loadAd(app.adRequest);
        }
    }
    // check network connection
    public boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connection that is still being set up counts as available.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
    }
   // loads the ad configuration from the remote database
    public void loadAdConfig ()
    {
        // Without a network no listener is added, and app.settings keeps whatever it already held.
        if (isNetworkAvailable())
        {
            DatabaseHelper.getInstance().getReference().child("FakeIDCardAdclass").addValueListener(new ValueListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    // Each child overwrites app.settings, so the last child wins; with no children
                    // it stays unchanged. The listener stays attached, so later remote changes
                    // also replace it.
                    for(DataSnapshot ds : dataSnapshot.getChildren())
                    {
                        app.settings = ds.getValue(AdConfig.class);
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashactivity);
        // application object is global for the whole app, assigned in onCreate
        app = (MyApp) getApplication();

        loadAdConfig();
        loadAds();

        // open the start screen after the delay
         handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // start next activity after 6.5 seconds
                startActivity(new Intent(getApplicationContext(),Start_Activity.class));
                finish();
                // when splash intersttial id loaded the show ads
                if(app.splashInterstitial.isLoaded())
                {
                    app.splashInterstitial.show();
                }
            }
        }, 6500);
    }

    @Override
    protected void onDestroy()
    {
        // left with back or recreated: this screen's pending start must not run
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
