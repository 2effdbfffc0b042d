package welrero.uniqueid.fakeidcard.generator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;
import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil;

import dontopen.MediaScanner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Shows the new voter ID handed in by VoterIdNewCreate, then saves a capture of screenRoot into
 * the gallery 3 seconds after creation. The floating menu offers a new card or the gallery.
 */
public class VoterIdNewView extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    Context c = this;
    TextView nameText, fatherNameText, sexText, dobText, addressText, idNumberText;
    ImageView photoView;
    private RapidFloatingActionHelper floatingHelper;
    private MaterialDialog loadingDialog;
    private MyApp app = null;
    Bitmap screenshot;
    RelativeLayout screenRoot;
    LinearLayout contentLayout;

    private void loadAd() {
        if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
            if (app.adRequest == null) {
                app.adRequest = new AdRequest.Builder().build();
            }
            if (app.cardInterstitial == null) {
                app.cardInterstitial = new InterstitialAd(getApplicationContext());
                app.cardInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (!app.cardInterstitial.isLoading() && !app.cardInterstitial.isLoaded()) {
                app.cardInterstitial.loadAd(app.adRequest);
            }
        }
    }

    public void showAd() {
        if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
            if (app.adRequest == null) {
                app.adRequest = new AdRequest.Builder().build();
            }
            if (app.cardInterstitial == null) {
                app.cardInterstitial = new InterstitialAd(getApplicationContext());
                app.cardInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (app.cardInterstitial.isLoaded()) {
                app.cardInterstitial.show();
            }
        }
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
    }

    /**
     * 0 is "Create New Card", 1 is "My Creation".
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        if (position == 0) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            showAd();
        }
        if (position == 1) {
            startActivity(new Intent(this, MyGalleryActivity.class));
            finish();
            showAd();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voter_id_new_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Voter Id View");

        app = (MyApp) getApplication();
        loadAd();
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adsView);
        adView.loadAd(new AdRequest.Builder().build());
        RapidFloatingActionButton rfab = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfab);
        RapidFloatingActionLayout rfal = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);
        Drawable imageDrawable = getResources().getDrawable(R.drawable.togglebtn);
        RapidFloatingActionContentLabelList labelList = new RapidFloatingActionContentLabelList(getApplicationContext());
        labelList.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem().setLabel("Create New Card").setResId(R.drawable.makeyourcardbtn).setLabelBackgroundDrawable(imageDrawable).setWrapper(Integer.valueOf(0)));
        items.add(new RFACLabelItem().setLabel("My Creation").setDrawable(getResources().getDrawable(R.drawable.galleryimage)).setLabelBackgroundDrawable(imageDrawable).setWrapper(Integer.valueOf(1)));
        labelList.setItems(items).setIconShadowRadius(RFABTextUtil.dip2px(getApplicationContext(), 5.0f)).setIconShadowColor(Color.GRAY).setIconShadowDy(RFABTextUtil.dip2px(getApplicationContext(), 5.0f));
        floatingHelper = new RapidFloatingActionHelper(getApplicationContext(), rfal, rfab, labelList).build();

        nameText = (TextView) findViewById(R.id.textView4);
        fatherNameText = (TextView) findViewById(R.id.textView5);
        sexText = (TextView) findViewById(R.id.textView6);
        dobText = (TextView) findViewById(R.id.textView7);
        addressText = (TextView) findViewById(R.id.textView8);
        idNumberText = (TextView) findViewById(R.id.textView9);
        photoView = (ImageView) findViewById(R.id.imageView1);
        screenRoot = (RelativeLayout) findViewById(R.id.screenroot);
        contentLayout = (LinearLayout) findViewById(R.id.ly);
        Intent in = getIntent();
        nameText.setText(in.getStringExtra("name"));
        fatherNameText.setText(in.getStringExtra("fathername"));
        sexText.setText(in.getStringExtra("sex"));
        dobText.setText(in.getStringExtra("dob"));
        addressText.setText(in.getStringExtra("add"));
        idNumberText.setText(in.getStringExtra("idno"));
        photoView.setImageBitmap(BitmapFactory.decodeFile(in.getStringExtra("image-path")));

        loadingDialog = new MaterialDialog.Builder(c).customView(R.layout.dailog_exit, false).build();
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCancelable(false);
        try {
            GifImageView gif = (GifImageView) loadingDialog.getCustomView().findViewById(R.id.mview);
            gif.setImageDrawable(new GifDrawable(getAssets(), "processbar.gif"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!contentLayout.isPressed()) {
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                }
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                screenshot = DrivingLicenseActivity.captureView(screenRoot);
                try {
                    if (screenshot != null) {
                        DrivingLicenseActivity.saveBitmap(screenshot);
                        MediaScanner.scanFile(c, DrivingLicenseActivity.imageFile, "image/*");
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
        getMenuInflater().inflate(R.menu.voter_id_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Shares the card image saved last.
            case R.id.share:
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(DrivingLicenseActivity.imageFile));
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } catch (Exception e) {
                }
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
