/*
 * Shows a credit card filled from five string extras, then captures the whole screen root to a PNG
 * in an external-storage folder and registers it with the media scanner. onCreate schedules the
 * work: a non-cancelable GIF dialog first, the card layout revealed and the dialog dismissed after
 * 2 s, and the capture and save after 3 s. The share menu item sends whichever file the static
 * savedImageFile last pointed to. A floating action menu leads to MainActivity or
 * MyGalleryActivity. An interstitial kept on the application object is preloaded in onCreate and
 * offered when leaving.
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
import android.os.Environment;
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

import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import pl.droidsonroids.gif.GifDrawable;
import dontopen.MediaScanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class CreaditCardActivity extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    LinearLayout cardLayout;
    RelativeLayout screenRoot;
    TextView bankNameView, cardNumberView, expiryDateView, issueDateView, holderNameView;
    String bankName, cardNumber, expiryDate, issueDate, holderName;
    Bitmap screenshot;

    /**
     * Static, so it outlives this activity and holds the file from the most recent capture in the
     * process. It is null until saveBitmapToFile has run once.
     */
    static File savedImageFile;

    Context context = this;
    private RapidFloatingActionButton fab;
    private RapidFloatingActionLayout fabLayout;
    private RapidFloatingActionHelper fabController;

    private MaterialDialog progressDialog;

    /**
     * Makes an ARGB_8888 bitmap of the view's measured size and draws the view into it. It returns
     * null for a null view or on any exception; a view not yet measured has size 0 and
     * createBitmap rejects that.
     */
    public static Bitmap captureView(View view) {

        Bitmap bitmap = null;
        try {
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                        view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity",
                    "Failed to capture screenshot because:" + e.getMessage());
        }
        return bitmap;
    }

    /**
     * The PNG encoder is lossless and ignores the quality argument of 40. The whole image is
     * encoded in memory first, then written in one call. mkdir creates only the final folder
     * level, and the millisecond timestamp name gives each capture its own file. The new file's
     * path is stored in the static savedImageFile for sharing.
     */
    public static void saveBitmapToFile(Bitmap bitmap) throws IOException {

        // Create new byte array output stream
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        // Compress bitmap
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, bos);

        // Create new folder where image will be saved
        File cacheFile = new File(
                Environment.getExternalStorageDirectory(),
                "Fake Id Generator");

        // Make this dir if necessary
        cacheFile.mkdir();

        // Give file name same as system time
        savedImageFile = new File(cacheFile, System.currentTimeMillis()
                + ".png");

        // Create new file
        savedImageFile.createNewFile();

        // Create new file output stream
        FileOutputStream fos = new FileOutputStream(savedImageFile);

        // Write byte array to file
        fos.write(bos.toByteArray());

        // Close file output stream
        fos.close();
    }

    /**
     * Assigned in onCreate before loadInterstitialAd; the ad methods read flags and the shared
     * interstitial through it.
     */
    private MyApp app=null;
    /**
     * Acts only when both settings flags are on. It lazily creates the shared request and
     * ticketInterstitial, and starts a load only if one is neither running nor finished.
     */
    private void loadInterstitialAd() {
        if (app.settings.interstitialEnabled && app.settings.adsEnabled) {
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
     * Shows the shared interstitial only if it has already finished loading; it never starts a
     * load itself.
     */
    public void showInterstitialAd() {
        if (app.settings.interstitialEnabled && app.settings.adsEnabled) {
            if (app.adRequest == null)
                app.adRequest = new AdRequest.Builder().build();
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

    /**
     * Position 0 is "Create New Card" and opens MainActivity; position 1 is "My Creation" and
     * opens MyGalleryActivity. Both finish this activity before trying to show the ad. Label
     * clicks above do nothing.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        if (position == 0) {
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            showInterstitialAd();
        }

        if (position == 1) {
            Intent j = new Intent(this, MyGalleryActivity.class);
            startActivity(j);
            finish();
            showInterstitialAd();
        }
    }

    @Override
    public void onBackPressed() {
        // Default back handling finishes this screen, then the ad is offered if loaded.
        super.onBackPressed();
        showInterstitialAd();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creadit_card);

        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Credit Card");


        app= (MyApp) getApplication();
        loadInterstitialAd();

        // This banner uses its own fresh request, separate from the shared interstitial request.
        NativeExpressAdView ad= (NativeExpressAdView) findViewById(R.id.adsView);
        ad.loadAd(new AdRequest.Builder().build());

        fab = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfab);
        fabLayout = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);

        Drawable res=getResources().getDrawable(R.drawable.togglebtn);

        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getApplicationContext());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The wrapper values 0 and 1 match list order, which is the position onRFACItemIconClick
        // switches on.
        items.add(new RFACLabelItem<Integer>()
                .setLabel("Create New Card")
                .setResId(R.drawable.makeyourcardbtn)
                .setLabelBackgroundDrawable(res)
                .setWrapper(Integer.valueOf(0)));
        items.add(new RFACLabelItem<Integer>()
                .setLabel("My Creation")
                .setDrawable(getResources().getDrawable(R.drawable.galleryimage))
                .setLabelBackgroundDrawable(res)
                .setWrapper(Integer.valueOf(1)));
        rfaContent.setItems(items)
                .setIconShadowRadius(RFABTextUtil.dip2px(getApplicationContext(), 5))
                .setIconShadowColor(Color.GRAY)
                .setIconShadowDy(RFABTextUtil.dip2px(getApplicationContext(), 5))
        ;

        fabController = new RapidFloatingActionHelper(getApplicationContext(), fabLayout, fab, rfaContent).build();




        bankNameView = (TextView) findViewById(R.id.textView4);
        cardNumberView = (TextView) findViewById(R.id.textView5);
        expiryDateView = (TextView) findViewById(R.id.textView6);
        issueDateView = (TextView) findViewById(R.id.textView7);
        holderNameView = (TextView) findViewById(R.id.textView8);
        screenRoot = (RelativeLayout) findViewById(R.id.screenroot);

        cardLayout = (LinearLayout) findViewById(R.id.ly);

        Intent intent = getIntent();

        // getStringExtra returns null for a missing key, and calling toString on null throws, so
        // the launching intent must supply all five keys.
        holderName = intent.getStringExtra("name").toString();
        bankName =  intent.getStringExtra("bname").toString();
        cardNumber =  intent.getStringExtra("cardno").toString();
        issueDate =  intent.getStringExtra("issdate").toString();
        expiryDate =  intent.getStringExtra("expdate").toString();

        bankNameView.setText(bankName);
        cardNumberView.setText(cardNumber);
        expiryDateView.setText(expiryDate);
        issueDateView.setText(issueDate);
        holderNameView.setText(holderName);

        // The dialog shows an animated GIF from assets and cannot be dismissed by the user. If the
        // GIF fails to load, the error is printed and the dialog still shows without it.
        progressDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dailog_exit, false)
                .build();
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progressDialog.setCancelable(false);
        try {
            GifImageView gifImageView = (GifImageView) progressDialog.getCustomView().findViewById(R.id.mview);
            gifImageView.setImageDrawable(new GifDrawable(getAssets(), "processbar.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        progressDialog.show();

        // After 2000 ms the card layout becomes visible and the dialog is dismissed, unless the
        // layout is in the pressed state.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (!cardLayout.isPressed()){
                    cardLayout.setVisibility(View.VISIBLE);
                    progressDialog.dismiss();
                }
            }
        }, 2000);

        // Runs 1000 ms after the reveal so the card is visible in the capture. A null capture
        // saves nothing and shows no toast. An IOException while saving is printed, and the scan
        // and toast are skipped.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //Create bitmap screen capture
                screenshot = captureView(screenRoot);
                try {

                    if (screenshot != null) {
                        saveBitmapToFile(screenshot);
                        MediaScanner.scanFile(
                                context, savedImageFile,
                                "image/*");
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
        getMenuInflater().inflate(R.menu.creadit_card, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success;
        int id = item.getItemId();

        // The toolbar home arrow just finishes this screen.
        if (id == android.R.id.home) {
            finish();
            success = true;
        } else if (id == R.id.share) {

            try {

                // Shares the static file from the latest capture. If the timed capture has not run
                // yet, it points to an earlier file or is null. Any exception while building or
                // starting the chooser is silently ignored.
                Uri uri = Uri.fromFile(savedImageFile);

                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share using"));

            } catch (Exception e) {
            }

            success = true;
        } else {
            // All other menu items fall through to the default handling.
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }
}
