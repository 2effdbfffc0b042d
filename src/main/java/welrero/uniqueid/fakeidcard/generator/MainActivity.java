package welrero.uniqueid.fakeidcard.generator;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import dontopen.IdCardListAdapter;
import dontopen.IdCardItem;
import dontopen.SignatureHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * List of card types. Tapping one opens its editor and finishes this activity.
 */
public class MainActivity extends AppCompatActivity {

	AdView adView;
	ListView listView;
	IdCardListAdapter adapter;

	ArrayList<IdCardItem> items = new ArrayList<>();


	/**
	 * itemNames and itemNumbers must have the same length and order. The click handler dispatches on
	 * list position, so reordering these arrays changes which activity opens.
	 */
	String[] itemNames = {"Employ Badge", "Pan Card", "Credit Card", "Driving License", "Police Agent", "School Id", "College Id", "Movie Ticket(ADULT)", "Movie Ticket","Passport","Old Voter Id Card","New Voter ID Card"};
	Integer[] itemNumbers = {R.string.no1, R.string.no2, R.string.no3, R.string.no4, R.string.no5, R.string.no6, R.string.no7, R.string.no8, R.string.no9, R.string.no10,R.string.no11,R.string.no12};
	private MyApp app=null;
	/**
	 * The request and interstitial live on the application object, so a loaded ad outlives this
	 * activity, which finishes on every navigation. A load starts only when none is loading or
	 * loaded.
	 */
	private void loadInterstitial()
	{
		if(app.settings.adsEnabled&&app.settings.interstitialEnabled)
		{
			if(app.adRequest==null)app.adRequest=new AdRequest.Builder().build();
			if(app.resultInterstitial==null){
				app.resultInterstitial=new InterstitialAd(getApplicationContext());
				app.resultInterstitial.setAdUnitId(getResources().getString(R.string.full));
			}

			if (!app.resultInterstitial.isLoading()&&!app.resultInterstitial.isLoaded()) {

				app.resultInterstitial.loadAd(app.adRequest);
			}
		}

	}
	/**
	 * This never starts a load. If nothing is loaded yet, nothing is shown.
	 */
	public void showInterstitial()
	{
		if(app.settings.adsEnabled&&app.settings.interstitialEnabled)
		{
			if(app.adRequest==null)app.adRequest=new AdRequest.Builder().build();
			if(app.resultInterstitial==null){
				app.resultInterstitial=new InterstitialAd(getApplicationContext());
				app.resultInterstitial.setAdUnitId(getResources().getString(R.string.full));
			}

			if (app.resultInterstitial.isLoaded()) {

				app.resultInterstitial.show();
			}
		}

	}
	/**
	 * getActiveNetworkInfo returns null when there is no network.
	 */
	public boolean isNetworkConnected() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	@Override
	public void onBackPressed() {
		// Back always opens Start_Activity and closes this one, then shows any loaded
		// interstitial.
		Intent intent = new Intent(this.getApplicationContext(), Start_Activity.class);
		finish();
		startActivity(intent);
		showInterstitial();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
		setSupportActionBar(toolbar);
		assert getSupportActionBar() != null;


		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		app=(MyApp)getApplication();
		loadInterstitial();
		adView = (AdView) findViewById(R.id.adView1);

		// The shared signature is cleared each time this list is created.
		SignatureHolder.signatureBitmap = null;


		for (int i = 0; i < itemNames.length; i++) {
			IdCardItem item = new IdCardItem();
			item.setName(itemNames[i]);
			item.setNumber(itemNumbers[i]);
			items.add(item);
		}

		// Connectivity is checked once, in onCreate. Without a network, the banner is hidden and
		// never loaded.
		if (isNetworkConnected()) {
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		} else {
			adView.setVisibility(View.GONE);
		}

		listView = (ListView) findViewById(R.id.listView1);
		adapter = new IdCardListAdapter(this, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Each position must match its itemNames index: 7 opens MovieTicketCreateActivity2
				// and 8 opens MovieTicketCreateActivity. Only some targets receive the "pos"
				// extra.
				if (position == 8) {
					Intent intent = new Intent(MainActivity.this, MovieTicketCreateActivity.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if (position == 9) {
					Intent intent = new Intent(MainActivity.this, PassportCreate.class);
					intent.putExtra("pos", position);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if(position==10)
				{
					Intent intent = new Intent(MainActivity.this, VoterIdOldCreate.class);
					intent.putExtra("pos", position);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if (position == 11) {
					Intent intent = new Intent(MainActivity.this, VoterIdNewCreate.class);
					intent.putExtra("pos", position);
					finish();
					startActivity(intent);
					showInterstitial();
				}

				if (position == 0) {
					Intent intent = new Intent(MainActivity.this, EmployeeBadgeCreateActivity.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if (position == 1) {
					Intent intent = new Intent(MainActivity.this, PancardCreateActivity.class);
					intent.putExtra("pos", position);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if(position==2)
				{
					Intent intent = new Intent(MainActivity.this, CreaditCardCreateActivity.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if(position==3)
				{
					Intent intent = new Intent(MainActivity.this, DrivingLicenceCreateActivity.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if(position==4)
				{
					Intent intent = new Intent(MainActivity.this, PoliceAgentCreateActivity.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if(position==5)
				{
					Intent intent = new Intent(MainActivity.this, SchoolIdCreateActivity.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if(position==6)
				{
					Intent intent = new Intent(MainActivity.this, CollegeIdCreateActivity.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
				if(position==7)
				{
					Intent intent = new Intent(MainActivity.this, MovieTicketCreateActivity2.class);
					finish();
					startActivity(intent);
					showInterstitial();
				}
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean hret;
		switch (item.getItemId()) {
			case R.id.rate:

				// The market: scheme needs a store app installed. Without one,
				// ActivityNotFoundException falls back to the web address.
				try {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ getPackageName())));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getPackageName())));
				}

				hret = true;
				break;
			case R.id.share:

				// Any failure here is swallowed and nothing is shown.
				try {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Fack Id Generator for India");
					sendIntent.putExtra(Intent.EXTRA_TEXT,
							"https://play.google.com/store/apps/details?id="
									+ getPackageName());
					startActivity(Intent.createChooser(sendIntent, "Fack Id Generator for india"));
				} catch (Exception e) {
				}

				hret = true;
				break;
			case R.id.mail:
				StringBuilder b = new StringBuilder();
				b.append("Android : ").append(android.os.Build.VERSION.RELEASE);

				// The current release's codename is found by matching each static int field
				// against SDK_INT. getInt ignores the object for static fields. Non-int fields
				// throw, stay -1 and are skipped, and every name sharing the value is appended.
				Field[] fields = android.os.Build.VERSION_CODES.class.getFields();
				for (Field field : fields) {
					String fieldName = field.getName();
					int fieldValue = -1;

					try {
						fieldValue = field.getInt(new Object());
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					}

					if (fieldValue == android.os.Build.VERSION.SDK_INT) {
						b.append(" . ").append(fieldName);
					}
				}

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Fack Id Generator for India " + b.toString());
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

				startActivity(Intent.createChooser(emailIntent, null));

				hret = true;
				break;
			default:
				hret = super.onOptionsItemSelected(item);
				break;
		}

		return hret;
	}

	@Override
	protected void onPause() {
		// The banner is paused and resumed with the activity and destroyed with it.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adView != null) {
			adView.resume();
		}
		super.onResume();
	}
}
