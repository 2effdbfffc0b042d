/*
 * Collects seven fields for an adult movie ticket, with the show time and show date filled by
 * picker dialogs. On Done it checks each field is non-empty before starting
 * MovieTicketViewActivity2 with the values as string extras. The interstitial ad lives on the
 * shared MyApp instance: onCreate preloads it, and both Done and Back try to show it. app must be
 * assigned in onCreate before any ad method runs.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

public class MovieTicketCreateActivity2 extends AppCompatActivity {
	
	/**
	 * Hold the entered text only once every field has passed validation.
	 */
	String theaterNameText, movieTitleText, showTimeText, showDateText, screenSizeText, ticketPriceText, movieRatingText;
	EditText theaterName, movieTitle, showTime, showDate, screenSize, ticketPrice, movieRating;
	private ImageButton timeButton, showDateButton;
	
	private MyApp app = null;
	
	/**
	 * Gated on both settings flags. It builds the shared request and ad object on first use, and
	 * starts a load only when the ad is neither loading nor loaded, so calls from other screens
	 * share one load.
	 */
	private void loadInterstitialAd() {
		if (this.app.settings.adsEnabled) {
			if (this.app.settings.interstitialEnabled) {
				if (this.app.adRequest == null) {
					this.app.adRequest = new AdRequest.Builder()
				    .build();
				}
	
				if (this.app.galleryInterstitial == null) {
					this.app.galleryInterstitial = new InterstitialAd(getApplicationContext());
					this.app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
				}
	
				if (!this.app.galleryInterstitial.isLoading() && !this.app.galleryInterstitial.isLoaded()) {
					this.app.galleryInterstitial.loadAd(this.app.adRequest);
				}
			}
		}
	}
	
	/**
	 * Shows the shared ad only if it has finished loading; a missing or pending ad is skipped
	 * silently and is not loaded here.
	 */
	public void showInterstitialAd() {
		if (this.app.settings.adsEnabled) {
			if (this.app.settings.interstitialEnabled) {
				if (this.app.adRequest == null) {
					this.app.adRequest = new AdRequest.Builder()
				    .build();
				}
	
				if (this.app.galleryInterstitial == null) {
					this.app.galleryInterstitial = new InterstitialAd(getApplicationContext());
					this.app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
				}
	
				if (this.app.galleryInterstitial.isLoaded()) {
					this.app.galleryInterstitial.show();
				}
			}
		}
	}
	
	/**
	 * Starts MainActivity in place of the previous screen, then tries the ad.
	 */
	@Override
	public void onBackPressed() {
		Intent intentMain = new Intent(getApplicationContext(),
				MainActivity.class);
		finish();
		startActivity(intentMain);
		showInterstitialAd();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_movie_ticket_2);
        
        this.app = (MyApp) getApplication();
        
        // Placed after app is assigned, because loadInterstitialAd reads app.settings.
        loadInterstitialAd();
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
		  setSupportActionBar(toolbar);
		  // Not checked unless assertions are enabled, so a missing action bar would fail on the
		  // next call.
		  assert getSupportActionBar() != null;
		  getSupportActionBar().setHomeButtonEnabled(true);
		  getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		  getSupportActionBar().setTitle("Create Adult Movie Ticket");
        
        // editText5 holds the screen size and editText7 the movie rating; the Done checks run
        // through the fields in this order.
        theaterName = (EditText)findViewById(R.id.editText1);
        movieTitle = (EditText)findViewById(R.id.editText2);
        showTime = (EditText)findViewById(R.id.editText3);
        showDate = (EditText)findViewById(R.id.editText4);
        screenSize = (EditText)findViewById(R.id.editText5);
        ticketPrice = (EditText)findViewById(R.id.editText6);
        movieRating = (EditText)findViewById(R.id.editText7);
        timeButton = (ImageButton)findViewById(R.id.dob1);
        showDateButton = (ImageButton)findViewById(R.id.dob2);
        timeButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				
				// Starts the picker at the current hour and minute, shown in 24-hour mode.
				Calendar mTime = Calendar.getInstance();

				int hour = mTime.get(Calendar.HOUR_OF_DAY);
				int min = mTime.get(Calendar.MINUTE);
			    TimePickerDialog mTimePicker;
			    mTimePicker = new TimePickerDialog(MovieTicketCreateActivity2.this, new TimePickerDialog.OnTimeSetListener() {
			        @Override

			        public void onTimeSet(TimePicker timePicker, int hour, int minute) {
			            // Hours 0 and 12 both print as 12, and other hours use hour % 12; for
			            // example, 23:40 becomes 11:40 PM and 9:05 becomes 09:05 AM.
			            String curTime = String.format("%02d:%02d %s",
			                    (hour == 12 || hour == 0) ? 12 : hour % 12,
			                    minute, hour < 12 ? "AM" : "PM");
			            showTime.setText(curTime);

			        }
			    }, hour, min, true);//Yes 24 hour time
			    mTimePicker.show();
				
			}
		});
        
        showDateButton.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View arg0) {
				Calendar newCalendar = Calendar.getInstance();
		        DatePickerDialog datePickerDialog = new DatePickerDialog(
		                MovieTicketCreateActivity2.this, new DatePickerDialog.OnDateSetListener() {

		                    public void onDateSet(DatePicker view, int year,
		                            int monthOfYear, int dayOfMonth) {

		                        // Adds 1 to the zero-based month and pads day and month to two
		                        // digits; day 31 with monthOfYear 11 yields 31-12- followed by the
		                        // year.
		                        String date = null;
		                        String month = null;
		                        if (dayOfMonth < 10) {
		                            date = "0" + dayOfMonth;
		                        } else {
		                            date = String.valueOf(dayOfMonth);
		                        }
		                        if (monthOfYear < 9) {
		                            month = "0" + (monthOfYear + 1);

		                        } else {
		                            month = String.valueOf(monthOfYear + 1);
		                        }
		                        showDate.setText(date+"-"+month+"-"+year);
		                    }

		                }, newCalendar.get(Calendar.YEAR), newCalendar
		                        .get(Calendar.MONTH), newCalendar
		                        .get(Calendar.DAY_OF_MONTH));

		        datePickerDialog.show();
			}
		});
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form1, menu);
        return true;
    }

    /**
     * Reports only the first empty field, in form order, and treats whitespace as content. Returns
     * true for Done whether or not it navigates, and passes other items to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
    	boolean result;
    	
		  if (item.getItemId() == R.id.done) {
			  try{
					if (theaterName.getText().toString().length() == 0) { 
						Toast.makeText(getApplicationContext(), "Theater Name is Required..!", Toast.LENGTH_LONG).show(); 
					}else if (movieTitle.getText().toString().length() == 0) { 
						Toast.makeText(getApplicationContext(), "Movie Title is Required..!", Toast.LENGTH_LONG).show(); 
					}else if (showTime.getText().toString().length() == 0) { 
						Toast.makeText(getApplicationContext(), "Show Timing is Required..!", Toast.LENGTH_LONG).show(); 
					}
					else if(showDate.getText().toString().length() == 0)
					{
						Toast.makeText(getApplicationContext(), "Show Date is Required..!", Toast.LENGTH_LONG).show(); 
					}else if(screenSize.getText().toString().length() == 0)
					{
						Toast.makeText(getApplicationContext(), "Screen Size is Required..!", Toast.LENGTH_LONG).show(); 
					}else if(ticketPrice.getText().toString().length() == 0)
					{
						Toast.makeText(getApplicationContext(), "Ticket Price is Required..!", Toast.LENGTH_LONG).show(); 
					}
					else if(movieRating.getText().toString().length() == 0)
					{
						Toast.makeText(getApplicationContext(), "Movie Ratting is Required..!", Toast.LENGTH_LONG).show(); 
					}
					else
					{
					
					theaterNameText = theaterName.getText().toString();
					movieTitleText = movieTitle.getText().toString();
					showTimeText = showTime.getText().toString();
					showDateText = showDate.getText().toString();
					screenSizeText = screenSize.getText().toString();
					ticketPriceText = ticketPrice.getText().toString();
					movieRatingText = movieRating.getText().toString();
					// Screen size and rating travel under screensize and movierate, alongside the
					// tname, mtitle, stime, sdate and tprice keys.
					Intent startView = new Intent(this, MovieTicketViewActivity2.class);
					startView.putExtra("tname", theaterNameText);
					startView.putExtra("mtitle", movieTitleText);		
					startView.putExtra("stime", showTimeText);
					startView.putExtra("sdate", showDateText);		
					startView.putExtra("screensize", screenSizeText);
					startView.putExtra("tprice", ticketPriceText);	
					startView.putExtra("movierate", movieRatingText);
					startActivity(startView);
					showInterstitialAd();
					
				}
				
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		
			catch (NoSuchMethodError e) {
				e.printStackTrace();		
			}catch (IllegalArgumentException e) {
				e.printStackTrace();		
			}catch (NullPointerException e) {
				e.printStackTrace();		
			}
			catch (Exception e) {
				e.printStackTrace();		
			}
		  result = true;
		  }
		  else {
			  result = super.onOptionsItemSelected(item);
		  }
		  return result;
    }

}
