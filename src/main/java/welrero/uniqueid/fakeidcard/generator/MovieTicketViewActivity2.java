/*
 * Shows the second movie ticket layout, filled from seven string extras, then saves a PNG of the
 * drawn screen to external storage and lets the user share it. Its flow matches
 * MovieTicketViewActivity: onCreate sets up ads, the floating menu and a GIF progress dialog, then
 * posts a 2-second reveal and a 3-second capture-and-save. The differences are the layout, the
 * extras "screensize" and "movierate" in place of hall number and payment date, and a suffix added
 * to the theatre name. It shares MyApp.ticketInterstitial with the other ticket activity, but its
 * static imageFile is its own.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;

import pl.droidsonroids.gif.GifDrawable;
import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import dontopen.MediaScanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MovieTicketViewActivity2 extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    /**
     * Static, so all instances of this class share it. It is separate from
     * MovieTicketViewActivity's field of the same name, holds the latest file from this class's
     * saveBitmap, and is null until one has run.
     */
    static File imageFile;
    /**
     * Used inside the posted Runnables, where "this" would mean the Runnable and not the activity.
     */
    Context context = this;
    String theatreName, movieTitle, showTime, showDate, screenSize, ticketPrice, movieRate;
    TextView theatreNameView, movieTitleView, showTimeView, showDateView, ticketPriceView, ratingView, screenSizeView;
    LinearLayout contentLayout;
    /**
     * Set by the 3-second task; it is null if the capture failed.
     */
    Bitmap screenshot;
    RelativeLayout screenRootLayout;
    private RapidFloatingActionButton floatingButton;
    private RapidFloatingActionLayout floatingLayout;
    private RapidFloatingActionHelper rfacHelper;
    private MaterialDialog dialog;
    private MyApp app = null;

    // create bitmap screen capture
    public static Bitmap captureView(View v) {
        // The method returns null when v is null or when creating or drawing the bitmap fails.
        Bitmap screenshot = null;
        if (v != null) {
            try {
                // The size comes from the last measure pass. An unmeasured view is 0 by 0,
                // createBitmap then throws IllegalArgumentException, and the catch below leaves
                // the result null.
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }

        return screenshot;
    }

    public static void saveBitmap(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 40 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

        File storeDirectory = new File(android.os.Environment.getExternalStorageDirectory(), "Fake Id Generator");
        // The return value is ignored: false when the folder exists is harmless, and a folder that
        // can't be created makes the FileOutputStream below throw IOException to the caller.
        storeDirectory.mkdir();
        // The name is the current time in milliseconds, e.g. 1234567890123 gives
        // 1234567890123.png. The static field is set before the bytes are written.
        imageFile = new File(storeDirectory, System.currentTimeMillis() + ".png");
        imageFile.createNewFile();
        FileOutputStream fo = new FileOutputStream(imageFile);
        fo.write(bytes.toByteArray());
        fo.close();
    }

    /**
     * Creates the shared AdRequest and interstitial on MyApp only when they are null, and starts a
     * load only if none is running or done.
     */
    private void loadAd() {
        if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
            if (app.adRequest == null)
                app.adRequest = new AdRequest.Builder().build();
            if (app.ticketInterstitial == null) {
                app.ticketInterstitial = new InterstitialAd(getApplicationContext());
                app.ticketInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (!app.ticketInterstitial.isLoading() && !app.ticketInterstitial.isLoaded())
                app.ticketInterstitial.loadAd(app.adRequest);
        }
    }

    /**
     * Shows the interstitial only if it has already loaded and never starts a load, so it depends
     * on loadAd having run in onCreate.
     */
    public void showAd() {
        if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
            if (app.adRequest == null)
                app.adRequest = new AdRequest.Builder().build();
            // Created here only if loadAd never did so; a new object isn't loaded, so nothing is
            // shown.
            if (app.ticketInterstitial == null) {
                app.ticketInterstitial = new InterstitialAd(getApplicationContext());
                app.ticketInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (app.ticketInterstitial.isLoaded())
                app.ticketInterstitial.show();
        }
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        // Positions 0 and 1 match the wrapper values set on the menu items in onCreate: 0 opens
        // MainActivity and 1 opens MyGalleryActivity.
        if (position == 0) {
            startActivity(new Intent(MovieTicketViewActivity2.this, MainActivity.class));
            finish();
            showAd();
        }
        if (position == 1) {
            startActivity(new Intent(MovieTicketViewActivity2.this, MyGalleryActivity.class));
            finish();
            showAd();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the interstitial is shown after it.
        super.onBackPressed();
        showAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_ticket_2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Movie Ticket View");
        // Must come before loadAd, because app starts as null.
        app = (MyApp) getApplication();
        loadAd();
        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adsView);
        // The banner uses its own new AdRequest and ignores the AdConfig flags.
        mAdView.loadAd(new AdRequest.Builder().build());

        floatingButton = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfab);
        floatingLayout = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);
        Drawable labelBackground = getResources().getDrawable(R.drawable.togglebtn);

        RapidFloatingActionContentLabelList labelListBuilder = new RapidFloatingActionContentLabelList(getApplicationContext());
        labelListBuilder.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<RFACLabelItem>();
        items.add(new RFACLabelItem<Integer>().setLabel("Create New Card").setResId(R.drawable.makeyourcardbtn).setLabelBackgroundDrawable(labelBackground).setWrapper(Integer.valueOf(0)));
        items.add(new RFACLabelItem<Integer>().setLabel("My Creation").setDrawable(getResources().getDrawable(R.drawable.galleryimage)).setLabelBackgroundDrawable(labelBackground).setWrapper(Integer.valueOf(1)));
        // Shadow radius and vertical offset are 5 dp each, converted to pixels.
        labelListBuilder.setItems(items).setIconShadowRadius(RFABTextUtil.dip2px(getApplicationContext(), 5)).setIconShadowColor(Color.GRAY).setIconShadowDy(RFABTextUtil.dip2px(getApplicationContext(), 5));
        rfacHelper = new RapidFloatingActionHelper(getApplicationContext(), floatingLayout, floatingButton, labelListBuilder).build();
        theatreNameView = (TextView) findViewById(R.id.textView4);
        movieTitleView = (TextView) findViewById(R.id.textView5);
        showTimeView = (TextView) findViewById(R.id.textView6);
        showDateView = (TextView) findViewById(R.id.textView7);
        ticketPriceView = (TextView) findViewById(R.id.textView8);
        screenSizeView = (TextView) findViewById(R.id.textView9);
        ratingView = (TextView) findViewById(R.id.textView10);

        // This root layout is what the 3-second task captures as the saved image.
        screenRootLayout = (RelativeLayout) findViewById(R.id.screenroot);

        contentLayout = (LinearLayout) findViewById(R.id.ly);
        Intent myIntent = getIntent();
        // A missing extra makes getStringExtra return null, and toString then throws, so "tname",
        // "mtitle", "stime", "sdate", "screensize", "tprice" and "movierate" must all be supplied.
        theatreName = myIntent.getStringExtra("tname").toString();
        movieTitle = myIntent.getStringExtra("mtitle").toString();
        showTime = myIntent.getStringExtra("stime").toString();
        showDate = myIntent.getStringExtra("sdate").toString();
        screenSize = myIntent.getStringExtra("screensize").toString();
        ticketPrice = myIntent.getStringExtra("tprice").toString();
        movieRate = myIntent.getStringExtra("movierate").toString();

        // The theatre name is shown with " PRESENTES" appended, e.g. "Odeon" becomes "Odeon
        // PRESENTES".
        theatreNameView.setText(theatreName + " PRESENTES");
        movieTitleView.setText(movieTitle);
        showTimeView.setText(showTime);
        showDateView.setText(showDate);
        ticketPriceView.setText(ticketPrice);
        screenSizeView.setText(screenSize);
        ratingView.setText(movieRate);


        dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dailog_exit, false)
                .build();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Non-cancelable, so only the 2-second task closes it.
        dialog.setCancelable(false);
        GifImageView customView = (GifImageView) dialog.getCustomView().findViewById(R.id.mview);
        // A missing GIF asset is printed as a stack trace, and the dialog still shows, without the
        // animation.
        try {
            GifDrawable gifFromAssets = new GifDrawable(getAssets(), "processbar.gif");
            customView.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        dialog.show();

        // The handler is bound to the main looper because onCreate runs on the UI thread, so both
        // tasks run there.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // If contentLayout is pressed at that moment, the layout stays hidden, the dialog
                // stays open, and nothing retries.
                if (!contentLayout.isPressed()) {
                    contentLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            }

        }, 2000);
        // Runs one second after the reveal, so the capture is taken after the content has been
        // made visible.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                screenshot = captureView(screenRootLayout);

                try {
                    // A failed capture skips saving, the media scan and the toast.
                    if (screenshot != null) {
                        saveBitmap(screenshot);
                        MediaScanner.scanFile(context, imageFile, "image/*");
                        Toast.makeText(getApplicationContext(), "Image save into your Gallery..!", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }, 3000);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.movie_ticket, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unmatched items fall through to the superclass.
        boolean isHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isHandled = true;
                break;

            // Any exception while building or starting the share, such as a null imageFile, is
            // swallowed, and the item still counts as handled.
            case R.id.share:
                try {
                    Uri uri = Uri.fromFile(imageFile);
                    Intent sharingIntent = new Intent();
                    sharingIntent.setAction(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(sharingIntent, "Share using"));
                } catch (Exception e) {
                }
                isHandled = true;
                break;
        }
        if (!isHandled) {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

}
