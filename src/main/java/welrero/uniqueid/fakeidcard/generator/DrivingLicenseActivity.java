/*
 * Renders the card from the values sent by the form screen, then saves a picture of it. onCreate
 * copies the Intent extras into text views and decodes the portrait from its path, shows a
 * non-cancelable loading dialog, reveals the card and dismisses the dialog after 2 s, and after 3
 * s draws screenRoot into a bitmap that saveBitmap writes as a PNG. The saved file is kept in the
 * static imageFile, which the share menu item sends. A floating label menu leads to the home or
 * gallery screen, and interstitial ads are handled through the application object as on the form
 * screen.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.ImageView;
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

public class DrivingLicenseActivity extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener
{
    String name,dob,address,country,mobile,issueDate,expiryDate;
    /**
     * Activity context kept for the dialog builder and for the media scan inside the delayed
     * runnable.
     */
    Context c=this;
    TextView expiryText,nameText,dobText,addressText,mobileText,countryText,issueDateText;
    ImageView photoView;
    private RapidFloatingActionButton rfab;
    private RapidFloatingActionLayout rfal;
    private RapidFloatingActionHelper floatingHelper;
    private MaterialDialog loadingDialog;
    private MyApp app = null;

    Bitmap screenshot;
    RelativeLayout screenRoot;
    LinearLayout contentLayout;
    String imagePath;
    /**
     * Static, so it outlives this instance and is shared across instances; it holds the last file
     * written by saveBitmap and is null before the first save in the process.
     */
    static File imageFile;
    /**
     * Draws v into a new ARGB_8888 bitmap of its measured size. Returns null when v is null or
     * when anything throws, for example createBitmap rejecting a zero width or height from a view
     * not yet measured; the caller checks for null.
     */
    public static Bitmap captureView(View v) {
        Bitmap screenshot = null;
        try {
            if (v != null) {
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(screenshot);
                v.draw(c);
            }
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenshot;
    }

    public static void saveBitmap(Bitmap bm) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so Bitmap.compress ignores the quality value 40; the whole image is
        // encoded into memory first, then written in one call.
        bm.compress(Bitmap.CompressFormat.PNG, 40, bytes);
        File storeDirectory = new File(Environment.getExternalStorageDirectory(), "Fake Id Generator");
        // mkdir returns false when the folder already exists, and its result is not checked, so an
        // existing folder is simply reused.
        storeDirectory.mkdir();
        // Millisecond timestamps give each save its own name, for example 1500000000000.png;
        // imageFile is updated before the write, so it points at the new file even if writing then
        // fails.
        imageFile = new File(storeDirectory, System.currentTimeMillis() + ".png");
        imageFile.createNewFile();
        FileOutputStream fo = new FileOutputStream(imageFile);
        fo.write(bytes.toByteArray());
        fo.close();
    }

    /**
     * Same lazy creation and load as on the form screen, but for the application's
     * ticketInterstitial instead of galleryInterstitial.
     */
    private void loadAd() {
        if(app.settings.adsEnabled){
            if(app.settings.interstitialEnabled){
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder().build();
                }
                if(app.ticketInterstitial==null){
                    app.ticketInterstitial = new InterstitialAd(getApplicationContext());
                    app.ticketInterstitial.setAdUnitId(getResources().getString(R.string.full));
                }
                if (!app.ticketInterstitial.isLoading() && !app.ticketInterstitial.isLoaded()) {
                    app.ticketInterstitial.loadAd(app.adRequest);
                }
            }
        }
    }
    /**
     * Shows ticketInterstitial only if it has loaded; this method never starts a load.
     */
    public void showAd() {
        if(app.settings.adsEnabled){
            if(app.settings.interstitialEnabled){
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder().build();
                }
                if(app.ticketInterstitial==null){
                    app.ticketInterstitial = new InterstitialAd(getApplicationContext());
                    app.ticketInterstitial.setAdUnitId(getResources().getString(R.string.full));
                }
                if (app.ticketInterstitial.isLoaded()) {
                    app.ticketInterstitial.show();
                }
            }
        }
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

    }

    /**
     * Positions follow the order the items were added in onCreate: 0 is Create New Card, 1 is My
     * Creation. Each branch starts its target, finishes this screen, then tries to show the
     * interstitial.
     */
    @Override
    public void onRFACItemLabelClick(final int position, RFACLabelItem item)
    {
        if(position==0)
        {
            Intent i=new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
            showAd();

        }
        if(position==1)
        {
            Intent i=new Intent(this, MyGalleryActivity.class);
            startActivity(i);
            finish();
            showAd();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity as default back handling; the ad shows afterwards if loaded.
        super.onBackPressed();
        showAd();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("View Image");

        app = (MyApp) getApplication();
        // Must follow the application cast above, as loadAd reads app.
        loadAd();
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adsView);
        adView.loadAd(new AdRequest.Builder().build());
        rfab = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfab);
        rfal = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);
        Drawable imageDrawable = getResources().getDrawable(R.drawable.togglebtn);
        RapidFloatingActionContentLabelList labelListBuilder = new RapidFloatingActionContentLabelList(getApplicationContext());
        labelListBuilder.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The wrapper values 0 and 1 mirror the list positions that onRFACItemLabelClick checks.
        items.add(new RFACLabelItem().setLabel("Create New Card").setResId(R.drawable.makeyourcardbtn).setLabelBackgroundDrawable(imageDrawable).setWrapper(Integer.valueOf(0)));
        items.add(new RFACLabelItem().setLabel("My Creation").setDrawable(getResources().getDrawable(R.drawable.galleryimage)).setLabelBackgroundDrawable(imageDrawable).setWrapper(Integer.valueOf(1)));
        labelListBuilder.setItems(items).setIconShadowRadius(RFABTextUtil.dip2px(getApplicationContext(), 5.0f)).setIconShadowColor(Color.GRAY).setIconShadowDy(RFABTextUtil.dip2px(getApplicationContext(), 5.0f));
        floatingHelper = new RapidFloatingActionHelper(getApplicationContext(), rfal, rfab, labelListBuilder).build();

        nameText=(TextView)findViewById(R.id.textView4);
        dobText=(TextView)findViewById(R.id.textView5);
        addressText=(TextView)findViewById(R.id.textView6);
        mobileText=(TextView)findViewById(R.id.textView7);
        countryText=(TextView)findViewById(R.id.textView8);
        issueDateText=(TextView)findViewById(R.id.textView9);
        expiryText=(TextView)findViewById(R.id.textView10);
        photoView=(ImageView)findViewById(R.id.imageView1);
        screenRoot=(RelativeLayout)findViewById(R.id.screenroot);
        contentLayout=(LinearLayout)findViewById(R.id.ly);
        Intent intent = getIntent();
        // Each key must have been set by the form screen; calling toString on a missing extra
        // throws NullPointerException and stops onCreate. On a present String, toString returns
        // the same string.
        name=intent.getStringExtra("name").toString();
        dob=intent.getStringExtra("dob").toString();
        mobile=intent.getStringExtra("mno").toString();
        address=intent.getStringExtra("add").toString();
        country=intent.getStringExtra("country").toString();
        issueDate=intent.getStringExtra("issdate").toString();
        expiryDate=intent.getStringExtra("expdate").toString();
        imagePath=intent.getStringExtra("image-path").toString();

        nameText.setText(name);
        dobText.setText(dob);
        addressText.setText(address);
        mobileText.setText(mobile);
        countryText.setText(country);
        issueDateText.setText(issueDate);
        expiryText.setText(expiryDate);
        // Decodes the cropped portrait from the path sent by the form; decodeFile returns null if
        // the file cannot be read, leaving the view empty.
        photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        loadingDialog = new MaterialDialog.Builder(c)
                .customView(R.layout.dailog_exit, false)
                .build();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Not cancelable, so the dialog stays up until the 2-second runnable dismisses it.
        loadingDialog.setCancelable(false);

        try {
            GifImageView gif = (GifImageView) loadingDialog.getCustomView().findViewById(R.id.mview);
            // Loads processbar.gif from assets; if that fails the dialog still shows, only without
            // the animation.
            gif.setImageDrawable(new GifDrawable(getAssets(), "processbar.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The reveal and the dismissal are both skipped while contentLayout is in the
                // pressed state.
                if(!contentLayout.isPressed()){
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                }
            }
        }, 2000);

        // Scheduled at 3000 ms, after the 2000 ms reveal, so the card content has been made
        // visible before screenRoot is drawn.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                screenshot=DrivingLicenseActivity.captureView(screenRoot);

                try {
                    if(screenshot!=null)
                    {
                        DrivingLicenseActivity.saveBitmap(screenshot);
                        // The scan gets the file just set by saveBitmap; the toast appears only if
                        // the save did not throw.
                        MediaScanner.scanFile(c, imageFile, "image/*");
                        Toast.makeText(getApplicationContext(), "Image save into your Gallery..!", Toast.LENGTH_LONG).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }, 3000);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.driving_license, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case R.id.share:
                try {
                    // Shares whatever imageFile currently points to, which may be an earlier card
                    // if this screen's capture has not run yet; any exception here is dropped by
                    // the empty catch.
                    Uri bmpUri = Uri.fromFile(imageFile);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } catch(Exception e) { }
                break;
            // The toolbar Up arrow just finishes this screen, without the interstitial that back
            // shows.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
