/*
 * Collects six text fields and a cropped photo for a college ID, then passes them as extras to
 * CollegeIdActivity. Tapping the select button or the preview opens a choice dialog. The camera
 * (request 2) writes straight into tempImageFile, and a gallery pick (request 1) is copied into
 * it. Both then start CropActivity (request 3), whose result decodes that same file into the
 * preview and sets hasSelectedImage. The done menu item checks every field and the photo flag
 * before launching. An interstitial kept on the application object is preloaded in onCreate and
 * shown on back and after a successful submission.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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

public class CollegeIdCreateActivity extends AppCompatActivity {

    public static Activity activity;
    /**
     * Bound in onCreate to editText1 through editText6 in this order: school, student, date of
     * birth, id number, address, mobile.
     */
    EditText schoolNameInput, studentNameInput,  dateOfBirthInput, idNumberInput,addressInput,mobileNumberInput;
    ImageButton selectImageButton;
    ImageView showImageView;
    /**
     * Filled from the inputs only after every field passes the checks in onOptionsItemSelected,
     * just before they are put into the launch intent.
     */
    String schoolName, studentName,  dateOfBirth, idNumber,address,mobileNumber;
    /**
     * Becomes true only when a crop result has been decoded into the preview; submission is
     * refused while it is false.
     */
    boolean hasSelectedImage = false;
    private ImageButton dateOfBirthButton;
    /**
     * One shared file, chosen in onCreate. It is used as the camera output, the gallery copy
     * target, the crop input and the image passed on, so each new pick overwrites the previous
     * photo.
     */
    private File tempImageFile = null;
    /**
     * Assigned in onCreate before loadInterstitialAd runs; both ad methods dereference it, so
     * neither may run earlier.
     */
    private MyApp app=null;
    /**
     * Copies in chunks of up to 1024 bytes, writing exactly the count each read returns until read
     * gives -1; a 2500-byte image goes as 1024, 1024 and 452. Neither stream is closed here, so
     * the caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Does nothing unless both settings flags are on. The shared request and interstitial are
     * created lazily with the unit id from R.string.full. A load starts only when the ad is
     * neither loading nor loaded, so re-creating this activity does not start overlapping loads on
     * the shared ad.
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
     * Hands over only the temp file path, so the picked image must already be in that file. The
     * extras ask for a 200 by 200 output at a 2:2, that is square, aspect. Request code 3 routes
     * the result to the crop case in onActivityResult.
     */
    private void startCropActivity() {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image-path", tempImageFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, 3);
    }

    /**
     * Uses the same flag check and lazy creation as loadInterstitialAd but never starts a load. It
     * shows the ad only if an earlier load has finished, otherwise the call has no visible effect.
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

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent imageReturnedIntent) {
        // Results other than RESULT_OK, such as a cancelled picker or camera, are dropped here,
        // and the super call is skipped for them too.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A gallery pick returns a content URI, not a file. Its bytes are copied into
                // tempImageFile so the crop screen can work from a path.
                case 1:
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(imageReturnedIntent.getData());
                        FileOutputStream out = new FileOutputStream(tempImageFile);
                        copyStream(in, out);
                        out.close();
                        in.close();
                        startCropActivity();
                    } catch (Exception e) {
                        Log.e("MainActivity", "Error while creating temp file", e);
                    }
                    break;
                // The camera was told to write into tempImageFile through EXTRA_OUTPUT, so the
                // file is ready and cropping can start at once.
                case 2:
                    startCropActivity();
                    break;
                // A result without an image-path extra leaves the preview unchanged. Otherwise the
                // bitmap is decoded from tempImageFile, not from the returned path, so the crop
                // step is expected to write its output back to that file.
                case 3:
                    String path = imageReturnedIntent
                            .getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }
                    Bitmap bit = BitmapFactory.decodeFile(tempImageFile.getPath());
                    showImageView.setVisibility(View.VISIBLE);
                    showImageView.setImageBitmap(bit);
                    hasSelectedImage = true;
                    break;
            }
            super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        }
    }


    @Override
    public void onBackPressed() {
        // Instead of the default back behaviour, this activity finishes and explicitly starts
        // MainActivity, then tries to show the preloaded interstitial.
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        finish();
        startActivity(i);
        showInterstitialAd();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_college_id);

        // Must come before loadInterstitialAd, which reads the settings and ad fields through app.
        app= (MyApp) getApplication();
        loadInterstitialAd();
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Create College ID");

        schoolNameInput = (EditText) findViewById(R.id.editText1);
        studentNameInput = (EditText) findViewById(R.id.editText2);
        dateOfBirthInput = (EditText) findViewById(R.id.editText3);
        idNumberInput = (EditText) findViewById(R.id.editText4);
        addressInput = (EditText) findViewById(R.id.editText5);
        mobileNumberInput = (EditText) findViewById(R.id.editText6);
        showImageView = (ImageView) findViewById(R.id.showImage);
        selectImageButton = (ImageButton) findViewById(R.id.selectImage);
        // With external storage mounted, the temp file sits at the storage root, where the camera
        // app can write it through a file URI. Otherwise it falls back to the app's internal files
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempImageFile = new File(
                    android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            tempImageFile = new File(getFilesDir(), "temp.jpg");
        }
        dateOfBirthButton = (ImageButton) findViewById(R.id.dob1);


        // Switches the id field's keyboard as its text changes. Any edit starting at position 0
        // through 8 switches to the phone keypad. Once the text becomes empty it returns to caps
        // text. Deleting the last character gives start 0 and then length 0, so the caps text type
        // wins. An edit at position 9 or later leaves the current type in place.
        idNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Logs the inserted count and the whole current text at ASSERT level on every
                // change.
                Log.println(Log.ASSERT, "count", "" + count);
                Log.println(Log.ASSERT, "count1", "" + s);
                if (start == 5 || start == 6 || start == 7 || start == 4 || start == 1 || start == 2 || start == 3 || start == 8 || start == 0) {
                    idNumberInput.setInputType(InputType.TYPE_CLASS_PHONE);
                }
                if (s.length() == 0) {
                    idNumberInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        dateOfBirthButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on today's date taken from the default Calendar.
                final Calendar c = Calendar.getInstance();

                new DatePickerDialog(CollegeIdCreateActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Zero-pads days below 10. DatePicker months are zero-based, so 1 is
                        // added, and values below 9 (January to September) get a leading zero. For
                        // 5 March 2001, dayOfMonth 5 and monthOfYear 2 give "05-03-2001".
                        String day;
                        if (dayOfMonth < 10)
                            day="0"+dayOfMonth;
                        else
                            day=String.valueOf(dayOfMonth);

                        String month;
                        if (monthOfYear < 9)
                            month="0"+(monthOfYear+1);
                        else
                            month=String.valueOf(monthOfYear+1);

                        dateOfBirthInput.setText(day + "-" + month + "-" + year);
                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Item 0 opens the camera and item 1 the gallery. Item 2, Cancel, matches no case
                // in the switch below, so choosing it only closes the dialog.
                final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                        "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(CollegeIdCreateActivity.this);
                builder.setTitle("Add Profile Photo..! ");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0: {
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    // When external storage is mounted, the camera writes to a
                                    // file URI of tempImageFile; otherwise it writes to
                                    // DefaultImageUri.CONTENT_URI. The result arrives under
                                    // request code 2.
                                    intent.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Environment.MEDIA_MOUNTED
                                                    .equals(Environment
                                                            .getExternalStorageState()) ? Uri
                                                    .fromFile(tempImageFile)
                                                    : DefaultImageUri.CONTENT_URI);
                                    intent.putExtra("return-data", true);
                                    startActivityForResult(intent, 2);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("MainActivity", "cannot take picture", e);
                                }
                            }
                            break;
                            case 1: {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, 1);
                            }
                            break;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        // Tapping the shown photo opens the same source dialog as the select button, so the user
        // can replace the current photo.
        showImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final CharSequence[] items = {"Take Photo", "Choose from Gallery",
                        "Cancel"};

                AlertDialog.Builder builder = new AlertDialog.Builder(CollegeIdCreateActivity.this);
                builder.setTitle("Add Profile Photo..! ");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0: {
                                Intent intent = new Intent(
                                        MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    intent.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Environment.MEDIA_MOUNTED
                                                    .equals(Environment
                                                            .getExternalStorageState()) ? Uri
                                                    .fromFile(tempImageFile)
                                                    : DefaultImageUri.CONTENT_URI);
                                    intent.putExtra("return-data", true);
                                    startActivityForResult(intent, 2);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("MainActivity", "cannot take picture", e);
                                }
                            }
                            break;
                            case 1: {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, 1);
                            }
                            break;
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //inflating the menu layout file
        getMenuInflater().inflate(R.menu.form1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success;
        // Fields are checked top to bottom, and only the first empty one gets a toast, so the user
        // fixes them one at a time. Whitespace-only text counts as filled.
        if (item.getItemId() == R.id.done) {
            try {

                if (schoolNameInput.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "School Name is Required..!", Toast.LENGTH_LONG).show();
                } else if (studentNameInput.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Student Name is Required..!", Toast.LENGTH_LONG).show();
                } else if (dateOfBirthInput.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Date of Birth  is Required..!", Toast.LENGTH_LONG).show();
                } else if (idNumberInput.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Id Number is Required..!", Toast.LENGTH_LONG).show();
                } else if (addressInput.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Address is Required..!", Toast.LENGTH_LONG).show();
                } else if (mobileNumberInput.getText().toString().length() == 0) {
                    Toast.makeText(getApplicationContext(), "Mobile Number is Required..!", Toast.LENGTH_LONG).show();
                } else {
                    schoolName = schoolNameInput.getText().toString();
                    studentName = studentNameInput.getText().toString();
                    dateOfBirth = dateOfBirthInput.getText().toString();
                    idNumber = idNumberInput.getText().toString();
                    address = addressInput.getText().toString();
                    mobileNumber = mobileNumberInput.getText().toString();


                    // The photo is required. The extras keys are what CollegeIdActivity reads, and
                    // the image travels as the temp file's absolute path rather than as a bitmap.
                    if (hasSelectedImage) {

                        Intent i = new Intent(this, CollegeIdActivity.class);
                        i.putExtra("sname", schoolName);
                        i.putExtra("name", studentName);
                        i.putExtra("dob", dateOfBirth);
                        i.putExtra("idno", idNumber);
                        i.putExtra("add", address);
                        i.putExtra("mno", mobileNumber);
                        i.putExtra("image-path", tempImageFile.getAbsolutePath());
                        startActivity(i);
                        showInterstitialAd();

                    } else {
                        Toast.makeText(getApplicationContext(), "You have not selected any image", Toast.LENGTH_LONG).show();
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {

                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // The done item is always reported as handled, whether or not the checks passed.
            success = true;
        } else {

            // Other items, including the home arrow, go to the default handling.
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }
}
