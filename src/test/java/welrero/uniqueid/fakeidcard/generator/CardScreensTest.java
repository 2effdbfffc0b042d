package welrero.uniqueid.fakeidcard.generator;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import dontopen.SignatureHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 8, 9, 11, 12, 13, 16, 17 and 18: form -> card screen -> saved PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardScreensTest {

    @After
    public void forgetSignature() {
        SignatureHolder.signatureBitmap = null;
    }

    private static boolean shows(Activity activity, int imageId) {
        ImageView view = (ImageView) activity.findViewById(imageId);
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    @Test
    public void creditCard() throws Exception {
        Activity form = Robolectric.buildActivity(CreaditCardCreateActivity.class).setup().get();
        Forms.fill(form, "Asha Rao", "State Bank", "4111 1111 1111 1111", "01-01-2020", "01-01-2030");
        Forms.done(form);
        Forms.card(form, CreaditCardActivity.class, "credit_card", "Asha Rao", "State Bank", "4111 1111 1111 1111", "01-01-2020", "01-01-2030");
    }

    @Test
    public void schoolId() throws Exception {
        Activity form = Robolectric.buildActivity(SchoolIdCreateActivity.class).setup().get();
        Forms.fill(form, "City School", "Anu", "05-06-2012", "VI", "S-12", "4 Lake Road", "9000000001");
        Forms.photo(form);
        Forms.done(form);
        Activity card = Forms.card(form, SchoolIdViewActivity.class, "school_card", "City School", "Anu", "05-06-2012", "VI", "S-12", "4 Lake Road", "9000000001");
        assertTrue(shows(card, R.id.imageView1));
        org.robolectric.Shadows.shadowOf(card).clickMenuItem(android.R.id.home);
        assertTrue(card.isFinishing());
    }

    @Test
    public void panCard() throws Exception {
        ActivityController<PancardCreateActivity> controller = Robolectric.buildActivity(PancardCreateActivity.class,
                new android.content.Intent().putExtra("pos", 1)).setup();
        Activity form = controller.get();
        Forms.fill(form, "Vikram Singh", "Raj Singh", "ABCDE1234F", "10-10-1985");
        Forms.photo(form);
        Forms.sign(form);
        controller.pause().resume();
        assertTrue(shows(form, R.id.sign));
        Forms.done(form);
        Activity card = Forms.card(form, PanCardViewActivity.class, "pan_card", "Vikram Singh", "Raj Singh", "ABCDE1234F", "10-10-1985");
        assertTrue(shows(card, R.id.imageView1));
        assertTrue(shows(card, R.id.imageView2));
    }

    @Test
    public void panCardRemovedSignatureIsAskedForAgain() throws Exception {
        ActivityController<PancardCreateActivity> controller = Robolectric.buildActivity(PancardCreateActivity.class,
                new android.content.Intent().putExtra("pos", 1)).setup();
        Activity form = controller.get();
        Forms.fill(form, "Vikram Singh", "Raj Singh", "ABCDE1234F", "10-10-1985");
        Forms.photo(form);
        Forms.sign(form);
        controller.pause().resume();
        form.findViewById(R.id.signCancel).performClick();
        assertNull(((ImageView) form.findViewById(R.id.sign)).getDrawable());
        while (org.robolectric.Shadows.shadowOf(form).getNextStartedActivity() != null) {
            // the screens opened before Done
        }
        Forms.done(form);
        assertEquals("Your Signature is Requried...", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void collegeId() throws Exception {
        Activity form = Robolectric.buildActivity(CollegeIdCreateActivity.class).setup().get();
        Forms.fill(form, "State College", "Meera", "07-08-2001", "C-77", "9 Hill Street", "9000000002");
        Forms.photo(form);
        Forms.done(form);
        Activity card = Forms.card(form, CollegeIdActivity.class, "college_card", "State College", "Meera", "07-08-2001", "C-77", "9 Hill Street", "9000000002");
        assertTrue(shows(card, R.id.imageView1));
        // A cleared ID number takes capitals from a text keyboard again.
        Forms.type(form, R.id.editText4, "");
        assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS,
                ((android.widget.TextView) form.findViewById(R.id.editText4)).getInputType());
    }

    private static void fillPassport(Activity form) {
        Forms.type(form, R.id.surname, "SHARMA");
        Forms.type(form, R.id.name, "Kiran");
        Forms.type(form, R.id.fatherName, "Mohan");
        Forms.type(form, R.id.passNo, "K1234567");
        Forms.type(form, R.id.birthPlace, "Pune");
        Forms.type(form, R.id.dob, "01-01-1990");
        Forms.type(form, R.id.issuePlace, "Mumbai");
        Forms.type(form, R.id.issueDate, "02-02-2020");
        Forms.type(form, R.id.expiryDate, "01-02-2030");
    }

    @Test
    public void passport() throws Exception {
        Activity form = Robolectric.buildActivity(PassportCreate.class, new android.content.Intent().putExtra("pos", 9)).setup().get();
        fillPassport(form);
        Forms.photo(form);
        assertEquals("signimg", Forms.sign(form).hasExtra("signimg") ? "signimg" : null);
        assertEquals("SHARMA", ((android.widget.TextView) form.findViewById(R.id.surname)).getText().toString());
        assertTrue(shows(form, R.id.sign));
        // A new photo through the preview after signing keeps the fields and the signature.
        form.findViewById(R.id.showImage).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.content.Intent pick = org.robolectric.Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(Forms.picture())));
        Forms.crop(form);
        assertEquals("SHARMA", ((android.widget.TextView) form.findViewById(R.id.surname)).getText().toString());
        Forms.done(form);
        Activity card = Forms.card(form, PassportView.class, "passport_card", "SHARMA", "Kiran", "Mohan", "M", "K1234567", "Pune",
                "01-01-1990", "Mumbai", "02-02-2020", "01-02-2030");
        assertTrue(shows(card, R.id.imageView1));
        assertTrue(shows(card, R.id.imageView2));
    }

    @Test
    public void passportRemovedSignatureIsAskedForAgain() throws Exception {
        Activity form = Robolectric.buildActivity(PassportCreate.class).setup().get();
        fillPassport(form);
        Forms.photo(form);
        Forms.sign(form);
        form.findViewById(R.id.signCancel).performClick();
        assertNull(((ImageView) form.findViewById(R.id.sign)).getDrawable());
        while (org.robolectric.Shadows.shadowOf(form).getNextStartedActivity() != null) {
            // the screens opened before Done
        }
        Forms.done(form);
        assertEquals("Your Signature is Requried...", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void passportNumberMustHaveEightCharacters() throws Exception {
        Activity form = Robolectric.buildActivity(PassportCreate.class).setup().get();
        Forms.type(form, R.id.surname, "SHARMA");
        Forms.type(form, R.id.name, "Kiran");
        Forms.type(form, R.id.fatherName, "Mohan");
        Forms.type(form, R.id.passNo, "K123456");
        Forms.done(form);
        assertEquals("Passport Number Max. 8 Digit Required..!", ShadowToast.getTextOfLatestToast());
        assertNull(org.robolectric.Shadows.shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void policeAgent() throws Exception {
        Activity form = Robolectric.buildActivity(PoliceAgentCreateActivity.class).setup().get();
        Forms.fill(form, "Arjun", "Crime Branch", "Inspector", "P-001");
        Forms.photo(form);
        Forms.done(form);
        Activity card = Forms.card(form, PoliceAgentActivity.class, "police_card", "Arjun", "Crime Branch", "Inspector", "P-001");
        assertTrue(shows(card, R.id.imageView1));
    }

    @Test
    public void oldVoterId() throws Exception {
        Activity form = Robolectric.buildActivity(VoterIdOldCreate.class, new android.content.Intent().putExtra("pos", 10)).setup().get();
        Forms.fill(form, "Lata", "Gopal", "F", "03-03-1970", "5 River Road", "ABC1234567");
        Forms.photo(form);
        Forms.done(form);
        assertEquals("Your Signature is Requried...", ShadowToast.getTextOfLatestToast());
        assertNotNull(Forms.sign(form).getStringExtra("signimg"));
        assertTrue(shows(form, R.id.sign));
        Forms.done(form);
        Activity card = Forms.card(form, VoterIdOldView.class, "voter_old_card", "Lata", "Gopal", "F", "03-03-1970", "5 River Road", "ABC1234567");
        assertTrue(shows(card, R.id.imageView2));
    }

    @Test
    public void newVoterId() throws Exception {
        Activity form = Robolectric.buildActivity(VoterIdNewCreate.class, new android.content.Intent().putExtra("pos", 11)).setup().get();
        Forms.fill(form, "Suresh", "Ramesh", "M", "04-04-1980", "8 Park Lane", "XYZ7654321");
        Forms.photo(form);
        Forms.done(form);
        Activity card = Forms.card(form, VoterIdNewView.class, "voter_new_card", "Suresh", "Ramesh", "M", "04-04-1980", "8 Park Lane", "XYZ7654321");
        assertTrue(shows(card, R.id.imageView1));
    }
}
