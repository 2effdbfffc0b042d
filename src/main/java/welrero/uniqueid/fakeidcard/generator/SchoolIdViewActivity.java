/*
 * Shows a school ID card built from values passed in the launching Intent, then after a short
 * delay draws the card's root layout into a bitmap and writes it as a PNG under a folder on
 * external storage. onCreate fills the text views and photo, shows a loading dialog that cannot be
 * cancelled, and posts two delayed tasks. The first task reveals the content and dismisses the
 * dialog. The second captures screenRoot through captureView and writes it with saveBitmap, which
 * records the file in the static savedImageFile. The share menu item later reads that static
 * field, so sharing depends on a save having run first, while interstitial ads are loaded on
 * create and shown when leaving, gated on the application object's settings flags.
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

/**
 * Registers itself as the listener for the floating label list, so onRFACItemLabelClick receives
 * taps on its two items.
 */
public class SchoolIdViewActivity extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener
{
    // shows the created school id card, saves it as an image and allows sharing it
    TextView schoolView, nameView,classView,dobView,idNumberView,mobileView,addressView;
    ImageView photoView;
    String schoolName, holderName, dateOfBirth, className, idNumber, mobileNumber, address,imagePath;
    RelativeLayout screenRoot;
    /**
     * Static, so it is shared across instances; only saveBitmap assigns it and the share action
     * reads it, and it stays null until the first save in this process.
     */
    static File savedImageFile;
    Bitmap screenshot;
    LinearLayout  contentLayout;
    private MaterialDialog loadingDialog;
    /**
     * Holds the activity itself as a Context, used by the dialog builder and by the scan call
     * after saving.
     */
    Context context = this;
    private MyApp app = null;
    private RapidFloatingActionLayout labelLayout;
    private RapidFloatingActionButton labelButton;
    private RapidFloatingActionHelper labelHelper;
    //make a screenshot for rendered page
    public static Bitmap captureView(View v) {
        // Stays null if the view is null or bitmap creation fails, and the save task checks for
        // null before writing.
        Bitmap bitmap = null;
        if(v != null) {
            try {
                // Uses the measured size, so the view must already have been laid out; a width or
                // height of 0 makes createBitmap throw, and the catch turns that into a null
                // return.
                bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
                        v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                // Draws the view and all its children onto the bitmap's canvas, producing a pixel
                // copy without touching the screen.
                v.draw(c);
            } catch (Exception exception) {
                Log.d("ScreenShotActivity",
                        "Failed to capture screenshot because:"
                                + exception.getMessage());
            }
        }
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap) throws IOException
    {

        // The whole PNG is encoded into memory first and then written to the file in a single
        // call.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40 /*ignored for PNG*/, stream);
        // mkdir creates only this last folder level, and its result is ignored, so an existing
        // folder is simply reused.
        File folder = new File(Environment.getExternalStorageDirectory(),"Fake Id Generator");
        folder.mkdir();
        // Names the file after the current time in milliseconds, so each save gets a new name; for
        // example a clock value of 123456 gives 123456.png.
        savedImageFile = new File(folder, System.currentTimeMillis()+".png");
        savedImageFile.createNewFile();
        FileOutputStream fos = new FileOutputStream(savedImageFile);
        fos.write(stream.toByteArray());
        // Any IOException from creating or writing the file propagates to the caller, which is the
        // save task in onCreate.
        fos.close();
    }

