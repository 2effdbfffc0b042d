/*
 * Collects the details for a passport-style record from a form, attaches a cropped photo and a
 * drawn signature, checks the input and passes everything to PassportView as string extras. A
 * photo comes from the camera (request 2) or the gallery (request 1). It is written to
 * tempPhotoFile, sent to CropActivity (request 3), and shown once the crop returns. The signature
 * screen (request 4) gets a copy of every field and sends them back with the signature path; the
 * static ActivityFlags.signatureRequested flag tells onActivityResult to restore them.
 * Interstitial ad objects live on the shared MyApp instance, so they are built once and reused
 * across screens.
 */
package welrero.uniqueid.fakeidcard.generator;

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
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rengwuxian.materialedittext.MaterialEditText;

import dontopen.ActivityFlags;
import dontopen.DefaultImageUri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * Single screen of the passport form; all state lives in the view fields below plus the paths of
 * the photo and signature images.
 */
public class PassportCreate extends AppCompatActivity {
    ImageView photoView, signView;
    MaterialEditText passNoField, surnameField, nameField, fatherNameField, birthPlaceField, issuePlaceField;
    TextView dobView, issueDateView, expiryDateView;
    ImageButton selectImageButton, signCancelButton, dobButton, issueDateButton, expiryDateButton;
    /**
     * signImagePath is set only from the signature screen's result and cleared by the cancel
     * button; a null value blocks the Done action. photoPath is also filled only from that result.
     */
    String signImagePath, photoPath;
    LinearLayout signatureLayout;
    /**
     * Read from the "pos" extra in onCreate (default 0).
     */
    int position;
    /**
     * Static handle to the live instance, set in onCreate and reset to null in onDestroy, so other
     * code can reach this screen while it exists.
     */
    public static Activity currentActivity = null;
    RadioGroup genderGroup;
    /**
     * selectedRadio is looked up again on each Done press from the group's checked id; radioFirst
     * and radioSecond are the two gender choices.
     */
    RadioButton selectedRadio, radioFirst, radioSecond;
    /**
     * Holds the signature file only while the cancel button deletes it.
     */
    File signatureFile;

    /**
     * Copies every byte from in to out until in reports end of stream; neither stream is closed
     * here, so the caller must close both.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Read 1K at a time
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 only at end of stream; a smaller positive count is written as-is, so the
        // last partial chunk is not padded.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Set to true only when a cropped photo has been shown; Done refuses to continue while it is
     * false.
     */
    boolean hasPhoto = false;

    /**
     * Chosen in onCreate before any listener can use it; the camera writes into it, a gallery pick
     * is copied into it, and the crop screen reads it.
     */
    private File tempPhotoFile = null;

    /**
     * Application object cast in onCreate; it carries the ad settings and the shared ad objects.
     */
    private MyApp myApp = null;

    /**
     * Starts fetching the shared interstitial ahead of time so showInterstitialAd later finds it
     * ready; called once from onCreate.
     */
    private void loadInterstitialAd() {

        // Don't load the ad if ads are disabled.
        if (!myApp.settings.adsEnabled || !myApp.settings.interstitialEnabled) {
            return;
        }
        // The request and the interstitial are stored on MyApp, so the first screen that needs
        // them builds them and later screens reuse the same objects.
        if (myApp.adRequest == null) {
            myApp.adRequest = new AdRequest.Builder()

                    .build();
        }

        if (myApp.galleryInterstitial == null) {
            myApp.galleryInterstitial = new InterstitialAd(getApplicationContext());
            myApp.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
        }

        // Skips the load if one is already running or an ad is already waiting, so opening this
        // screen again does not start a second fetch.
        if (!myApp.galleryInterstitial.isLoading() && !myApp.galleryInterstitial.isLoaded())
            myApp.galleryInterstitial.loadAd(myApp.adRequest);
    }


    /**
     * Sends the temporary photo to CropActivity with request code 3; the result is handled in the
     * case 3 branch of onActivityResult.
     */
    private void startCropActivity() {
        Intent i = new Intent(this, CropActivity.class);
        // The crop screen gets the path, not the image data, so tempPhotoFile must already hold
        // the picture when this runs.
        i.putExtra("image-path", tempPhotoFile.getPath());
        i.putExtra("scale", true);

        // Asks for a fixed 200 by 200 output; with aspect 2:2 the ratio is 1:1, so the crop is
        // square.
        i.putExtra("outputX", 200);
        i.putExtra("outputY", 200);

        i.putExtra("aspectX", 2);
        i.putExtra("aspectY", 2);

        startActivityForResult(i, 3);
    }


