package welrero.uniqueid.fakeidcard.generator;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dontopen.DefaultImageUri;
import dontopen.SignatureHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class PancardCreateActivity extends AppCompatActivity {
    private ImageButton dobButton;
    boolean imageSelected = false;
    EditText nameInput;
    EditText fatherNameInput;
    EditText accountInput;
    EditText dobInput;
    private File tempFile = null;
    private MyApp app = null;
    ImageView signImageView;
    String accountNumber;
    String fatherName;
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }
    String name;
    String dob;
    String imagePath;
    String signaturePath;
    File signatureFile;
    @Override
    public void onBackPressed() {
        Intent mainIntent = new Intent(getApplicationContext(),MainActivity.class);
        finish();
        startActivity(mainIntent);
        showAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_pancard);
        app = (MyApp) this.getApplication();
        loadAd();
        Toolbar toolbar=(Toolbar) findViewById(R.id.appbar);
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;   //null check
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Create Pan Card");
        pos=getIntent().getIntExtra("pos",0);
        selectImageButton=(ImageButton) findViewById(R.id.selectImage);
        signCancelButton=(ImageButton) findViewById(R.id.signCancel);
        showImageView=(ImageView)findViewById(R.id.showImage);
        signImageView=(ImageView)findViewById(R.id.sign);
        signatureLayout=(LinearLayout) findViewById(R.id.lybd);
        nameInput=(EditText) findViewById(R.id.editText1);
        fatherNameInput=(EditText) findViewById(R.id.editText2);
        accountInput=(EditText) findViewById(R.id.editText3);
        dobInput=(EditText) findViewById(R.id.editText4);
        dobButton=(ImageButton) findViewById(R.id.dob1);
        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(PancardCreateActivity.this,new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        String month=null,day=null;
                        if (dayOfMonth < 10) {
                            day = ("0" + dayOfMonth);
                        } else {
                            day=String.valueOf(dayOfMonth);
                        }
                        if (monthOfYear < 9) {
                            month = ("0" + (monthOfYear + 1));
                        } else {
                            month=String.valueOf(monthOfYear+1);
                        }
                        dobInput.setText(day + "-" + month + "-" + year);
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        signatureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PancardCreateActivity.this,Signature_Activity.class);
                intent.putExtra("name",nameInput.getText().toString());
                intent.putExtra("fathername",fatherNameInput.getText().toString());
                intent.putExtra("Accno",accountInput.getText().toString());
                intent.putExtra("pancarddate",dobInput.getText().toString());
                intent.putExtra("pos",pos);
                if(imagePath!=null){
                    intent.putExtra("image-path", tempFile.getAbsolutePath());
                }else{
                    intent.putExtra("image-path", "\0");
                }
                startActivityForResult(intent, 4);
            }
        });
        signCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignatureHolder.signatureBitmap=null;
                signImageView.setImageDrawable(null);
                if(signaturePath!=null){
                    signatureFile=new File(signaturePath);
                    signatureFile.delete();
                }
            }
        });
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temp.jpg");
        }
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(PancardCreateActivity.this);
                builder.setTitle("Add Profile Photo..! ");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                     intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile) :DefaultImageUri.CONTENT_URI);
                                    intent.putExtra("return-data", true);
                                     startActivityForResult(intent, REQUEST_CODE_TAKE_FROM_CAMERA);
                                } catch (ActivityNotFoundException e) {
                                     Log.d("MainActivity", "cannot take picture", e);
                                }
                                break;
                            case 1:
                                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                                galleryIntent.setType("image/*");
                                startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
                                break;
                            default:
                                break;
                        }
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
        showImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] items = {"Take Photo", "Choose from Gallery", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(PancardCreateActivity.this);
                builder.setTitle("Add Profile Photo..! ");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                try {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? Uri.fromFile(tempFile) :DefaultImageUri.CONTENT_URI);
                                    intent.putExtra("return-data", true);
                                    startActivityForResult(intent, REQUEST_CODE_TAKE_FROM_CAMERA);
                                } catch (ActivityNotFoundException e) {
                                    Log.d("MainActivity", "cannot take picture", e);
                                }
                                break;
                            case 1:
                                Intent galleryIntent = new Intent(Intent.ACTION_PICK);
                                galleryIntent.setType("image/*");
                                startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
                                break;
                            default:
                                break;
                        }
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }
    private static final int REQUEST_CODE_GALLERY = 0x1;
    private static final int REQUEST_CODE_TAKE_FROM_CAMERA = 0x2;
    private static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    ImageButton selectImageButton;
    ImageButton signCancelButton;
    LinearLayout signatureLayout;
    ImageView showImageView;
    private void startCropActivity() {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }
    private void loadAd() {
        if ((app.settings.interstitialEnabled)&&(app.settings.adsEnabled)) {
            if (app.adRequest == null) {
                app.adRequest = new AdRequest.Builder().build();
            }
            if (app.galleryInterstitial == null) {
                app.galleryInterstitial = new InterstitialAd(getApplicationContext());
                app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (!app.galleryInterstitial.isLoading() && !app.galleryInterstitial.isLoaded()) {
                app.galleryInterstitial.loadAd(app.adRequest);
            }
        }
    }
    public void showAd() {
        if ((app.settings.interstitialEnabled)&&(app.settings.adsEnabled)) {
            if (app.adRequest == null) {
                app.adRequest = new AdRequest.Builder().build();
            }
            if (app.galleryInterstitial == null) {
                app.galleryInterstitial = new InterstitialAd(getApplicationContext());
                app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
            }
            if (app.galleryInterstitial.isLoaded()) {
                app.galleryInterstitial.show();
            }
        }
    }
    int pos;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    imagePath = data.getStringExtra("image-path");
                } catch (NullPointerException e) {
                    Toast.makeText(getApplicationContext(), "Insert all record First...!", Toast.LENGTH_LONG).show();
                }
            }
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropActivity();
                    } catch (Exception e) {
                        Log.e("MainActivity", "Error while creating temp file", e);
                    }

                    break;
                case REQUEST_CODE_TAKE_FROM_CAMERA:
                    startCropActivity();
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    String path = data.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getPath());
                     showImageView.setVisibility(View.VISIBLE);
                     showImageView.setImageBitmap(bitmap);
                     imageSelected = true;
                     break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form1, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean allok = true;
        if (item.getItemId() == R.id.done) {
            try {
                if (!imageSelected) {
                    Toast.makeText(getApplicationContext(), "You have not selected any image", Toast.LENGTH_LONG).show();
                }
                else if(SignatureHolder.signatureBitmap==null){
                    Toast.makeText(getApplicationContext(), "Your Signature is Requried...", Toast.LENGTH_LONG).show();
                }
                else if(nameInput.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"Name is Required..!",Toast.LENGTH_LONG).show();
                }
                else if (fatherNameInput.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"Father Name is Required..!",Toast.LENGTH_LONG).show();
                }

                else if(accountInput.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"Account Number is Required..!",Toast.LENGTH_LONG).show();
                }
                else if(dobInput.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(),"PanCard Date is Required..!",Toast.LENGTH_LONG).show();
                }else {
                    name=nameInput.getText().toString();
                    fatherName=fatherNameInput.getText().toString();
                    accountNumber=accountInput.getText().toString();
                    dob=dobInput.getText().toString();
                    Intent intent = new Intent(this,PanCardViewActivity.class);
                    intent.putExtra("signimg",signaturePath);
                    intent.putExtra("image-path", tempFile.getAbsolutePath());
                    intent.putExtra("name",name);
                    intent.putExtra("fathername",fatherName);
                    intent.putExtra("Accno",accountNumber);
                    intent.putExtra("pancarddate",dob);
                    startActivity(intent);
                                   }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e){
                e.printStackTrace();
            } catch(IllegalArgumentException e){
                e.printStackTrace();
            } catch(NullPointerException e){
                e.printStackTrace();
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        else {
            allok = super.onOptionsItemSelected(item);
        }
        return allok;

    }
    @Override
    protected void onResume() {
        super.onResume();
        if (SignatureHolder.signatureBitmap!= null){
            signImageView.setImageBitmap(SignatureHolder.signatureBitmap);
        }
    }
}
