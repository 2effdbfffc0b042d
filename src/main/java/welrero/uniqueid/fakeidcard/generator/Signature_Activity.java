package welrero.uniqueid.fakeidcard.generator;

import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import dontopen.SignatureHolder;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Collects a hand-drawn signature, writes it to signature.png at the external storage root and
 * returns its path; positions 5, 9 and 10 decide which extras go back.
 */
public class Signature_Activity extends AppCompatActivity {
    // signature free hand drawing file

    // gesture overlay view component (user view drawing area)
    private GestureOverlayView signaturePad;
    // values received from the calling activity and returned with the signature
    String imagePath,holderName,fatherName,accountNumber;
    String panCardDate;
    int position=0;
    ImageView previewView;

    public void done(View view)
    {
        try
        {
            // The drawing cache must be enabled for getDrawingCache to hold the pad's content; the
            // background is transparent only while copying, so the PNG keeps just the strokes,
            // then white is restored for display.
            signaturePad.setDrawingCacheEnabled(true);
            signaturePad.setBackgroundColor(Color.TRANSPARENT);
            Bitmap signatureBitmap = Bitmap.createBitmap(signaturePad.getDrawingCache());
            signaturePad.setBackgroundColor(Color.WHITE);
            // Fixed file name, so each new signature replaces the previous one.
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "signature.png");
            FileOutputStream ostream = null;
            file.createNewFile();
            ostream = new FileOutputStream(file);
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();

            // Also kept in memory for screens that read the bitmap directly.
            SignatureHolder.signatureBitmap = signatureBitmap;
            Intent intent= new Intent();
            // The caller's own values go back with the signature.
            intent.putExtras(getIntent());

            // on the basis of position the result set to next activity for processsing at next activity


            // position 5: return the signature with the image path and position
            if(position==5){
                intent.putExtra("signimg",file.getAbsolutePath());
                if(imagePath!=null)
                    intent.putExtra("path",imagePath);
                intent.putExtra("pos",position);
                setResult(RESULT_OK,intent);
                finish();
            }
            else if(position==9) // position 9: also return the pan card details
            {
                intent.putExtra("signimg",file.getAbsolutePath());
                if(imagePath!=null)
                    intent.putExtra("path",imagePath);

                intent.putExtra("name",holderName);
                intent.putExtra("fathername",fatherName);
                intent.putExtra("Accno",accountNumber);
                intent.putExtra("pancarddate",panCardDate);
                setResult(RESULT_OK,intent);
                finish();
            }
            else if(position==10) // position 10: return the signature with the image path and position
            {
                intent.putExtra("signimg",file.getAbsolutePath());
                if(imagePath!=null)
                    intent.putExtra("path",imagePath);
                intent.putExtra("pos",position);
                setResult(RESULT_OK,intent);
                finish();
            }
            // For any other position no result is set, so the caller receives RESULT_CANCELED.
            finish();
        }
        catch (Exception e)
        {
            // On any failure the screen stays open and shows the exception message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_);
        Toolbar toolbar = findViewById(R.id.appbar);          // Defining Toolbar to show options and view on upper corner
        setSupportActionBar(toolbar);


        assert getSupportActionBar() != null;
        //------------Setting for toolbar title-----------------------------------
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Signature Activity");

        Intent intent = getIntent();
        //get position to determine the current position
        position = intent.getIntExtra("pos",position);
        // position 5 only needs the image path
        if(position==5){
            // toString throws if the extra is missing, so callers using positions 5 and 9 must
            // send these keys.
            imagePath = intent.getStringExtra("image-path").toString();
        }
        else if(position==9) // only for pan card signature
        {
            holderName = intent.getStringExtra("name").toString();
            fatherName = intent.getStringExtra("fathername").toString();
            accountNumber = intent.getStringExtra("Accno").toString();
            panCardDate = intent.getStringExtra("pancarddate").toString();
            imagePath = intent.getStringExtra("image-path").toString();
        }
        // assign views to compoments
        signaturePad = findViewById(R.id.signaturePad);
        previewView = findViewById(R.id.imageView1);


    }
    public void tryAgain(View view) // clears the signature pad
    {
        // false clears the strokes at once, without the fade animation.
        signaturePad.clear(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form4, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