    /**
     * Shows the interstitial only if one has finished loading; if it is still loading or failed,
     * the call does nothing and does not start a new load.
     */
    public void showInterstitialAd() {

        // Don't show the ad if ads are disabled.
        if (!myApp.settings.adsEnabled || !myApp.settings.interstitialEnabled) {
            return;
        }
        if (myApp.adRequest == null) {
            myApp.adRequest = new AdRequest.Builder()

                    .build();
        }

        if (myApp.galleryInterstitial == null) {
            myApp.galleryInterstitial = new InterstitialAd(getApplicationContext());
            myApp.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
        }

        // No retry or reload happens here; the next load comes from loadInterstitialAd when this
        // screen is opened again.
        if (myApp.galleryInterstitial.isLoaded()) {
            myApp.galleryInterstitial.show();

        }
    }

    /**
     * Handles results from the gallery (1), camera (2), crop (3) and signature (4) screens;
     * anything but RESULT_OK is ignored entirely, including the call to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The flag, not the request code, decides whether a result carries the form back: the
            // signature screen sets it to true and both photo options set it to false. For a
            // signature result, request code 4 matches no case below, so only this block acts.
            if (ActivityFlags.signatureRequested) {
                // The form is refilled from the returned extras because the signature screen got a
                // copy of every field and sends the values back.
                surnameField.setText(data.getStringExtra("surname"));
                nameField.setText(data.getStringExtra("name"));
                fatherNameField.setText(data.getStringExtra("fathername"));
                passNoField.setText(data.getStringExtra("passNo"));
                birthPlaceField.setText(data.getStringExtra("birthPlace"));
                dobView.setText(data.getStringExtra("dob"));
                issuePlaceField.setText(data.getStringExtra("issuePlace"));
                issueDateView.setText(data.getStringExtra("issueDate"));
                expiryDateView.setText(data.getStringExtra("expiryDate"));
                photoPath = data.getStringExtra("path");
                signImagePath = data.getStringExtra("signimg");
                // The signature is read from the file path the other screen returned and shown
                // directly as a bitmap.
                Bitmap bitmap = BitmapFactory.decodeFile(signImagePath);
                signView.setImageBitmap(bitmap);
            }
            switch (requestCode) {
                case 1:
                    try {
                        // A gallery pick arrives as a content URI; its bytes are copied into
                        // tempPhotoFile so the crop screen can work on a plain file path.
                        InputStream in = getContentResolver().openInputStream(data.getData());
                        OutputStream out = new FileOutputStream(tempPhotoFile);
                        copyStream(in, out);
                        // Streams are closed only when the copy succeeds; any failure is logged
                        // and the crop step is skipped.
                        out.close();
                        in.close();
                        startCropActivity();
                    } catch (final Throwable e) {
                        Log.e("PassportCreate", "Error while creating temp file", e);
                    }
                    break;

                // The camera was told to write into tempPhotoFile, or into
                // DefaultImageUri.CONTENT_URI when external storage is not mounted, so no copy is
                // done before cropping.
                case 2:
                    startCropActivity();
                    break;

                case 3:
                    // A null path means the crop screen returned no image; the method returns
                    // before super and the previous photo stays on screen.
                    if (data.getStringExtra("image-path") == null) {
                        return;
                    }

                    // The bitmap is decoded from tempPhotoFile, not from the returned path, so
                    // what is shown is whatever that file holds after the crop.
                    Bitmap cropedImage = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                    photoView.setVisibility(View.VISIBLE);
                    photoView.setImageBitmap(cropedImage);
                    hasPhoto = true;
                    break;
            }
            // Reached only for RESULT_OK, after this class has handled the result.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Leaving this screen always goes back to MainActivity: this activity finishes, MainActivity
     * starts, and an interstitial is shown if one is ready.
     */
    @Override
    public void onBackPressed() {
        Intent editIntent = new Intent(this, MainActivity.class);
        finish();
        startActivity(editIntent);
        showInterstitialAd();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.passport_create);
        Toolbar appbar = (Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(appbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Create Passport");
        // MyApp must be set before loadInterstitialAd, which reads its settings and ad fields.
        myApp = (MyApp) getApplication();
        loadInterstitialAd();
        // Published only after the content view and app reference are in place.
        currentActivity = this;

        position = getIntent().getIntExtra("pos", 0);
        photoView = (ImageView) findViewById(R.id.showImage);
        signView = (ImageView) findViewById(R.id.sign);
        selectImageButton = (ImageButton) findViewById(R.id.selectImage);
        dobButton = (ImageButton) findViewById(R.id.dob1);
        issueDateButton = (ImageButton) findViewById(R.id.issueDate1);
        expiryDateButton = (ImageButton) findViewById(R.id.expiryDate1);
        signCancelButton = (ImageButton) findViewById(R.id.signCancel);
        signatureLayout = (LinearLayout) findViewById(R.id.lybd);
        surnameField = (MaterialEditText) findViewById(R.id.surname);
        nameField = (MaterialEditText) findViewById(R.id.name);
        fatherNameField = (MaterialEditText) findViewById(R.id.fatherName);
        passNoField = (MaterialEditText) findViewById(R.id.passNo);
        birthPlaceField = (MaterialEditText) findViewById(R.id.birthPlace);
        issuePlaceField = (MaterialEditText) findViewById(R.id.issuePlace);
        dobView = (TextView) findViewById(R.id.dob);
        issueDateView = (TextView) findViewById(R.id.issueDate);
        expiryDateView = (TextView) findViewById(R.id.expiryDate);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        radioFirst = (RadioButton) findViewById(R.id.radio0);
        radioSecond = (RadioButton) findViewById(R.id.radio1);

        // Switches the passport number keyboard between a phone keypad and capitalised text as the
        // user types.
        passNoField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs the inserted count and the full text at ASSERT level on every change.
                Log.println(Log.ASSERT, "count", "" + count);
                Log.println(Log.ASSERT, "count1", "" + s);
                // Any edit starting at positions 0 through 8 switches to the phone keypad; for
                // example, typing the first character gives start = 0, so the keypad changes at
                // once.
                if (start == 5 || start == 6 || start == 7 || start == 4 || start == 1 || start == 2 || start == 3 || start == 8 || start == 0) {
                    passNoField.setInputType(InputType.TYPE_CLASS_PHONE);
                }
                // When the field is emptied, the second rule runs after the first and wins, so the
                // keyboard goes back to capitalised text.
                if (s.length() == 0) {
                    passNoField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Tapping the date text or its button opens a picker set to today. Each pair of listeners
        // here (birth, issue, expiry) builds the same DD-MM-YYYY text and writes it to the
        // matching TextView.
        dobView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(PassportCreate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Days under 10 get a leading zero: dayOfMonth 5 becomes "05", while 12
                        // stays "12".
                        String day = null, month = null;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }else day = String.valueOf(dayOfMonth);
                        // monthOfYear is zero-based, so 1 is added. Indices 0 to 8 (months 1 to 9)
                        // get a leading zero: index 0 gives "01" and index 9 gives "10".
                        if (monthOfYear < 9) {
                            month = "0" + (monthOfYear + 1);
                        } else month = String.valueOf(monthOfYear + 1);

                        dobView.setText(day + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });
        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(PassportCreate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = null, month = null;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }else day = String.valueOf(dayOfMonth);
                        if (monthOfYear < 9) {
                            month = "0" + (monthOfYear + 1);
                        } else month = String.valueOf(monthOfYear + 1);

                        dobView.setText(day + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });
        // Same date building as the birth date listeners, writing to the issue date text instead.
        issueDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(PassportCreate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = null, month = null;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }else day = String.valueOf(dayOfMonth);
                        if (monthOfYear < 9) {
                            month = "0" + (monthOfYear + 1);
                        } else month = String.valueOf(monthOfYear + 1);

                        issueDateView.setText(day  + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });
        issueDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(PassportCreate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = null, month = null;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }else day = String.valueOf(dayOfMonth);
                        if (monthOfYear < 9) {
                            month = "0" + (monthOfYear + 1);
                        } else month = String.valueOf(monthOfYear + 1);

