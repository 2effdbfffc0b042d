/*
 * Collects an employee's name, company, occupation and ID number plus a photo, then launches
 * EmployeeBadgeActivity with them. Tapping the select button or the preview offers camera or
 * gallery, and either source ends in tempFile. openCropper hands tempFile to CropActivity, and
 * onActivityResult routes the three request codes in that chain: 1 for gallery, 2 for camera and 3
 * for crop. Only the crop result sets imageSelected, and the Done menu item won't continue until
 * the four fields are non-empty and that flag is set. Interstitial ads use the galleryInterstitial
 * slot on the shared MyApp object.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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

public class EmployeeBadgeCreateActivity extends AppCompatActivity {
	
	EditText  nameEdit,companyEdit,occupationEdit ,idEdit ;
	ImageButton selectButton;
	ImageView photoPreview;
	String employeeName,companyName,occupation,idNumber;
	/**
	 * Set only when the crop step returns; without it, Done shows a toast instead of opening the
	 * badge.
	 */
	boolean imageSelected=false;
	/**
	 * Single working file reused for every pick, capture and crop, so each new photo overwrites
	 * it. Its absolute path is what the badge screen decodes.
	 */
	private File tempFile = null;

	// Google Ad's 
	private MyApp app = null;
	
	/**
	 * Copies in 1024-byte chunks until read returns -1 at end of stream. Neither stream is closed
	 * here, so the caller closes both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
	        throws IOException {
	    byte[] buffer = new byte[1024];
	    int bytesRead;
	    while ((bytesRead = input.read(buffer)) != -1) {
	        output.write(buffer, 0, bytesRead);
	    }
	}
	  protected void onActivityResult(int requestCode, int resultCode,
	            Intent intent) {
	        // Any cancelled or failed result stops the chain, leaving the previous photo and
	        // imageSelected unchanged.
	        if (resultCode != RESULT_OK) {
	            return;
	        }
	        switch (requestCode) {
	        // Gallery pick: the chosen content URI is copied into tempFile so the cropper always
	        // works on a plain file path. If opening or copying fails, the error is logged and the
	        // cropper is not opened.
	        case 1:
	            try {
	                InputStream input = getContentResolver().openInputStream(intent.getData());
	                FileOutputStream output = new FileOutputStream(tempFile);
	                copyStream(input, output);
	                output.close();
	                input.close();
	                openCropper();
	            } catch (Exception e) {
	                Log.e("MainActivity", "Error while creating temp file", e);
	            }
	            break;
	        // Camera: the capture was already directed to tempFile through EXTRA_OUTPUT, so only
	        // the crop step remains.
	        case 2:
	            openCropper();
	            break;
	        // Crop result: the returned path only gates the update, since the preview is decoded
	        // from tempFile itself. A missing path returns early without calling super.
	        case 3:
	            String path = intent.getStringExtra("image-path");
	            if (path == null) {
	                return;
	            }
	            Bitmap bm = BitmapFactory.decodeFile(tempFile.getPath());
	            photoPreview.setVisibility(View.VISIBLE);
	            photoPreview.setImageBitmap(bm);
	            imageSelected=true;
	            break;
	        }
	        super.onActivityResult(requestCode, resultCode, intent);
	    }

		/**
		 * Sends tempFile's path with a 200×200 output and a 2:2 aspect, which is a square crop;
		 * request code 3 brings the result back to onActivityResult.
		 */
		private void openCropper() {
	        Intent intent = new Intent(this, CropActivity.class);
	        intent.putExtra("image-path", tempFile.getPath());
	        intent.putExtra("scale", true);
	        intent.putExtra("outputX", 200);
	        intent.putExtra("outputY", 200);
	        intent.putExtra("aspectX", 2);
	        intent.putExtra("aspectY", 2);
	        startActivityForResult(intent, 3);
	    }
	    


	/**
	 * Uses the same lazy creation as showInterstitial, but loads instead of showing, and only when
	 * no load is running and no ad is waiting.
	 */
	private void loadInterstitial(){
		//pre Load Google Ads
		if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
			if (app.adRequest == null) {
				app.adRequest = new AdRequest.Builder().build();
			}
			if (app.galleryInterstitial == null) {
				app.galleryInterstitial = new InterstitialAd(getApplicationContext());
				app.galleryInterstitial.setAdUnitId(getResources().getString(R.string.full));
			}
			if(!app.galleryInterstitial.isLoading() && !app.galleryInterstitial.isLoaded())
			app.galleryInterstitial.loadAd(app.adRequest);
		}
	}
	/**
	 * Shows the shared gallery interstitial only if a previous load finished; otherwise it does
	 * nothing.
	 */
	public void showInterstitial() {
			if (app.settings.adsEnabled && app.settings.interstitialEnabled) {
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


    /**
     * Replaces the default back behaviour: it always opens MainActivity and closes this form,
     * discarding what was entered, then tries the interstitial.
     */
    public void onBackPressed()
    {
             
                Intent homeIntent = new Intent(getApplicationContext(), MainActivity.class);
                   finish();
                   startActivity(homeIntent);
                   showInterstitial();
                     
        
    }
    
    

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_emp_badge);
		
		
	//Google Ads  
		app = (MyApp) getApplication();
		loadInterstitial();
		
		Toolbar toolbar = (Toolbar)findViewById(R.id.appbar);
		 setSupportActionBar(toolbar);
	        assert getSupportActionBar() != null;
	          getSupportActionBar().setHomeButtonEnabled(true);
	        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	        
	    nameEdit=(EditText) findViewById(R.id.editText1);
		companyEdit = (EditText) findViewById(R.id.editText2);
		occupationEdit=(EditText) findViewById(R.id.editText3);
		idEdit=(EditText) findViewById(R.id.editText4);
		selectButton=(ImageButton) findViewById(R.id.selectImage);
		photoPreview=(ImageView) findViewById(R.id.showImage);
		
		// Switches the ID field's keyboard based on where an edit begins. For example, typing the
		// first character gives start 0, so the field becomes a phone-type input, while edits
		// starting at 9 or later leave the type unchanged. When the field is emptied, start is 0,
		// so the phone type is set first and the length check then restores capitalised text
		// input.
		idEdit.addTextChangedListener(new TextWatcher() {


			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				Log.println(Log.ASSERT, "count", count + "");
				Log.println(Log.ASSERT, "count1", s + "");
				if (start == 5 || start == 6 || start == 7 || start == 4
						|| start == 1 || start == 2 || start == 3
						|| start == 8 || start == 0) {
					idEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				}

				if (s.length() == 0) {
					idEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//FIle setting 
       
		if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // External storage when mounted, otherwise app-private storage.
            tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        } else {
            // Because the camera intent makes the same mounted check, in this branch it is given
            // DefaultImageUri.CONTENT_URI rather than this file.
            tempFile = new File(getFilesDir(), "temp.jpg");
        }
        
        
         selectButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Index 2, Cancel, matches no case in the switch, so choosing it only closes the
				// list dialog.
				final String[] items = new String[] { "Take Photo", "Choose from Gallery", "Cancel" };
		        AlertDialog.Builder builder = new AlertDialog.Builder( EmployeeBadgeCreateActivity.this);
		        builder.setTitle("Add Profile Photo..! ");
		        builder.setItems(items, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		                switch (item) {
		                case 0:
		                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                    try {
		                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
								? Uri.fromFile(tempFile) : DefaultImageUri.CONTENT_URI);
		                        intent.putExtra("return-data", true);
		                        startActivityForResult(intent, 2);
		                    } catch (ActivityNotFoundException e) {
		                        Log.d("MainActivity", "cannot take picture", e);
		                    }
		                    break;


		                case 1:
		                     Intent photoPickerIntent=new Intent(Intent.ACTION_PICK);
		                     photoPickerIntent.setType("image/*");
		                     startActivityForResult(photoPickerIntent, 1);
		                    break;
		                }
		            }
		        });
		       AlertDialog dialog1 = builder.create();
		       dialog1.show();
		
				
			}
		});
         // The preview repeats the select button's dialog exactly, so an already chosen photo can
         // be replaced by tapping it.
         photoPreview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String[] items = new String[] { "Take Photo", "Choose from Gallery", "Cancel" };
		        AlertDialog.Builder builder = new AlertDialog.Builder( EmployeeBadgeCreateActivity.this);
		        builder.setTitle("Add Profile Photo..! ");
		        builder.setItems(items, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int item) {
		                switch (item) {
		                case 0:
		                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                    try {
		                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
								? Uri.fromFile(tempFile) : DefaultImageUri.CONTENT_URI);
		                        intent.putExtra("return-data", true);
		                        startActivityForResult(intent, 2);
		                    } catch (ActivityNotFoundException e) {
		                        Log.d("MainActivity", "cannot take picture", e);
		                    }
		                    break;


		                case 1:
		                     Intent photoPickerIntent=new Intent(Intent.ACTION_PICK);
		                     photoPickerIntent.setType("image/*");
		                     startActivityForResult(photoPickerIntent, 1);
		                    break;
		                }
		            }
		        });
		       AlertDialog dialog1 = builder.create();
		       dialog1.show();
		
				
			}
		});
		
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.form1, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Fields are checked in order and only the first empty one is reported; the values are
		// read only after all four pass.
		if (id == R.id.done) {
			try {
				if(nameEdit.getText().toString().length() == 0){
					Toast.makeText(getApplicationContext(), "Employ Name is Required..!", Toast.LENGTH_LONG).show();
				}else if (companyEdit.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Company Name is Required..!", Toast.LENGTH_LONG).show();
				}else if (occupationEdit.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Occupation is Required..!", Toast.LENGTH_LONG).show();
				}else if (idEdit.getText().toString().length() == 0) {
					Toast.makeText(getApplicationContext(), "Id Number is Required..!", Toast.LENGTH_LONG).show();
				}else {
				employeeName=nameEdit.getText().toString();
				companyName=companyEdit.getText().toString();
				occupation=occupationEdit.getText().toString();
				idNumber=idEdit.getText().toString();

				// The extra keys match the ones EmployeeBadgeActivity reads. This form is not
				// finished, so backing out of the badge screen returns here with the entries
				// intact.
				if(imageSelected){
				Intent i=new Intent(getApplicationContext() ,
						EmployeeBadgeActivity.class);
				i.putExtra("empname", employeeName);
				i.putExtra("cmpname", companyName);
				i.putExtra("oocu",occupation);
				i.putExtra("idno",idNumber);
				i.putExtra("image-path", tempFile.getAbsolutePath());
				startActivity(i);
				} else {
				Toast.makeText(getApplicationContext(), "You have not selected any image",Toast.LENGTH_LONG).show();
				}
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch(NoSuchMethodError e){
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}catch (NullPointerException e) {
				e.printStackTrace();
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// Every exception thrown above, and NoSuchMethodError, is only printed; the Done item
			// is always reported as handled.
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
