/*
 * Drives the card list screen, its menu and four card forms through Robolectric the way a user
 * would, checking which screen or intent each tap starts. Each card test fills a form through the
 * Forms helpers, adds a photo where the form needs one, presses Done, then lets Forms.card open
 * the started card screen, wait out its delay and check the saved PNG. shareAndFloatingMenu then
 * checks that Share sends that newest saved file and that the floating menu opens the card list
 * and My Creation. Screens writes images of the screens into target/screens along the way.
 */
package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3, 4, 7, 10, 14 and 15: the card list, its menu and the first commit's own card flows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstCommitFlowsTest {

    @Test
    public void cardListOpensEachFormAndBackOpensStartScreen() throws Exception {
        // setup() runs the full create, start and resume cycle, so the list adapter is in place
        // before it is read.
        Activity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.png(list, "card_list");
        ListView listView = (ListView) list.findViewById(R.id.listView1);
        ListAdapter adapter = listView.getAdapter();
        // Twelve rows, one for each form class in the array below.
        assertEquals(12, adapter.getCount());
        // Position 11 is the last row; passing a null convertView makes the adapter build a fresh
        // row whose number and name can be read.
        View row = adapter.getView(11, null, listView);
        assertEquals("12", ((TextView) row.findViewById(R.id.number)).getText().toString());
        assertEquals("New Voter ID Card", ((TextView) row.findViewById(R.id.name)).getText().toString());
        // The order matches the list positions: forms[i] is the screen that a tap on row i must
        // start, e.g. row 0 starts EmployeeBadgeCreateActivity and row 11 VoterIdNewCreate.
        Class<?>[] forms = {EmployeeBadgeCreateActivity.class, PancardCreateActivity.class, CreaditCardCreateActivity.class,
                DrivingLicenceCreateActivity.class, PoliceAgentCreateActivity.class, SchoolIdCreateActivity.class,
                CollegeIdCreateActivity.class, MovieTicketCreateActivity2.class, MovieTicketCreateActivity.class,
                PassportCreate.class, VoterIdOldCreate.class, VoterIdNewCreate.class};
        for (int i = 0; i < forms.length; i++) {
            // With a null view, only position i and id i reach the list's item listener.
            listView.performItemClick(null, i, i);
            // Screens.next takes the started intent off the list's queue and builds that activity,
            // so each pass sees only the intent from its own tap.
            Activity form = Screens.next(list);
            assertEquals(forms[i], form.getClass());
        }
        // Back on the list must start the start screen, not only close the list.
        list.onBackPressed();
        assertEquals(Start_Activity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cardListMenuRatesSharesAndMails() {
        Activity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric does not check by default whether anything can handle a started intent, so
        // the store-scheme address is recorded as started.
        shadowOf(list).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=welrero.uniqueid.fakeidcard.generator", shadowOf(list).getNextStartedActivity().getDataString());

        // Without a store app the web address opens.
        String web = "http://play.google.com/store/apps/details?id=welrero.uniqueid.fakeidcard.generator";
        // A handler is registered for the web address only, so once checking is on, the
        // store-scheme intent finds no handler and the menu falls back to the web address.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("android.intent.action.VIEW", Uri.parse(web)), browser);
        // With checkActivities on, starting an intent that nothing resolves fails, as on a device
        // without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(list).clickMenuItem(R.id.rate);
        assertEquals(web, shadowOf(list).getNextStartedActivity().getDataString());
        // Checking is turned off again so the share and mail choosers below, which have no
        // registered handler, can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(list).clickMenuItem(R.id.share);
        // Share starts a chooser; the intent the user picks a target for sits under EXTRA_INTENT.
        Intent share = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=welrero.uniqueid.fakeidcard.generator"));

        shadowOf(list).clickMenuItem(R.id.mail);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // The mail subject carries the OS release, which under Robolectric is that of the
        // simulated SDK.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Android : " + android.os.Build.VERSION.RELEASE));
    }

    /** Share sends the saved image; the floating menu opens the card list and My Creation. */
    private static void shareAndFloatingMenu(Activity card) {
        // The shared file must be the newest one in the save folder, that is, the PNG this card
        // screen wrote during Forms.card.
        assertEquals(Uri.fromFile(Forms.newest(Forms.saved())), Forms.shared(card));
        // Forms.floating taps the label, or the item's icon when the label starts nothing.
        assertEquals(MainActivity.class.getName(), Forms.floating(card, "Create New Card").getComponent().getClassName());
        assertEquals(MyGalleryActivity.class.getName(), Forms.floating(card, "My Creation").getComponent().getClassName());
    }

    @Test
    public void employeeBadge() throws Exception {
        Activity form = Robolectric.buildActivity(EmployeeBadgeCreateActivity.class).setup().get();
        Forms.fill(form, "Neha", "Acme Ltd", "Engineer", "E-42");
        Forms.photo(form);
        Forms.done(form);
        // The card must show all four typed values; "employee_card" only names the screenshot.
        Activity card = Forms.card(form, EmployeeBadgeActivity.class, "employee_card", "Neha", "Acme Ltd", "Engineer", "E-42");
        shareAndFloatingMenu(card);
    }

    @Test
    public void drivingLicence() throws Exception {
        Activity form = Robolectric.buildActivity(DrivingLicenceCreateActivity.class).setup().get();
        Forms.fill(form, "Ravi Kumar", "01-02-1990", "12 Main Road", "9876543210", "India", "03-04-2015", "03-04-2035");
        Forms.photo(form);
        Forms.done(form);
        Activity card = Forms.card(form, DrivingLicenseActivity.class, "driving_card", "Ravi Kumar", "01-02-1990", "12 Main Road", "9876543210", "India", "03-04-2015", "03-04-2035");
        shareAndFloatingMenu(card);
    }

    @Test
    public void movieTicket() throws Exception {
        Activity form = Robolectric.buildActivity(MovieTicketCreateActivity.class).setup().get();
        // The movie ticket form has no photo step, so Done goes straight to the card.
        Forms.fill(form, "Regal", "The Hero", "06:30 PM", "01-05-2026", "3", "250", "30-04-2026");
        Forms.done(form);
        Activity card = Forms.card(form, MovieTicketViewActivity.class, "movie_card", "Regal", "The Hero", "06:30 PM", "01-05-2026", "3", "250", "30-04-2026");
        shareAndFloatingMenu(card);
    }

    @Test
    public void adultMovieTicketShowsPresents() throws Exception {
        Activity form = Robolectric.buildActivity(MovieTicketCreateActivity2.class).setup().get();
        Forms.fill(form, "Regal", "Night Show", "11:00 PM", "02-05-2026", "70 MM", "300", "A");
        Forms.done(form);
        // The card shows the first field with " PRESENTES" added, so the expected text is "Regal
        // PRESENTES" rather than the typed "Regal".
        Activity card = Forms.card(form, MovieTicketViewActivity2.class, "movie2_card", "Regal PRESENTES", "Night Show", "11:00 PM", "02-05-2026", "70 MM", "300", "A");
        shareAndFloatingMenu(card);
    }

    @Test
    public void formNamesTheFirstEmptyFieldAndRefusesAMissingPhoto() throws Exception {
        Activity form = Robolectric.buildActivity(EmployeeBadgeCreateActivity.class).setup().get();
        // The second and third fields are left empty; the toast names only the first empty one,
        // Company Name.
        Forms.fill(form, "Neha", "", "");
        Forms.done(form);
        assertEquals("Company Name is Required..!", ShadowToast.getTextOfLatestToast());
        // With every field now filled but no photo chosen, the check moves on to the image.
        Forms.fill(form, "Neha", "Acme Ltd", "Engineer", "E-42");
        Forms.done(form);
        assertEquals("You have not selected any image", ShadowToast.getTextOfLatestToast());
        // Neither refused Done starts any screen.
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
