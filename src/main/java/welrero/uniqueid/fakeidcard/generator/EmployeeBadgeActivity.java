/*
 * Shows a finished employee badge built from the name, company, occupation, ID number and photo
 * path passed in the launching Intent, then snapshots the on-screen layout and stores it as a PNG.
 * onCreate fills the views and shows a GIF progress dialog. After 100 ms it reveals the badge, and
 * after 500 ms it runs captureView on the root layout and saveBitmap on the result. saveBitmap
 * records its output in the static savedFile, which the share menu item later sends. A floating
 * action menu and the back key leave for other screens and then try to show an interstitial held
 * on the MyApp object, which loadInterstitial prepares on creation.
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

public class EmployeeBadgeActivity extends AppCompatActivity implements
		RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
	ImageView photoView;
	/**
	 * Snapshot of screenRoot taken by the delayed task in onCreate; it is null if the capture
	 * failed.
	 */
	Bitmap screenshot;
	TextView nameText, companyText, occupationText, idText;
	LinearLayout contentLayout;
	String employeeName, companyName, occupation, idNumber, imagePath;
	RelativeLayout screenRoot;
	Context context = this;
	/**
	 * Static, so it outlives this activity and is shared by every instance. Until the first save
	 * finishes it is null; afterwards it points to the most recent PNG written, which is what the
	 * share item sends.
	 */
	static File savedFile;

	// Google Ads
	private MyApp app = null;
	// RapidFloatingActionButton
	private RapidFloatingActionButton fab;
	private RapidFloatingActionLayout fabLayout;
	private RapidFloatingActionHelper fabController;
	private MaterialDialog progressDialog ;

	/**
	 * Draws the view at its measured size into a new ARGB_8888 bitmap. It returns null for a null
	 * view or when bitmap creation or drawing throws. For example, an unmeasured view reports 0×0,
	 * createBitmap rejects that size, and the exception is only logged.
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

	public static void saveBitmap(Bitmap bitmap) throws IOException {
		// The whole PNG is encoded into memory first and written in one go below; PNG is lossless,
		// so the quality value 40 does not change the output.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);
		File storeDirectory = new File(Environment.getExternalStorageDirectory(),
				"Fake Id Generator");
		// Creates the folder under the external storage root if it is absent. The boolean result
		// is not checked, so an existing folder is fine, and a failure surfaces later as an
		// IOException from createNewFile or the stream.
		storeDirectory.mkdir();

		// Names the file with the current time in milliseconds plus .png, so saves made in
		// different milliseconds get distinct files.
		savedFile = new File(storeDirectory, System.currentTimeMillis() + ".png");
		savedFile.createNewFile();
		FileOutputStream fos = new FileOutputStream(savedFile);
		fos.write(stream.toByteArray());
		fos.close();
	}

	/**
	 * Shares app.adRequest and app.ticketInterstitial with other screens through the MyApp object,
	 * creating each lazily. It shows the ad only when an earlier load has completed; otherwise it
	 * does nothing.
	 */
	public void showInterstitial() {
		// Show Google Ads Screen
		if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
			if (app.adRequest == null) {
				app.adRequest = new AdRequest.Builder().build();
			}
			if (app.ticketInterstitial == null) {
				app.ticketInterstitial = new InterstitialAd(getApplicationContext());
				app.ticketInterstitial.setAdUnitId(getResources().getString(
						R.string.full));
			}
			if (app.ticketInterstitial.isLoaded()) {
				app.ticketInterstitial.show();
			}
		}
	}

	private void loadInterstitial() {
		// pre Load Google Ads
		if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
			if (app.adRequest == null) {
				app.adRequest = new AdRequest.Builder().build();
			}
			if (app.ticketInterstitial == null) {
				app.ticketInterstitial = new InterstitialAd(getApplicationContext());
				app.ticketInterstitial.setAdUnitId(getResources().getString(
						R.string.full));
			}
			// Skips a new request while one is in flight or an ad is already waiting, so repeated
			// onCreate calls don't stack loads.
			if (!app.ticketInterstitial.isLoading()
					&& !app.ticketInterstitial.isLoaded()) {
				app.ticketInterstitial.loadAd(app.adRequest);
			}
		}
	}

	@Override
	public void onRFACItemLabelClick(int position, RFACLabelItem item) {
	}

	@Override
	public void onRFACItemIconClick(int position, RFACLabelItem item) {
		// Positions follow the order the items are added in onCreate: 0 is Create New Card and 1
		// is My Creation.
		if (position == 0) {
			Intent it = new Intent(EmployeeBadgeActivity.this,
					MainActivity.class);
			startActivity(it);
			finish();
			showInterstitial();
		}
		if (position == 1) {
			startActivity(new Intent(EmployeeBadgeActivity.this,
					MyGalleryActivity.class));
			finish();
			showInterstitial();
		}

	}

	public void onBackPressed() {
		super.onBackPressed();
		showInterstitial();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employe);
		Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
		setSupportActionBar(toolbar);
		assert getSupportActionBar() != null;
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Google Ads
		app = (MyApp) getApplication();
		// Preloads now, so that showInterstitial, called when leaving, can find a loaded ad.
		loadInterstitial();
		NativeExpressAdView mAdView = (NativeExpressAdView) findViewById(R.id.adsView);
		mAdView.loadAd(new AdRequest.Builder().build());

		fab = (RapidFloatingActionButton) findViewById(R.id.label_list_sample_rfab);
		fabLayout = (RapidFloatingActionLayout) findViewById(R.id.label_list_sample_rfal);
		Drawable drawable = getResources()
				.getDrawable(R.drawable.togglebtn);
		RapidFloatingActionContentLabelList labelListBuilder = new RapidFloatingActionContentLabelList(
				getApplicationContext());
		labelListBuilder.setOnRapidFloatingActionContentLabelListListener(this);
		List<RFACLabelItem> items = new ArrayList<>();
		// Each setWrapper value equals the item's index in the list, which is the position
		// onRFACItemIconClick checks.
		items.add(new RFACLabelItem()
				.setLabel("Create New Card")
				.setResId(R.drawable.makeyourcardbtn)
				.setLabelBackgroundDrawable(drawable)
				.setWrapper(Integer.valueOf(0)));
		items.add(new RFACLabelItem()
				.setLabel("My Creation")
				.setDrawable(getResources().getDrawable(
						R.drawable.galleryimage))
				.setLabelBackgroundDrawable(drawable)
				.setWrapper(Integer.valueOf(1)));

		labelListBuilder.setItems(items)
				.setIconShadowRadius(RFABTextUtil.dip2px(getApplicationContext(), 5))
				.setIconShadowColor(Color.GRAY)
				.setIconShadowDy(RFABTextUtil.dip2px(getApplicationContext(), 5));
		fabController = new RapidFloatingActionHelper(getApplicationContext(), fabLayout,
				fab, labelListBuilder).build();

		nameText = (TextView) findViewById(R.id.textView4);
		companyText = (TextView) findViewById(R.id.textView5);
		occupationText = (TextView) findViewById(R.id.textView6);
		idText = (TextView) findViewById(R.id.textView7);
		photoView = (ImageView) findViewById(R.id.imageView1);
		screenRoot = (RelativeLayout) findViewById(R.id.screenroot);
		contentLayout = (LinearLayout) findViewById(R.id.ly);
		Intent i = getIntent();
		// All five extras must be present; calling toString on a missing (null) one throws and
		// onCreate fails. The keys match those EmployeeBadgeCreateActivity puts.
		employeeName = i.getStringExtra("empname").toString();
		companyName = i.getStringExtra("cmpname").toString();
		occupation = i.getStringExtra("oocu").toString();
		idNumber = i.getStringExtra("idno").toString();
		imagePath = i.getStringExtra("image-path").toString();
		nameText.setText(employeeName);
		companyText.setText(companyName);
		occupationText.setText(occupation);
		idText.setText(idNumber);
		// decodeFile returns null for an unreadable path, which leaves the photo empty.
		photoView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

		// Blocking dialog showing a GIF from the assets; setCancelable(false) keeps the user from
		// dismissing it before the badge is revealed.
		progressDialog = new MaterialDialog.Builder(context).customView(R.layout.dailog_exit, false).build();
		progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		progressDialog.setCancelable(false);
		try {
			((GifImageView) progressDialog.getCustomView().findViewById(R.id.mview)).setImageDrawable(new GifDrawable(getAssets(), "processbar.gif"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		progressDialog.show();
		// After 100 ms the badge content is made visible and the dialog dismissed, unless the
		// layout is being pressed at that moment, in which case both stay as they are.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!contentLayout.isPressed()) {
					contentLayout.setVisibility(View.VISIBLE);
					progressDialog.dismiss();
				}
			}
		}, 100);
		// Runs after the 100 ms reveal, so the 500 ms capture includes the visible badge and a
		// measured layout. On a null capture nothing is saved and no toast appears.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				screenshot = captureView(screenRoot);

				try {
					if (screenshot != null) {
						saveBitmap(screenshot);
						// Passes the new file with an image MIME type to MediaScanner before the
						// toast is shown.
						MediaScanner.scanFile(EmployeeBadgeActivity.this.context, savedFile, "image/*");
						Toast.makeText(getApplicationContext(),
								"Image save into your Gallery..!", Toast.LENGTH_LONG)
								.show();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, 500);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.employe, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else if (id == R.id.share) {
			try {
				// Uses whatever savedFile holds at tap time. If sharing is tapped before the first
				// save, Uri.fromFile gets null, the exception is caught, and the tap is consumed
				// with nothing shared.
				Uri uri = Uri.fromFile(savedFile);
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND);
				share.setType("image/*");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(share, "Share using"));
			} catch (Exception e) {
				return true;
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
