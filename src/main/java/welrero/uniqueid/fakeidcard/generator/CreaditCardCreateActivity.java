/*
 * Collects five credit card fields, two of them filled from date pickers, and opens
 * CreaditCardActivity once every field is non-empty. The shared MyApp galleryInterstitial is
 * loaded when the form opens and is shown after a submit or after back. Back does not return to
 * the previous screen but starts a new MainActivity.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.DatePickerDialog;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Calendar;

/**
 * Form for a credit card: holder name, bank name, card number, issue and expiry date. On submit
 * the values go to CreaditCardActivity.
 */
public class CreaditCardCreateActivity extends AppCompatActivity {

    EditText holderNameInput, bankNameInput, cardNumberInput, issueDateInput, expiryDateInput;
    ImageButton issueDateButton, expiryDateButton;
    /**
     * Assigned in onCreate before loadInterstitialAd, which reads its settings and ad fields.
     */
    private MyApp app = null;

    /**
     * Uses MyApp's galleryInterstitial, not the card screens' cardInterstitial. It creates that
     * interstitial and the shared request on first use and starts a load only when none is running
     * or done. Nothing happens unless both flags in app.settings are true.
     */
    private void loadInterstitialAd() {
        if (app.settings.interstitialEnabled && app.settings.adsEnabled) {
            if (app.adRequest == null)
                app.adRequest = new AdRequest.Builder().build();
            if (app.galleryInterstitial == null) {
                app.galleryInterstitial = new InterstitialAd(getApplicationContext());
                app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (!app.galleryInterstitial.isLoading() && !app.galleryInterstitial.isLoaded())
                app.galleryInterstitial.loadAd(app.adRequest);
        }
    }

    /**
     * Shows the ad only if a load has already completed; otherwise it returns without showing
     * anything.
     */
    public void showInterstitialAd() {
        if (app.settings.interstitialEnabled && app.settings.adsEnabled) {
            if (app.adRequest == null)
                app.adRequest = new AdRequest.Builder().build();
            if (app.galleryInterstitial == null) {
                app.galleryInterstitial = new InterstitialAd(getApplicationContext());
                app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (app.galleryInterstitial.isLoaded())
                app.galleryInterstitial.show();
        }
    }

    /**
     * super is not called. Instead of the default back step, the form finishes and a new
     * MainActivity starts, and a loaded ad is then shown. Values typed into the form are not kept.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        finish();
        startActivity(i);
        showInterstitialAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_creadit_card);
        app = (MyApp) getApplication();
        loadInterstitialAd();
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Credit Card");

        holderNameInput = (EditText) findViewById(R.id.editText1);
        bankNameInput = (EditText) findViewById(R.id.editText2);
        cardNumberInput = (EditText) findViewById(R.id.editText3);
        issueDateInput = (EditText) findViewById(R.id.editText4);
        expiryDateInput = (EditText) findViewById(R.id.editText5);
        issueDateButton = (ImageButton) findViewById(R.id.dob1);
        expiryDateButton = (ImageButton) findViewById(R.id.dob2);

        issueDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date each time, not on the date already in the
                // field.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(CreaditCardCreateActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Pads day and month to two digits. monthOfYear counts from zero, so it is
                        // shifted by one: dayOfMonth 5, monthOfYear 2 and year Y become "05-03-Y".
                        // monthOfYear 9 gives "10" with no padding.
                        String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                        String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                        issueDateInput.setText(day + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        expiryDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(CreaditCardCreateActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Uses the same dd-MM-yyyy format as the issue date and writes the result
                        // into the expiry field.
                        String day = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);
                        String month = monthOfYear < 9 ? "0" + (monthOfYear + 1) : String.valueOf(monthOfYear + 1);
                        expiryDateInput.setText(day + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the done item is handled here. Everything else, including the toolbar's up arrow,
        // goes to the default handling.
        if (item.getItemId() != R.id.done) {
            return super.onOptionsItemSelected(item);
        }
        // Fields are checked in screen order and only the first empty one is reported. Text made
        // only of spaces passes, because only length zero is rejected.
        if (holderNameInput.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Card Holder Name is Required..!", Toast.LENGTH_LONG).show();
        } else if (bankNameInput.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Bank Name is Required..!", Toast.LENGTH_LONG).show();
        } else if (cardNumberInput.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Card Number is Required..!", Toast.LENGTH_LONG).show();
        } else if (issueDateInput.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Issue Date is Required..!", Toast.LENGTH_LONG).show();
        } else if (expiryDateInput.getText().toString().length() == 0) {
            Toast.makeText(getApplicationContext(), "Expiry Date is Required..!", Toast.LENGTH_LONG).show();
        } else {
            // The form itself is not finished here, so back from the card screen returns to it
            // with the values still filled in.
            Intent i = new Intent(this, CreaditCardActivity.class);
            i.putExtra("name", holderNameInput.getText().toString());
            i.putExtra("bname", bankNameInput.getText().toString());
            i.putExtra("cardno", cardNumberInput.getText().toString());
            i.putExtra("issdate", issueDateInput.getText().toString());
            i.putExtra("expdate", expiryDateInput.getText().toString());
            startActivity(i);
            showInterstitialAd();
        }
        // Returns true for the done item even when a field failed the check.
        return true;
    }
}
