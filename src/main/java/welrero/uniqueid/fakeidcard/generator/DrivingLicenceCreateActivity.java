/*
 * Collects the fields of a driving-licence card and a cropped portrait, then hands them to
 * DrivingLicenseActivity for display. Three date buttons open pickers that write dd-MM-yyyy text
 * into their fields, and two photo triggers open the same camera/gallery dialog. The portrait
 * travels through tempFile: gallery picks (request 1) are copied into it, camera shots (request 2)
 * are written there directly, and both then go to CropActivity (request 3), whose success sets
 * hasImage and shows the image. The done menu item checks every field in order and requires
 * hasImage before launching the display screen with Intent extras. Interstitial ads are loaded at
 * creation and shown when leaving via back.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dontopen.DefaultImageUri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class DrivingLicenceCreateActivity extends AppCompatActivity
{
    /**
     * Snapshot of the form values, filled only when the done action passes validation; they are
     * read back from the EditTexts at that moment rather than kept in sync while typing.
     */
    String name,dob,address,country,mobile,issueDate,expiryDate;
    EditText nameEdit,dobEdit,addressEdit,mobileEdit,countryEdit,issueDateEdit,expiryDateEdit;
    ImageButton selectImageButton;
    ImageView photoView;
    /**
     * Becomes true only after CropActivity returns a non-null image-path; the done action refuses
     * to continue while it is false, and nothing in this activity sets it back to false.
     */
    boolean hasImage = false;
    /**
     * Scratch file for the portrait at every stage: copy target for gallery picks, camera output,
     * crop input, and the path handed to the display screen. It is assigned in onCreate, so every
     * use below depends on onCreate having run first.
     */
    private File tempFile = null;
    /**
     * Application object holding the ad settings, the shared AdRequest and the interstitial; it is
     * cast in onCreate before loadAd reads it.
     */
    private MyApp app = null;
    private ImageButton dobButton,issueDateButton,expiryDateButton;
    /**
     * Copies input to output in 1024-byte chunks until read returns -1 at end of stream. Neither
     * stream is closed or flushed here; the caller owns both. Example: a 2500-byte image is
     * written as 1024, 1024 and 452 bytes.
     */
    public static void copyStream(InputStream input, OutputStream output)throws IOException
    {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while((bytesRead = input.read(buffer)) != -1){
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Starts CropActivity on tempFile with request code 3 so onActivityResult can tell the crop
     * result apart from the pick and camera results. The extras ask for scaling to a 200x250
     * output with a 5:6 aspect. tempFile must already hold the image, which both callers ensure by
     * running only after the copy or the camera capture.
     */
    private void openCropActivity(){
        Intent intent = new Intent(DrivingLicenceCreateActivity.this, CropActivity.class);
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 250);
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 6);
        startActivityForResult(intent,3);
    }

    @Override
    public void onBackPressed() {
        // Finishing and then starting MainActivity replaces this screen instead of returning to
        // whatever was below it; showAd then shows the interstitial only if one has already
        // finished loading.
        Intent homeIntent = new Intent(getApplicationContext(),MainActivity.class);
        finish();
        startActivity(homeIntent);
        showAd();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_driving);
        app = (MyApp) getApplication();
        // Needs app assigned on the previous line, since loadAd dereferences it.
        loadAd();
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Driving License");
        nameEdit = (EditText) findViewById(R.id.editText1);
        dobEdit = (EditText) findViewById(R.id.editText2);
        addressEdit = (EditText) findViewById(R.id.editText3);
        mobileEdit = (EditText) findViewById(R.id.editText4);
        countryEdit = (EditText) findViewById(R.id.editText5);
        issueDateEdit = (EditText) findViewById(R.id.editText6);
        expiryDateEdit = (EditText) findViewById(R.id.editText7);
        selectImageButton = (ImageButton) findViewById(R.id.selectImage);
        photoView = (ImageView) findViewById(R.id.showImage);
        // With external storage mounted the scratch file sits in its root, otherwise in
        // app-private storage; the camera extra below checks the same state so both choices agree.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp.jpg");
        }
        dobButton=(ImageButton)findViewById(R.id.dob1);
        issueDateButton=(ImageButton)findViewById(R.id.dob2);
        expiryDateButton=(ImageButton)findViewById(R.id.dob3);
        // dobButton fills dobEdit. The picker opens on today's date.
        dobButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Calendar newCalendar = Calendar.getInstance();
                new DatePickerDialog(DrivingLicenceCreateActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    // DatePicker reports months zero-based, hence the +1, and day and month are
                    // padded to two digits. Example: 5 March 2001 arrives as day 5, month 2 and is
                    // written as 05-03-2001.
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        String dayOfMonthZero,monthOfYearZero;
                        if(dayOfMonth<10)
                            dayOfMonthZero = "0" + dayOfMonth;
                        else
                            dayOfMonthZero = String.valueOf(dayOfMonth);

                        // monthOfYear below 9 means a displayed month of 1 to 9, which needs the
                        // leading zero; 9 (October) and above already give two digits.
                        if(monthOfYear<9)
                            monthOfYearZero = "0" + ( monthOfYear + 1 );
                        else
                            monthOfYearZero = String.valueOf(monthOfYear + 1);

                        dobEdit.setText(dayOfMonthZero + "-" + monthOfYearZero + "-" + year);
                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        // Same picker and dd-MM-yyyy formatting as dobButton, but writing to issueDateEdit.
        issueDateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Calendar newCalendar = Calendar.getInstance();
                new DatePickerDialog(DrivingLicenceCreateActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        String dayOfMonthZero,monthOfYearZero;
                        if(dayOfMonth<10)
                            dayOfMonthZero = "0" + dayOfMonth;
                        else
                            dayOfMonthZero = String.valueOf(dayOfMonth);

                        if(monthOfYear<9)
                            monthOfYearZero = "0" + ( monthOfYear + 1 );
                        else
                            monthOfYearZero = String.valueOf(monthOfYear + 1);

                        issueDateEdit.setText(dayOfMonthZero + "-" + monthOfYearZero + "-" + year);
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Same picker and formatting once more, writing to expiryDateEdit.
        expiryDateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Calendar newCalendar = Calendar.getInstance();
                new DatePickerDialog(DrivingLicenceCreateActivity.this, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        String dayOfMonthZero,monthOfYearZero;
                        if(dayOfMonth<10)
                            dayOfMonthZero = "0" + dayOfMonth;
                        else
                            dayOfMonthZero = String.valueOf(dayOfMonth);

                        if(monthOfYear<9)
                            monthOfYearZero = "0" + ( monthOfYear + 1 );
                        else
                            monthOfYearZero = String.valueOf(monthOfYear + 1);
                        expiryDateEdit.setText(dayOfMonthZero + "-" + monthOfYearZero + "-" + year);
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Offers camera or gallery; the chosen index decides the request code that
        // onActivityResult later switches on.
        selectImageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Positions matter: index 0 launches the camera, 1 the gallery, and Cancel at 2
                // falls to default, which only lets the dialog close.
                final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(DrivingLicenceCreateActivity.this);
                builder.setTitle("Add Profile Photo..! ");
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int item)
                    {
                     switch (item)
                     {
                         case 0:
                             Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                             try {
                                 // The camera writes straight into tempFile when storage is
                                 // mounted, otherwise to DefaultImageUri.CONTENT_URI. The
                                 // request-2 result handler relies on that file being filled.
                                 take.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                                         Uri.fromFile(tempFile) : DefaultImageUri.CONTENT_URI);
                                 take.putExtra("return-data", true);
                                 // If no camera app can handle the intent, startActivityForResult
                                 // throws ActivityNotFoundException, which is only logged, so the
                                 // dialog closes with no photo taken.
                                 startActivityForResult(take,2);
                             } catch (ActivityNotFoundException e) {
                                 Log.d("MainActivity", "cannot take picture", e);
                             }
                             break;
                         case 1:
                             // ACTION_PICK restricted to image MIME types; the chosen item comes
                             // back as a content Uri in data.getData() under request 1.
                             Intent i = new Intent(Intent.ACTION_PICK);
                             i.setType("image/*");
                             startActivityForResult( i, 1);
                             break;
                         default:
                             break;
                     }
                    }
                });
                builder.create().show();
            }
        });

        // Tapping the shown photo opens the same dialog as selectImageButton so the picture can be
        // replaced; the two handlers must keep the same request codes for onActivityResult to
        // route them.
        photoView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(DrivingLicenceCreateActivity.this);
                builder.setTitle("Add Profile Photo..! ");
                builder.setItems(items, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int item)
                    {
                        switch (item)
                        {
                            case 0:
                                Intent take = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    // Same output target as the button handler, so request 2 finds
                                    // the shot in tempFile.
                                    take.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                                            Uri.fromFile(tempFile) : DefaultImageUri.CONTENT_URI);
                                    take.putExtra("return-data", true);
                                    startActivityForResult(take,2);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("MainActivity", "cannot take picture", e);
                                }
                                break;
                            case 1:
                                Intent i = new Intent(Intent.ACTION_PICK);
                                i.setType("image/*");
                                startActivityForResult( i, 1);
                                break;
                            default:
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates form1, which supplies the done item handled below.
        getMenuInflater().inflate(R.menu.form1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Fields are checked in screen order and only the first empty one is reported, each branch
        // returning early.
        if (id == R.id.done)
        {
            try {
                // Only an empty string fails this test; text made only of spaces passes.
                if(nameEdit.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(), "Name is Required..!",  Toast.LENGTH_LONG).show();
                    return true;
                }
                else if(dobEdit.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(), "Date Of Birth is Required..!",  Toast.LENGTH_LONG).show();
                    return true;
                }
                else if(addressEdit.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(), "Address is Required..!",  Toast.LENGTH_LONG).show();
                    return true;
                }
                else if(mobileEdit.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(), "Mobile Number is Required..!",  Toast.LENGTH_LONG).show();
                    return true;
                }
                else if(countryEdit.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(), "Country Name is Required..!",  Toast.LENGTH_LONG).show();
                    return true;
                }
                else if(issueDateEdit.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(), "Issue Date is Required..!",  Toast.LENGTH_LONG).show();
                    return true;
                }
                else if(expiryDateEdit.getText().toString().length()==0)
                {
                    Toast.makeText(getApplicationContext(), "Expiry Date is Required..!",  Toast.LENGTH_LONG).show();
                    return true;
                }
                else
                {
                    // All seven fields are non-empty at this point; the values are copied out for
                    // the Intent below.
                    name=nameEdit.getText().toString();
                    dob=dobEdit.getText().toString();
                    address=addressEdit.getText().toString();
                    mobile=mobileEdit.getText().toString();
                    country=countryEdit.getText().toString();
                    issueDate=issueDateEdit.getText().toString();
                    expiryDate=expiryDateEdit.getText().toString();

                    // A photo is required as well; without a completed crop the user gets a toast
                    // and stays on the form.
                    if(hasImage)
                    {
                        // The extra keys must match those DrivingLicenseActivity reads in onCreate
                        // (name, dob, add, mno, country, issdate, expdate, image-path); it calls
                        // toString on each, so a missing key throws there. The portrait is passed
                        // by path, not as a bitmap.
                        Intent intent = new Intent(this,DrivingLicenseActivity.class);
                        intent.putExtra("name",name);
                        intent.putExtra("dob",dob);
                        intent.putExtra("add",address);
                        intent.putExtra("mno",mobile);
                        intent.putExtra("country",country);
                        intent.putExtra("issdate",issueDate);
                        intent.putExtra("expdate",expiryDate);
                        intent.putExtra("image-path",tempFile.getAbsolutePath());
                        startActivity(intent);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), "You have not selected any image",  Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Returning true for done in every case keeps the framework from treating the item as
            // unhandled.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored entirely, including the super call, so hasImage
        // and tempFile keep their previous state.
        if (resultCode == RESULT_OK) {
            switch (requestCode)
            {
                case 1:
                    try
                    {
                        // Gallery pick: the content Uri is copied into tempFile because the crop
                        // screen is given a file path, not a Uri. A failure here is logged and the
                        // crop is skipped.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        openCropActivity();

                    } catch (Exception e)
                    {
                        Log.e("MainActivity", "Error while creating temp file", e);
                    }
                    break;
                case 2:
                    // The camera was told to write to tempFile, so the image can go straight to
                    // cropping without a copy.
                    openCropActivity();
                    break;
                case 3:
                    // The crop result signals success only through a non-null path; the displayed
                    // bitmap is then decoded from tempFile, not from this path.
                    final String path = data.getStringExtra("image-path");
                    if (path == null)
                    {
                        return;
                    }
                    hasImage = true;
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(bitmap);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }



    /**
     * Lazily creates the shared AdRequest and interstitial on the application object and starts a
     * load unless one is already loading or loaded, so repeated calls across screens reuse one ad.
     * Does nothing unless both adsEnabled and interstitialEnabled are set.
     */
    private void loadAd() {
        if(app.settings.adsEnabled){
            if(app.settings.interstitialEnabled){
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder().build();
                }
                if(app.galleryInterstitial==null){
                    app.galleryInterstitial = new InterstitialAd(getApplicationContext());
                    app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
                }
                if (!app.galleryInterstitial.isLoading() && !app.galleryInterstitial.isLoaded()) {
                    app.galleryInterstitial.loadAd(app.adRequest);
                }
            }
        }
    }
    /**
     * Shows the shared interstitial only if it has already loaded; it never starts a load, so an
     * ad appears only after loadAd, here or on another screen, has completed.
     */
    public void showAd() {
        if(app.settings.adsEnabled){
            if(app.settings.interstitialEnabled){
                if (app.adRequest == null) {
                    app.adRequest = new AdRequest.Builder().build();
                }
                if(app.galleryInterstitial==null){
                    app.galleryInterstitial = new InterstitialAd(getApplicationContext());
                    app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
                }
                if (app.galleryInterstitial.isLoaded()) {
                    app.galleryInterstitial.show();
                }
            }
        }
    }
}