                        issueDateView.setText(day + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });
        // Same date building again for the expiry date text; no check is made that it falls after
        // the issue date.
        expiryDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(PassportCreate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = null, month = null;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }else day = String.valueOf(dayOfMonth);
                        if (monthOfYear < 9) {
                            month = "0" + (monthOfYear + 1);
                        } else month = String.valueOf(monthOfYear + 1);

                        expiryDateView.setText(day  + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });
        expiryDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                DatePickerDialog d = new DatePickerDialog(PassportCreate.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String day = null, month = null;
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        }else day = String.valueOf(dayOfMonth);
                        if (monthOfYear < 9) {
                            month = "0" + (monthOfYear + 1);
                        } else month = String.valueOf(monthOfYear + 1);

                        expiryDateView.setText(day + "-" + month + "-" + year);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                d.show();
            }
        });
        // Each gender button unchecks the other when it becomes checked, so at most one stays
        // selected even if they are not managed by the group alone.
        radioFirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioSecond.setChecked(false);
                }
            }
        });
        radioSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radioFirst.setChecked(false);
                }
            }
        });
        // Opens the signature screen with request code 4. The flag is set first so
        // onActivityResult treats the reply as a signature result and restores the form from it.
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityFlags.signatureRequested = true;
                Intent sign = new Intent(getApplicationContext(), Signature_Activity.class);
                // Every current field value is sent as an extra so the signature screen can return
                // the same values later.
                sign.putExtra("surname", surnameField.getText().toString());
                sign.putExtra("name", nameField.getText().toString());
                sign.putExtra("fathername", fatherNameField.getText().toString());
                sign.putExtra("passNo", passNoField.getText().toString());
                sign.putExtra("birthPlace", birthPlaceField.getText().toString());
                sign.putExtra("dob", dobView.getText().toString());
                sign.putExtra("issuePlace", issuePlaceField.getText().toString());
                sign.putExtra("issueDate", issueDateView.getText().toString());
                sign.putExtra("expiryDate", expiryDateView.getText().toString());
                // "pos" is always 10 here, whatever position was read from this screen's own
                // intent.
                sign.putExtra("pos", 10);
                // The temp photo path is sent only when photoPath is set, and that happens only
                // after a previous signature result; otherwise the "\0" string is sent instead.
                if (photoPath != null) {
                    sign.putExtra("pa", tempPhotoFile.getAbsolutePath());
                } else {
                    sign.putExtra("pa", "\0");
                }
                startActivityForResult(sign, 4);
            }
        });
        // Removes the current signature: deletes its file, clears the path so Done blocks again,
        // and clears the image view. It does nothing when no signature is set.
        signCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signImagePath != null) {
                    signatureFile = new File(signImagePath);
                    signatureFile.delete();
                    signImagePath = null;
                    signView.setImageDrawable(null);
                }
            }
        });

        // The same mounted-storage test decides where the camera writes, so the file chosen here
        // matches the EXTRA_OUTPUT given to the camera.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp.jpg");
        }
        // Offers camera, gallery or cancel for the photo. Both camera and gallery set the
        // signature flag to false first, so their results are not read as signature replies.
        selectImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"Take Photo",
                        "Choose from Gallery", "Cancel"};
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(PassportCreate.this);
                alertbuilder.setTitle("Add Profile Photo..! ");
                alertbuilder.setItems(items,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int item) {

                                // Item indexes follow the items array: 0 is the camera, 1 the
                                // gallery, and 2 (Cancel) falls to default and does nothing.
                                switch (item) {
                                    case 0:
                                        ActivityFlags.signatureRequested = false;
                                        final Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        try {
                                            intent.putExtra(
                                                    MediaStore.EXTRA_OUTPUT,
                                                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri
                                                            .fromFile(tempPhotoFile) : DefaultImageUri.CONTENT_URI);
                                            // Starts the camera with request code 2; any failure
                                            // to launch is caught and logged, and the dialog
                                            // simply closes.
                                            intent.putExtra("return-data", true);
                                            startActivityForResult(intent, 2);
                                        } catch (final Throwable e) {
                                            Log.d("PassportCreate", "cannot take picture", e);
                                         }
                                        break;
                                    case 1:
                                        ActivityFlags.signatureRequested = false;
                                        final Intent i = new Intent(
                                                Intent.ACTION_PICK);
                                        i.setType("image/*");
                                        // Gallery pick with request code 1; the chosen image
                                        // arrives as a content URI and is copied in
                                        // onActivityResult.
                                        startActivityForResult(i, 1);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        });
                alertbuilder.create().show();
            }
        });
        // Tapping the photo itself opens the same choices, so an existing photo can be replaced.
        photoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String[] items = new String[]{"Take Photo",
                        "Choose from Gallery", "Cancel"};
                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(PassportCreate.this);
                alertbuilder.setTitle("Add Profile Photo..! ");
                alertbuilder.setItems(items,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int item) {

                                switch (item) {
                                    case 0:
                                        ActivityFlags.signatureRequested = false;
                                        final Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        try {
                                            intent.putExtra(
                                                    MediaStore.EXTRA_OUTPUT,
                                                    Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri
                                                            .fromFile(tempPhotoFile) : DefaultImageUri.CONTENT_URI);
                                            intent.putExtra("return-data", true);
                                            startActivityForResult(intent, 2);
                                        } catch (final ActivityNotFoundException e) {
                                            Log.d("MainActivity", "cannot take picture", e);
                                        }
                                        break;
                                    case 1:
                                        ActivityFlags.signatureRequested = false;
                                        final Intent i = new Intent(
                                                Intent.ACTION_PICK);
                                        i.setType("image/*");
                                        startActivityForResult(i, 1);
                                        break;
                                    default:
                                        break;
                                }
                            }

                        });
                alertbuilder.create().show();
            }
        });
    }

    /**
     * Clears the static handle so it does not point at a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        currentActivity = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The inflated menu supplies the R.id.done item handled below.
        getMenuInflater().inflate(R.menu.form1, menu);
        return true;
    }

    /**
     * Done checks the form in a fixed order and shows a toast for only the first problem; it opens
     * PassportView only when every check passes and a photo exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            String gender = null;
            // The checked button is found through its id in the group and read again on each Done
            // press.
            selectedRadio = (RadioButton) findViewById(genderGroup.getCheckedRadioButtonId());
            // Gender is "M" or "F" by exact button text; any other text leaves it null, and null
            // is then passed on to PassportView.
            if (selectedRadio.getText().toString().equals("Male")) {
                gender = "M";
            } else if (selectedRadio.getText().toString().equals("Female")) gender = "F";
            if (surnameField.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Surname is Required..!", Toast.LENGTH_SHORT).show();
            } else if (nameField.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Name is Required..!", Toast.LENGTH_SHORT).show();
            } else if (fatherNameField.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Father Name is Required..!", Toast.LENGTH_SHORT).show();
            } else if (passNoField.getText().toString().length() != 8) {
                Toast.makeText(getApplicationContext(), "Passport Number Max. 8 Digit Required..!", Toast.LENGTH_SHORT).show();
            } else if (birthPlaceField.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Birth Place is Required..!", Toast.LENGTH_SHORT).show();
            } else if (dobView.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Date of Birth is Required..!", Toast.LENGTH_SHORT).show();
            } else if (issuePlaceField.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Issue Place is Required..!", Toast.LENGTH_SHORT).show();
            } else if (issueDateView.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Issue Date is Required..!", Toast.LENGTH_SHORT).show();
            } else if (expiryDateView.getText().toString().length() == 0) {
                Toast.makeText(getApplicationContext(), "Expiry Date is Required..!", Toast.LENGTH_SHORT).show();
            } else if (signImagePath == null) {
                Toast.makeText(getApplicationContext(), "Your Signature is Requried...", Toast.LENGTH_SHORT).show();
            } else if (hasPhoto) {
                Intent intent = new Intent(getApplicationContext(), PassportView.class);
                intent.putExtra("surname", surnameField.getText().toString());
                intent.putExtra("name", nameField.getText().toString());
                intent.putExtra("fathername", fatherNameField.getText().toString());
                intent.putExtra("gender", gender);
                intent.putExtra("passNo", passNoField.getText().toString());
                intent.putExtra("birthPlace", birthPlaceField.getText().toString());
                intent.putExtra("dob", dobView.getText().toString());
                intent.putExtra("issuePlace", issuePlaceField.getText().toString());
                intent.putExtra("issueDate", issueDateView.getText().toString());
                intent.putExtra("expiryDate", expiryDateView.getText().toString());
                intent.putExtra("signimg", signImagePath);
                // The photo is passed as the absolute path of tempPhotoFile, so PassportView reads
                // the file that the crop left there.
                intent.putExtra("pa", tempPhotoFile.getAbsolutePath());
                startActivity(intent);
                // This screen stays open after PassportView starts; the ad is shown only if one
                // has already loaded.
                showInterstitialAd();
            } else {
                Toast.makeText(getApplicationContext(), "You have not selected any image", Toast.LENGTH_SHORT).show();
            }
            // Done is reported as handled whether or not the checks passed, so the menu press
            // never goes to super.
            return true;

        } else return super.onOptionsItemSelected(item);
    }
}