    /**
     * Prepares the shared interstitial held on the application object, creating the request and
     * the ad on first use so that later screens reuse them.
     */
    private void loadInterstitialAd() {

        // ads are used only when the remote settings enable them

        if (app.settings.adsEnabled && app.settings.interstitialEnabled)
        {

            if(app.adRequest==null){
                app.adRequest = new AdRequest.Builder().build();
            }
            if(app.ticketInterstitial==null){
                app.ticketInterstitial = new InterstitialAd(getApplicationContext());
                app.ticketInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            // Skips a new load while one is in flight or an ad is already waiting, so repeated
            // calls do not restart loading.
            if (!app.ticketInterstitial.isLoading() && !app.ticketInterstitial.isLoaded())
            {
                app.ticketInterstitial.loadAd(app.adRequest);
            }
        }
    }
    /**
     * Shows the shared interstitial only if a load has already completed; otherwise nothing is
     * shown and no new load is started here.
     */
    public void showInterstitialAd(){

        // ads are used only when the remote settings enable them

        if (app.settings.adsEnabled && app.settings.interstitialEnabled)
        {

            if (app.adRequest == null) {
                app.adRequest = new AdRequest.Builder().build();
            }
            if (app.ticketInterstitial == null) {
                app.ticketInterstitial = new InterstitialAd(getApplicationContext());
                app.ticketInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }

            if(app.ticketInterstitial.isLoaded())
            {
                app.ticketInterstitial.show();
            }
        }
    }
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {

        // Positions follow the order of items.add in onCreate: 0 is "Create New Card" and 1 is "My
        // Creation".
        if (position==0)
        {
            // The next screen is started before this one finishes, so this screen is removed from
            // the back stack and the new one is on top.
            startActivity(new Intent(SchoolIdViewActivity.this,MainActivity.class));
            finish();
            showInterstitialAd();
        }
        if (position==1)
        {
            startActivity(new Intent(SchoolIdViewActivity.this,MyGalleryActivity.class));
            finish();
            showInterstitialAd();
        }
    }
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Runs after the default back handling, which finishes this activity.
        showInterstitialAd();

    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_id);
        // Defining Toolbar to show options and view on upper corner
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);

        assert getSupportActionBar() != null;

        //------------Setting for toolbar title
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("School Id View");
        // application object assigns in on create method
        app = (MyApp) getApplication();

        /***************************************Ads Start**************************************/
        loadInterstitialAd();
        // The banner gets its own fresh request, separate from the shared interstitial request on
        // the application object.
        NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adsView);
        mAdView.loadAd(new AdRequest.Builder().build());

        /****************************************Ads End*****************************************/

        /********************Start Side Multiple Floating Button **********************************/
        // multiple floating button used to move from this activity to other activities

        labelButton = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfab);
        labelLayout = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);
        // This one background drawable is shared by both label items.
        Drawable bg=getResources().getDrawable(R.drawable.togglebtn);

        RapidFloatingActionContentLabelList labelListBuilder=new RapidFloatingActionContentLabelList(getApplicationContext());
        labelListBuilder.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // Item 0 sets its icon by resource id while item 1 passes a drawable; setWrapper stores
        // each item's index.
        items.add(new RFACLabelItem()
                .setLabel("Create New Card")
                .setResId(R.drawable.makeyourcardbtn)
                .setLabelBackgroundDrawable(bg)
                .setWrapper(Integer.valueOf(0)));

        items.add(new RFACLabelItem()
                .setLabel("My Creation")
                .setDrawable(getResources().getDrawable(R.drawable.galleryimage))
                .setLabelBackgroundDrawable(bg)
                .setWrapper(Integer.valueOf(1)));



        // The shadow radius and offset are converted from 5 dp to pixels for the screen density,
        // so at density 2.0 both come to about 10 px.
        labelListBuilder
                .setItems(items)
                .setIconShadowRadius(RFABTextUtil.dip2px(getApplicationContext(), 5.0f))
                .setIconShadowColor(Color.GRAY)
                .setIconShadowDy(RFABTextUtil.dip2px(getApplicationContext(), 5.0f));
        // build wires the layout, button and label list together, and the result is kept in a
        // field.
        labelHelper = new RapidFloatingActionHelper(getApplicationContext(), labelLayout, labelButton, labelListBuilder).build();
        /********************End Side Multiple Floating Button **********************************/

        // TextView of school id view declaration
        schoolView = (TextView) findViewById(R.id.textView4);
        nameView = (TextView) findViewById(R.id.textView5);
        dobView = (TextView) findViewById(R.id.textView6);
        classView = (TextView) findViewById(R.id.textView7);
        idNumberView = (TextView) findViewById(R.id.textView8);
        addressView = (TextView) findViewById(R.id.textView9);
        mobileView = (TextView) findViewById(R.id.textView10);
        photoView = (ImageView) findViewById(R.id.imageView1);
        screenRoot = (RelativeLayout) findViewById(R.id.screenroot);
        contentLayout = (LinearLayout) findViewById(R.id.ly);

        Intent intent = getIntent();
        // Each extra is read with toString, so every key here must be present in the launching
        // Intent; a missing key gives null and the call throws.
        holderName = intent.getStringExtra("name").toString();
        dateOfBirth = intent.getStringExtra("dob").toString();
        mobileNumber = intent.getStringExtra("mno").toString();
        address = intent.getStringExtra("add").toString();
        schoolName = intent.getStringExtra("sname").toString();
        className = intent.getStringExtra("clas").toString();
        idNumber = intent.getStringExtra("idno").toString();
        imagePath = intent.getStringExtra("image-path").toString();


        // setText to components

        schoolView.setText(schoolName);
        nameView.setText(holderName);
        dobView.setText(dateOfBirth);
        classView.setText(className);
        idNumberView.setText(idNumber);
        addressView.setText(address);
        mobileView.setText(mobileNumber);
        // decodeFile returns null when the path cannot be decoded, and then the image view shows
        // no picture.
        photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        /********************** Processing Dialog Start (Gif Image)*************************/
        // progress dialog before create image
        loadingDialog = new MaterialDialog.Builder(context)
                .customView(R.layout.dailog_exit, false)
                .build();
        // Makes the window background transparent so that only the custom GIF layout is visible.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog cannot be cancelled, so it stays until the first delayed task dismisses it.
        loadingDialog.setCancelable(false);
        View dialogView = loadingDialog.getCustomView();
        GifImageView gifImageView =
                (GifImageView) dialogView.findViewById(R.id.mview);
        try
        {
            // Loads the animation from the app's assets; if opening it fails, the dialog still
            // shows, just without the animation.
            gifImageView.setImageDrawable(new GifDrawable(getAssets(), "processbar.gif"));
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        loadingDialog.show();
        /********************** Processing Dialog end (gif Image)*************************/

        // New Handler for processbar
        new Handler().postDelayed(new Runnable() {
            // The content is revealed and the dialog dismissed only when contentLayout is not in a
            // pressed state at that moment.
            @Override
            public void run() {

                if (!contentLayout.isPressed()) {
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                }

            }
        }, 2000);
        // handler to create the image and save it

        new Handler().postDelayed(new Runnable() {
            // Posted with the same 2000 ms delay on the main thread after the reveal task, so it
            // is queued to run after that task.
            @Override
            public void run()
            {

                // Captures screenRoot, so everything inside it, including the content revealed by
                // the first task, ends up in the image.
                screenshot = captureView(screenRoot);
                try {
                    if(screenshot != null)
                    {
                        saveBitmap(screenshot);
                        // The file is passed to MediaScanner.scanFile with an image MIME type only
                        // after saveBitmap has returned without throwing.
                        MediaScanner.scanFile(context, savedImageFile, "image/*");
                        Toast.makeText(getApplicationContext(),"Image save into your Gallery..!",Toast.LENGTH_LONG).show();

                    }

                }
                catch (IOException e)
                {
                    // A failed save only prints the stack trace, so no toast appears.
                    e.printStackTrace();
                }
            }
        }, 2000);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.school_id, menu);
        // Return true to display menu
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // share the saved card image
        int id = item.getItemId();
        // Home only finishes the activity; control still reaches the share check, which cannot
        // match the same id.
        if (id == android.R.id.home)
        {
            finish();
        }
          if (id == R.id.share)
        {
            try{
                // Uses the static file from the last save; if nothing has been saved yet, fromFile
                // gets null, and the exception it throws is swallowed by the empty catch, so the
                // tap does nothing visible.
                Uri screenshotUri = Uri.fromFile(savedImageFile);
                Intent sharingIntent= new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);

                sharingIntent.setType("image/*");

                sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);
                // The chooser lets the user pick the receiving app, and the stream extra carries
                // the file URI to it.
                startActivity(Intent.createChooser(sharingIntent, "Share using"));

            } catch (Exception e) {

            }
        }

        // Returns true for every item, so the superclass handler never runs.
        return true;
    }


}
