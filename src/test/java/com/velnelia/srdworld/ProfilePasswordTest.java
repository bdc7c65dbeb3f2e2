/*
 * Drives the profile and change-password screens end to end under Robolectric, logging in as ravi
 * and checking what the stub serves back. openProfile and openPassword tap a navigation-menu row
 * and wait for the screen's data or button, so each test opens its screen through them before
 * typing. Photo tests go through choosePhoto, which taps the image, presses a dialog button and
 * returns the matching activity request so the test can feed a result back with receiveResult.
 * Saved changes are checked by logging in again from the LoginActivity that follows the finished
 * screen.
 */
package com.velnelia.srdworld;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilePasswordTest extends AppTestBase {

    @Test
    public void profileShowsTheLoggedInUsersValues() throws Exception {
        PVNavigationActivity main = openProfile(loginAs("ravi", "ravi123"));
        // openProfile already waited for the country to be filled, so it and the other fields are
        // read here without a further wait.
        assertEquals("India", text(main, R.id.edtCountry));
        assertEquals("ravi", text(main, R.id.edtUsername));
        assertEquals("Ravi Gems", text(main, R.id.edtCompanyName));
        assertEquals("ravi@example.com", text(main, R.id.edtEmailID));
        assertEquals("9820000001", text(main, R.id.edtMobileOne));
        assertEquals("Mumbai", text(main, R.id.edtCity));
    }

    @Test
    public void changedNameCompanyCountryAndPhotoShowAtTheNextLogin() throws Exception {
        PVNavigationActivity main = openProfile(loginAs("ravi", "ravi123"));
        type(main, R.id.edtFirstName, "Ravi Shah");
        type(main, R.id.edtCompanyName, "Ravi Diamonds");
        click(main, R.id.edtCountry);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listSelection)).performItemClick(null, 1, 1);
        waitFor(() -> text(main, R.id.edtCountry).equals("Belgium"));

        // A 200 x 150 photo comes back from the gallery as the fragment asked for it.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // With these hints, decoding this URI yields a 200 x 150 bitmap, the size that the scaled
        // result checked at the end is worked out from.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 200, 150);
        // The negative button leads to the gallery request, which comes wrapped in a chooser
        // intent; choosePhoto drops any other requests queued before it.
        ShadowActivity.IntentForResult pick = choosePhoto(main, DialogInterface.BUTTON_NEGATIVE, Intent.ACTION_CHOOSER);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        while (shadowOf(main).getNextStartedActivity() != null) ;

        click(main, R.id.btnUpdate);
        // The update's answer arrives asynchronously; the screen finishing marks it done, and only
        // then is the toast read.
        waitFor(() -> main.isFinishing());
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
        // After the update the app moves on to LoginActivity, where the same credentials are
        // entered again, so the values below come from a fresh login rather than from the edited
        // fields.
        PVNavigationActivity again = openProfile(login(next(main, LoginActivity.class), "ravi", "ravi123", false));
        assertEquals("Belgium", text(again, R.id.edtCountry));
        assertEquals("Ravi Diamonds", text(again, R.id.edtCompanyName));
        assertEquals("Ravi Shah", text(again, R.id.edtFirstName));
        // The app uploads the photo scaled to 100 px; the stand-in serves it back.
        String url = ((AppApplication) again.getApplication()).L_ProfilePicMob;
        assertTrue(url, url.startsWith(stub.fileUrl("")));
        try (InputStream in = new URL(url).openStream()) {
            BufferedImage served = ImageIO.read(in);
            // 200 x 150 scaled to a width of 100 keeps the 4:3 ratio, giving 100 x 75.
            assertEquals(100, served.getWidth());
            assertEquals(75, served.getHeight());
        }
    }

    @Test
    public void cameraPhotoIsWrittenThroughTheFileProvider() throws Exception {
        // On a device DCIM lies in external storage, the provider's root; Robolectric puts them apart.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        PVNavigationActivity main = openProfile(loginAs("ravi", "ravi123"));
        ShadowActivity.IntentForResult camera = choosePhoto(main, DialogInterface.BUTTON_POSITIVE, MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is asked to write to this URI, so its authority shows the picture goes
        // through the app's FileProvider.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.velnelia.srdworld.provider", output.getAuthority());
        // Null data is passed, as a camera that wrote its picture to EXTRA_OUTPUT returns; the
        // photo view is then expected to hold a Bitmap as its tag.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(main.findViewById(R.id.imgProfilePhoto).getTag() instanceof Bitmap);
    }

    @Test
    public void profileWithoutCompanyNameShowsTheAppsMessage() throws Exception {
        PVNavigationActivity main = openProfile(loginAs("ravi", "ravi123"));
        // An empty company name has to stop the update before any request: the toast is read at
        // once without waiting, and the screen stays open.
        type(main, R.id.edtCompanyName, "");
        click(main, R.id.btnUpdate);
        assertEquals(main.getString(R.string.Msg_Txt_Company_Name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void passwordMismatchAndWrongOldPasswordShowTheirMessages() throws Exception {
        PVNavigationActivity main = openPassword(loginAs("ravi", "ravi123"));
        // New and confirm passwords differ, so the app's own check fails and its toast is there
        // without waiting.
        changePassword(main, "ravi123", "new456", "new789");
        assertEquals(main.getString(R.string.Msg_Txt_Same_Password), ShadowToast.getTextOfLatestToast());

        // Matching new passwords pass the local check; the wrong old password is rejected by the
        // reply, which arrives later, hence waitFor.
        changePassword(main, "wrong", "new456", "new456");
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Old password is incorrect"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void changedPasswordWorksAtTheNextLogin() throws Exception {
        PVNavigationActivity main = openPassword(loginAs("ravi", "ravi123"));
        changePassword(main, "ravi123", "new456", "new456");
        waitFor(() -> main.isFinishing());
        // A non-null main screen after logging in with new456 shows the change was stored.
        assertNotNull(login(next(main, LoginActivity.class), "ravi", "new456", false));
        // The new password must appear in no request URL the app made.
        assertNotInAnyUrl("new456");
    }

    /** The profile, once its countries have come and the user's country shows. */
    private static PVNavigationActivity openProfile(PVNavigationActivity main) throws Exception {
        tapMenuRow(main, R.string.My_Profile);
        waitFor(() -> main.findViewById(R.id.edtCountry) != null && !text(main, R.id.edtCountry).isEmpty());
        return main;
    }

    private static PVNavigationActivity openPassword(PVNavigationActivity main) throws Exception {
        tapMenuRow(main, R.string.Change_Password);
        // Only the submit button is awaited, as the tests type into the password fields right
        // after.
        waitFor(() -> main.findViewById(R.id.btnSubmit) != null);
        return main;
    }

    /** Taps the photo and a button of its chooser; the request the fragment started with action. */
    private static ShadowActivity.IntentForResult choosePhoto(Activity main, int button, String action) throws Exception {
        click(main, R.id.imgProfilePhoto);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The request is started asynchronously, so this waits until at least one is queued.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started;
        // Requests with other actions are taken off the queue and dropped until one with the
        // wanted action comes; a request with that action has to be queued.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (!action.equals(started.intent.getAction()));
        return started;
    }

    /**
     * Fills the three fields and submits; the caller decides whether to wait, since the mismatch
     * check answers at once and the old-password check later.
     */
    private static void changePassword(Activity activity, String oldPassword, String newPassword, String confirm) {
        type(activity, R.id.edtOldPass, oldPassword);
        type(activity, R.id.edtNewPass, newPassword);
        type(activity, R.id.edtConPass, confirm);
        click(activity, R.id.btnSubmit);
    }
}
