package welrero.uniqueid.fakeidcard.generator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Start screen opened by Splash: the card list and My Creation. Back opens the exit screen.
 */
public class Start_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card list's back opens a new start screen, so this one closes.
                startActivity(new Intent(Start_Activity.this, MainActivity.class));
                finish();
            }
        });
        findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Start_Activity.this, MyGalleryActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The exit screen's Cancel opens a new start screen.
        startActivity(new Intent(this, MoreAppsActivity.class));
        finish();
    }
}
