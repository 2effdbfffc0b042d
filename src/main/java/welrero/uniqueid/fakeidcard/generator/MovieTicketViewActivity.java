/*
 * Shows a movie ticket built from seven string extras of the launching Intent, then saves a PNG of
 * the drawn screen to external storage and lets the user share it. onCreate sets up the toolbar,
 * the interstitial shared through MyApp, a banner ad, a two-item floating menu and a
 * non-cancelable GIF progress dialog. It then posts two delayed tasks: at 2 seconds the content
 * layout is shown and the dialog dismissed, and at 3 seconds the root layout is captured and
 * written by saveBitmap. The static imageFile set by saveBitmap is what the share menu item sends.
 * Leaving through the floating menu or the back button tries to show the interstitial that loadAd
 * started.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.annotation.SuppressLint;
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

public class MovieTicketViewActivity extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    /**
     * Static, so all instances of this class share it; it holds the file of the latest saveBitmap
     * call and stays null until one has run in this process.
     */
    static File imageFile;
    /**
     * Used inside the posted Runnables, where "this" would mean the Runnable and not the activity.
     */
    Context context = this;
    /**
     * Filled from the Intent extras in onCreate and copied into the matching TextViews.
     */
    String theatreName, movieTitle, showTime, showDate, hallNo, ticketPrice, paymentDate;
    TextView theatreNameView, movieTitleView, showTimeView, showDateView, ticketPriceView, hallNoView, paymentDateView;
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
    /**
     * Null until onCreate assigns it, and loadAd and showAd read its fields, so neither may run
     * before that.
     */
    private MyApp app = null;

    // create bitmap screen capture
    public static Bitmap captureView(View v) {
        // The method returns null when v is null or when creating or drawing the bitmap fails, so
        // callers must check.
        Bitmap screenshot = null;
        if (v != null) {
            try {
                // The size comes from the view's last measure pass, so the view must already be
                // laid out. An unmeasured view reports 0 by 0, createBitmap then throws
                // IllegalArgumentException, and the catch below leaves the result null.
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshot);
                // Draws the view and all its children onto the bitmap through the canvas.
                v.draw(canvas);
            } catch (Exception e) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }

        return screenshot;
    }

    public static void saveBitmap(Bitmap bitmap) throws IOException {
        // The image is encoded into memory first, and the bytes are written to the file
        // afterwards.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value 40 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, bytes);

        File storeDirectory = new File(android.os.Environment.getExternalStorageDirectory(), "Fake Id Generator");
        // The return value is ignored: false when the folder already exists is harmless, and if it
        // can't be created the FileOutputStream below throws and the IOException reaches the
        // caller.
        storeDirectory.mkdir();
        // The name is the current time in milliseconds, e.g. 1234567890123 gives
        // 1234567890123.png. The static field is assigned before anything is written.
        imageFile = new File(storeDirectory, System.currentTimeMillis() + ".png");
        imageFile.createNewFile();
        FileOutputStream fo = new FileOutputStream(imageFile);
        fo.write(bytes.toByteArray());
        fo.close();
    }

    /**
     * Creates the shared AdRequest and ticket interstitial on MyApp only when they are still null,
     * so both ticket activities reuse one ad object across launches.
     */
    private void loadAd() {
        if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
            if (app.adRequest == null)
                app.adRequest = new AdRequest.Builder().build();
            if (app.ticketInterstitial == null) {
                app.ticketInterstitial = new InterstitialAd(getApplicationContext());
                // The ad unit id is read from the string resource R.string.full.
                app.ticketInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            // A load starts only if none is running and none has finished, so a ready ad is kept
            // rather than fetched again.
            if (!app.ticketInterstitial.isLoading() && !app.ticketInterstitial.isLoaded())
                app.ticketInterstitial.loadAd(app.adRequest);
        }
    }

    /**
     * Shows only an ad that has already loaded and never starts a load itself, so it relies on
     * loadAd having run in onCreate.
     */
    public void showAd() {
        if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
            if (app.adRequest == null)
                app.adRequest = new AdRequest.Builder().build();
            // The interstitial is created here only if loadAd never did so. A new object has not
            // loaded, so the check below then shows nothing.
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
        // Positions 0 and 1 match the wrapper values given to the two menu items in onCreate: 0
        // opens MainActivity and 1 opens MyGalleryActivity. The interstitial is shown after this
        // activity has been asked to finish.
        if (position == 0) {
            startActivity(new Intent(MovieTicketViewActivity.this, MainActivity.class));
            finish();
            showAd();
        }
        if (position == 1) {
            startActivity(new Intent(MovieTicketViewActivity.this, MyGalleryActivity.class));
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

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_ticket);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Movie Ticket View");
        // app starts as null, so it must be assigned before loadAd and showAd read its fields.
        app = (MyApp) getApplication();
        loadAd();
        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adsView);
        // The banner gets its own new AdRequest and does not check the AdConfig flags that gate
        // the interstitial.
        mAdView.loadAd(new AdRequest.Builder().build());

        floatingButton = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfab);
        floatingLayout = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);
        // The same drawable is used as the label background for both menu items.
        Drawable labelBackground = getResources().getDrawable(R.drawable.togglebtn);

        RapidFloatingActionContentLabelList labelListBuilder = new RapidFloatingActionContentLabelList(getApplicationContext());
        labelListBuilder.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<RFACLabelItem>();
        items.add(new RFACLabelItem<Integer>().setLabel("Create New Card").setResId(R.drawable.makeyourcardbtn).setLabelBackgroundDrawable(labelBackground).setWrapper(Integer.valueOf(0)));
        items.add(new RFACLabelItem<Integer>().setLabel("My Creation").setDrawable(getResources().getDrawable(R.drawable.galleryimage)).setLabelBackgroundDrawable(labelBackground).setWrapper(Integer.valueOf(1)));
        // Shadow radius and vertical offset are both 5 dp, converted to pixels for the current
        // screen.
        labelListBuilder.setItems(items).setIconShadowRadius(RFABTextUtil.dip2px(getApplicationContext(), 5)).setIconShadowColor(Color.GRAY).setIconShadowDy(RFABTextUtil.dip2px(getApplicationContext(), 5));
        // The helper ties the layout, button and label list together so that the button opens the
        // list.
        rfacHelper = new RapidFloatingActionHelper(getApplicationContext(), floatingLayout, floatingButton, labelListBuilder).build();
        theatreNameView = (TextView) findViewById(R.id.textView4);
        movieTitleView = (TextView) findViewById(R.id.textView5);
        showTimeView = (TextView) findViewById(R.id.textView6);
        showDateView = (TextView) findViewById(R.id.textView7);
        ticketPriceView = (TextView) findViewById(R.id.textView8);
        hallNoView = (TextView) findViewById(R.id.textView9);
        paymentDateView = (TextView) findViewById(R.id.textView10);

        // This root layout is what the 3-second task captures as the saved image.
        screenRootLayout=(RelativeLayout)findViewById(R.id.screenroot);

        contentLayout = (LinearLayout) findViewById(R.id.ly);
        Intent myIntent = getIntent();
        // getStringExtra returns null for a missing key, and toString on null throws
        // NullPointerException. So all seven extras, "tname", "mtitle", "stime", "sdate", "hno",
        // "tprice" and "pdate", must be present or onCreate fails.
        theatreName = myIntent.getStringExtra("tname").toString();
        movieTitle = myIntent.getStringExtra("mtitle").toString();
        showTime = myIntent.getStringExtra("stime").toString();
        showDate = myIntent.getStringExtra("sdate").toString();
        hallNo = myIntent.getStringExtra("hno").toString();
        ticketPrice = myIntent.getStringExtra("tprice").toString();
        paymentDate = myIntent.getStringExtra("pdate").toString();

        theatreNameView.setText(theatreName);
        movieTitleView.setText(movieTitle);
        showTimeView.setText(showTime);
        showDateView.setText(showDate);
        ticketPriceView.setText(ticketPrice);
        hallNoView.setText(hallNo);
        paymentDateView.setText(paymentDate);


        dialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dailog_exit, false)
                .build();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Made non-cancelable, so the user can't close it; only the 2-second task dismisses it.
        dialog.setCancelable(false);
        GifImageView customView = (GifImageView) dialog.getCustomView().findViewById(R.id.mview);
        // If the GIF asset can't be opened, the IOException is printed and the dialog still shows,
        // without the animation.
        try {
            GifDrawable gifFromAssets = new GifDrawable(getAssets(), "processbar.gif");
            customView.setImageDrawable(gifFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        dialog.show();

        // new Handler() binds to the looper of the calling thread, which is the main thread in
        // onCreate, so both tasks run on the UI thread after the given delays.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // If contentLayout is in the pressed state at that moment, neither step runs and
                // nothing repeats the attempt.
                if (!contentLayout.isPressed()) {
                    contentLayout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                }
            }

        }, 2000);
        // At 3000 ms this task runs one second after the 2000 ms reveal, so the capture is taken
        // after the content has been made visible.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                screenshot = captureView(screenRootLayout);

                try {
                    // A null screenshot skips saving, the media scan and the toast.
                    if (screenshot != null) {
                        saveBitmap(screenshot);
                        // Passes the new file and an image MIME type to MediaScanner.scanFile,
                        // then tells the user the image was saved.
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
        // Items not matched below fall through to the superclass.
        boolean isHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                isHandled = true;
                break;

            // Sends imageFile as EXTRA_STREAM through a chooser. Any exception, for example from
            // imageFile still being null, is swallowed, and the item is still reported as handled.
            case R.id.share:
                try {
                    // Uri.fromFile gives a file: URI for the saved PNG.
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
