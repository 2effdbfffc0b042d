package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 3, 4, 7, 10, 14 and 15: the card list and the first commit's own card flows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstCommitFlowsTest {

    @Test
    public void drivingLicence() throws Exception {
        Activity form = Robolectric.buildActivity(DrivingLicenceCreateActivity.class).setup().get();
        Forms.fill(form, "Ravi Kumar", "01-02-1990", "12 Main Road", "9876543210", "India", "03-04-2015", "03-04-2035");
        Forms.photo(form);
        Forms.done(form);
        Screens.png(form, "driving_form");
        Forms.card(form, DrivingLicenseActivity.class, "driving_card", "Ravi Kumar", "01-02-1990", "12 Main Road", "9876543210", "India", "03-04-2015", "03-04-2035");
    }
}
