/*
 * Shows a grid of other apps fetched as JSON from a remote endpoint, along with exit and
 * back-to-start buttons and a native ad. onCreate wires the views and, if a network is present,
 * starts AppListLoader. Its background loadApps sorts the entries by at_arrange_id with
 * ArrangeComparator and appends them to the shared apps list. onPostExecute then binds that list
 * to the grid through AppGridAdapter, and grid taps index into the same list to open each store
 * link. The back key shows an exit dialog carrying a second ad, which reuses the request cached on
 * the MyApp instance.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import dontopen.AppGridAdapter;
import dontopen.AppItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreAppsActivity extends Activity{
	/**
	 * Filled by AppListLoader on its worker thread and then handed to the adapter; grid click
	 * positions index straight into it.
	 */
	ArrayList<AppItem> apps;
	GridView gridView;
	AppGridAdapter adapter;
	
	/**
	 * Endpoint read from the moreapps.url system property, falling back to a built-in default when
	 * that property is unset.
	 */
	private String url = System.getProperty("moreapps.url", "http://apps.example/admin/Api");

		
		private NativeExpressAdView adView;
		/**
		 * True whenever an active network is reported, even one not yet connected; isOnline below
		 * also requires connected-or-connecting.
		 */
		private boolean hasNetwork() {
			ConnectivityManager cmg = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			if(cmg.getActiveNetworkInfo() != null)
				return true;
			return false;
		}

	TextView exitButton, cancelButton;
	/**
	 * Set in onCreate; onBackPressed dereferences it, so it relies on onCreate having run first.
	 */
	private MyApp app = null;

	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null &&
				cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces the default back action with a non-cancelable exit dialog, so pressing back alone
	 * never leaves this screen; only the dialog's Exit button does.
	 */
	@Override
	public void onBackPressed() {
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.alert_label_editor, null);
		alert.setView(dialoglayout);
		
		adView = (NativeExpressAdView)dialoglayout.findViewById(R.id.adView);
		if(hasNetwork()){
		    adView.setVisibility(View.VISIBLE);
		    // The request is cached on the shared MyApp instance, so later dialogs and other
		    // screens reuse one AdRequest.
		    if (app.adRequest == null) {
		    	app.adRequest = new AdRequest.Builder()
		        .build();
		    }
		    adView.loadAd(app.adRequest);
		}else{
		    adView.setVisibility(View.GONE);
		}
		
		alert.setTitle("Exit!");
		alert.setIcon(R.drawable.ic_launcher);
		alert.setMessage("Do you want to exit..?").setCancelable(false)
		.setPositiveButton("Exit",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				// On API 16 and up, finishAffinity also closes the activities below this one in
				// the task, so the app closes instead of returning to an earlier screen.
				MoreAppsActivity.this.finish();
				
				if (Build.VERSION.SDK_INT >= 16) {
					finishAffinity();
				}
			}
		})
		// Button two
		.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int id) {
				dialog.cancel();
			}
		});
		
		// The dialog is sized to 90 percent of the screen width with wrapping height; for example,
		// 1080 pixels gives (int)(1080*0.90f) = 972.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		AlertDialog d = alert.create();
		d.getWindow().setLayout((int)(width*0.90f), LinearLayout.LayoutParams.WRAP_CONTENT);
		
		d.show();	
	}
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapp_activity);

		gridView = (GridView) findViewById(R.id.listapp);
		
		this.app = (MyApp) getApplication();
		
		exitButton = (TextView)findViewById(R.id.exit);
		cancelButton = (TextView)findViewById(R.id.cancel);
			
		exitButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				
				sendBroadcast((new Intent("ACTION_CLOSE")));
				// Exit application
				finish();
				if (Build.VERSION.SDK_INT >= 16) {
		     	    finishAffinity();
		     	}
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
				Intent intentMain = new Intent(getApplicationContext(),
						Start_Activity.class);
				// CLEAR_TOP removes the activities above an existing Start_Activity in the task
				// instead of stacking another copy on top.
				intentMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MoreAppsActivity.this.finish();
				startActivity(intentMain);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

				
			}});

        apps = new ArrayList<AppItem>();

        
        // This local shadows the adView field, which only the exit dialog uses.
        final NativeExpressAdView adView = (NativeExpressAdView)findViewById(R.id.adView);
		
		// The stricter isOnline check is used here, so a network that is reported but not
		// connected hides the banner.
		if(isOnline()){
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(new AdRequest.Builder().build());
		}else{
			adView.setVisibility(View.GONE);
		}
        
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

			// Any failure, such as a malformed store link, is swallowed, so tapping a bad entry
			// does nothing.
			try {
					Uri uri = Uri.parse(apps.get(position).getStoreLink().toString());
				    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				    startActivity(intent);
			} catch(Exception e) {

				}

			}
			});

        
        
		// Without a network the loader never runs and no adapter is set, so the grid stays empty.
		if (hasNetwork()) {
			new AppListLoader().execute(url);
		}
	}

	/**
	 * Sorts entries ascending by their integer at_arrange_id. It casts raw Object arguments to
	 * JSONObject, so it suits only lists of JSONObject.
	 */
	public class ArrangeComparator implements Comparator
	{
	    public int compare(Object o1, Object o2) {

	        JSONObject jsonObjectA = (JSONObject) o1;
	        JSONObject jsonObjectB = (JSONObject) o2;
	        return compareArrangeIds(jsonObjectA, jsonObjectB);
	    }

	    /**
	     * Returns 1, -1 or 0; for example, ids 3 and 7 give -1, which puts 3 first. If either
	     * object lacks an integer at_arrange_id, the exception is printed and the pair counts as
	     * equal.
	     */
	    public int compareArrangeIds(JSONObject jsonObjectA, JSONObject jsonObjectB) {
	        int sortResult = 0;
	        try {

	            if( jsonObjectA.getInt("at_arrange_id") > jsonObjectB.getInt("at_arrange_id")) {
	                sortResult = 1;
	            } else if( jsonObjectA.getInt("at_arrange_id") < jsonObjectB.getInt("at_arrange_id")) {
	                sortResult = -1;
	            } else {
	                sortResult = 0;
	            }

	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        return sortResult;
	    }

	}

		
	class AppListLoader extends AsyncTask<String, Integer, Boolean> {

		/**
		 * Only a 200 response is parsed. Each entry of its attend array becomes an AppItem
		 * appended to apps, except the entry whose at_app_name equals this app's own app_name
		 * string. Returns true after the last entry, and false for any other status or a caught
		 * parse, I/O or JSON error. Entries added before a mid-list failure remain in apps.
		 */
		protected Boolean loadApps(String... url) {
			try {
				HttpGet getRequest = new HttpGet(url[0]);
	            HttpResponse getResponse = new DefaultHttpClient().execute(getRequest);
	            if (getResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { // 200 OK
	            	HttpEntity getResponseEntity = getResponse.getEntity();
	                String getResponseString = EntityUtils.toString(getResponseEntity);
		
	                JSONObject respObject = new JSONObject(getResponseString);
					JSONArray appArray = respObject.getJSONArray("attend");

					JSONArray sortedJsonArray = new JSONArray();

				    List<JSONObject> jsonValues = new ArrayList<JSONObject>();
				    for (int i = 0; i < appArray.length(); i++) {
				        jsonValues.add(appArray.getJSONObject(i));
				    }
				    Collections.sort(jsonValues, new ArrangeComparator());
				    for (int i = 0; i < jsonValues.size(); i++) {
				        sortedJsonArray.put(jsonValues.get(i));
				        // Reads back the object just appended at index i, which is the same entry
				        // as jsonValues.get(i).
				        JSONObject object = sortedJsonArray.getJSONObject(i);
					    AppItem item = new AppItem();
					    item.setAppName(object.getString("at_app_name"));
					    item.setStoreLink(object.getString("at_store_link"));
					    item.setArrangeId(object.getString("at_arrange_id"));
					    item.setAttachment(object.getString("at_attachment"));
					    
					    if (!item.getAppName().equals(getResources().getString(R.string.app_name)))
						apps.add(item);
				    }
					
					return true;
	            }
	           
			} catch (ParseException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
    
		protected void onPostExecute(Boolean result) {
				displayApps(result);
		}
	
		/**
		 * The result flag is not consulted: the adapter is built over apps in every case and shows
		 * whatever entries were added, possibly none.
		 */
		protected void displayApps(Boolean result) {
			adapter = new AppGridAdapter(getApplicationContext(),R.layout.start_griditem, apps);
			gridView.setAdapter(adapter);
		}

		@Override
		protected Boolean doInBackground(String... url) {
			return loadApps(url);
		}
	}

}
