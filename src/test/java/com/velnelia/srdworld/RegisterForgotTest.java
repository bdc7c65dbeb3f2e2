/*
 * Tests registration, its field checks and the forgot-password screen, each started from the login
 * screen that startApp returns. fillRegister fills every field, making the password from the
 * username plus "123", and picks the country through the selection dialog; passing null leaves the
 * country empty. Local checks are asserted right after the click, since their toast appears
 * without waiting, while replies from the stub are awaited with waitFor. A registered user is then
 * logged in and the application's stored values are compared with what was entered.
 */
package com.velnelia.srdworld;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterForgotTest extends AppTestBase {

    @Test
    public void registeredUserCanLogIn() throws Exception {
        // The password becomes asha123, made from the username.
        RegisterActivity register = fillRegister("asha", "Belgium");
        click(register, R.id.btnRegister);
        // The next screen is awaited before the toast is read, as it starts only once the reply
        // has come.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals("Registration successful, you can log in as asha", ShadowToast.getTextOfLatestToast());

        PVNavigationActivity main = login(next(register, LoginActivity.class), "asha", "asha123", false);
        AppApplication app = (AppApplication) main.getApplication();
        assertEquals("Asha Gems", app.L_CompanyName);
        // Belgium, picked in the dialog, comes back as billing country id 2.
        assertEquals("2", app.L_BillingCountry_ID);
        assertEquals("Antwerp", app.L_BillingCity);
        // Neither registration nor login may put the password into a request URL.
        assertNotInAnyUrl("asha123");
    }

    @Test
    public void missingCountryShowsTheAppsMessageAndSendsNothing() throws Exception {
        RegisterActivity register = fillRegister("asha", null);
        click(register, R.id.btnRegister);
        assertEquals(register.getString(R.string.Msg_Raw_Country), ShadowToast.getTextOfLatestToast());
        // The assertion's message reads no dialog at all as no request sent; the country dialog is
        // never opened because country is null.
        assertNull("a request was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingUsernameOrStateShowsTheAppsMessage() throws Exception {
        // An empty username is caught before country and state; the password here is just "123".
        RegisterActivity register = fillRegister("", "Belgium");
        click(register, R.id.btnRegister);
        assertEquals(register.getString(R.string.Msg_Txt_Username), ShadowToast.getTextOfLatestToast());
        type(register, R.id.edtUsername, "asha");
        // With the username filled in, clearing the state gives the state message next.
        type(register, R.id.edtState, "");
        click(register, R.id.btnRegister);
        assertEquals(register.getString(R.string.Msg_Txt_State), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void takenUsernameShowsTheStandInsMessage() throws Exception {
        // ravi already exists, so the refusal comes in the reply and its toast is awaited.
        RegisterActivity register = fillRegister("ravi", "India");
        click(register, R.id.btnRegister);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Username ravi is already taken", ShadowToast.getTextOfLatestToast());
        // Registration failed, so no next screen was started.
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordChecksTheEmailThenShowsTheStandInsAnswer() throws Exception {
        LoginActivity login = startApp();
        click(login, R.id.txtForgotPassword);
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        // This address fails the app's own e-mail check, so no request dialog opens.
        type(forgot, R.id.edtUserNameOrEmail, "ravi@example");
        click(forgot, R.id.btnSubmit);
        assertEquals(forgot.getString(R.string.Msg_Txt_Email_Valid), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        type(forgot, R.id.edtUserNameOrEmail, "ravi@example.com");
        click(forgot, R.id.btnSubmit);
        // Waits for any toast other than the validation message, which is the reply to this
        // request.
        waitFor(() -> !forgot.getString(R.string.Msg_Txt_Email_Valid).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Your password has been sent to ravi@example.com", ShadowToast.getTextOfLatestToast());

        type(forgot, R.id.edtUserNameOrEmail, "nobody@example.com");
        click(forgot, R.id.btnSubmit);
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("No account"));
        assertEquals("No account has the e-mail nobody@example.com", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the register screen from login and fills it; country is typed into the dialog's filter and picked. */
    private RegisterActivity fillRegister(String username, String country) throws Exception {
        LoginActivity login = startApp();
        click(login, R.id.txtSignUp);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.edtYourName, "Asha");
        type(register, R.id.edtCompanyName, "Asha Gems");
        type(register, R.id.edtEmailID, "asha@example.com");
        type(register, R.id.edtMobileOne, "9820000009");
        type(register, R.id.edtUsername, username);
        type(register, R.id.edtPassword, username + "123");
        type(register, R.id.edtState, "Antwerp");
        type(register, R.id.edtCity, "Antwerp");
        if (country == null)
            return register;
        // The list comes from GetCountry; until it has arrived the dialog opens empty.
        waitFor(() -> {
            click(register, R.id.edtCountry);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (((ListView) dialog.findViewById(R.id.listSelection)).getCount() > 0)
                return true;
            dialog.dismiss();
            return false;
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtSearch)).setText(country);
        ListView list = dialog.findViewById(R.id.listSelection);
        assertEquals(1, list.getCount());
        // A real row view from the adapter is passed as the clicked view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Idling lets the pick reach edtCountry before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(country, ((EditText) register.findViewById(R.id.edtCountry)).getText().toString());
        return register;
    }
}
