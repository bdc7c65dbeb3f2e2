/*
 * Covers app start, login and the dashboard. The splash reads the server address from the PREFURL
 * preferences into ApiClient.BASE_URL, login fills the application's ledger fields and opens the
 * dashboard, and the tiles and side menu route to their sections. Each test starts over through
 * startApp or loginAs with users the stub knows, and checks toasts, the extras of the next started
 * activity and the text of bound rows.
 */
package com.velnelia.srdworld;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.WebService.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartLoginDashboardTest extends AppTestBase {

    @Test
    public void splashReadsTheBaseUrlAndOpensLogin() {
        startApp();
        // The splash copies the stored address into the static BASE_URL, which points requests at
        // the stub.
        assertEquals(stub.baseUrl(), ApiClient.BASE_URL);
    }

    @Test
    public void firstStartUsesTheDefaultAddressOverHttps() {
        // Removing URL makes the splash fall back to its built-in address, which must use https.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFURL", 0).edit().remove("URL").commit();
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertTrue(ApiClient.BASE_URL, ApiClient.BASE_URL.startsWith("https://"));
    }

    @Test
    public void loginShowsTheDashboardCountsOfTheStandIn() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        AppApplication app = (AppApplication) main.getApplication();
        assertEquals("1", app.L_Ledger_ID);
        assertEquals("Ravi Gems", app.L_CompanyName);
        // The password must not appear in any request URL.
        assertNotInAnyUrl("ravi123");
        RecyclerView rvDashboard = main.findViewById(R.id.rvDashboard);
        waitFor(() -> rvDashboard.getAdapter() != null && rvDashboard.getChildCount() > 0);
        String inventory = String.valueOf(stub.data.table("stones").size());
        assertEquals(main.getString(R.string.White_Diamond_Inventory), tileText(rvDashboard, 0, R.id.textView));
        // The first tile's counter is the stones table size, but an empty string when that size is
        // 0.
        assertEquals(inventory.equals("0") ? "" : inventory, tileText(rvDashboard, 0, R.id.txtCounter));
    }

    @Test
    public void wrongPasswordShowsTheStandInsMessage() throws Exception {
        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.edtUsername)).setText("ravi");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("wrong");
        click(login, R.id.btnLogin);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        // No activity was started, so a refused login stays on the login screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rememberMeFillsTheNextLogin() throws Exception {
        // Logging in with remember me checked stores the credentials, so the next login screen is
        // prefilled; logging in with it unchecked leaves the box clear on the following start.
        login(startApp(), "mei", "mei123", true);
        LoginActivity again = startApp();
        assertEquals("mei", ((EditText) again.findViewById(R.id.edtUsername)).getText().toString());
        assertEquals("mei123", ((EditText) again.findViewById(R.id.edtPassword)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.chkRememberMe)).isChecked());

        login(again, "mei", "mei123", false);
        assertFalse(((CheckBox) startApp().findViewById(R.id.chkRememberMe)).isChecked());
    }

    @Test
    public void dashboardTileOpensItsSection() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        RecyclerView rvDashboard = main.findViewById(R.id.rvDashboard);
        waitFor(() -> rvDashboard.getChildCount() > 2);
        // Tile 2 opens its section with NAVIGATIONTYPE MY_CART in the intent.
        rvDashboard.getChildAt(2).performClick();
        assertEquals(App_Enum.NavigationType.MY_CART, shadowOf(main).getNextStartedActivity().getSerializableExtra("NAVIGATIONTYPE"));
    }

    @Test
    public void logoutFromTheSideMenuReturnsToLogin() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        RecyclerView rvNavigation = main.findViewById(R.id.rvNavigation);
        waitFor(() -> rvNavigation.getChildCount() > 0);
        // Logout is the last menu row, found from the adapter count rather than a fixed position.
        View logout = itemAt(rvNavigation, rvNavigation.getAdapter().getItemCount() - 1);
        assertEquals(main.getString(R.string.Logout), ((TextView) logout.findViewById(R.id.txtTitle)).getText().toString());
        logout.findViewById(R.id.loutNavRaw).performClick();
        next(main, LoginActivity.class);
        // Logging out also finishes the menu screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingTheDashboardBeforeItsCountsComeOpensTheNextSection() throws Exception {
        // Leaves the dashboard for My Purchase before its counts arrive; rvMyPurchase must then
        // show.
        leaveBeforeTheReply(loginAs("ravi", "ravi123"), R.string.Dashboard, R.string.My_Purchase, R.id.rvMyPurchase);
    }

    private static String tileText(RecyclerView rv, int position, int id) {
        return ((TextView) itemAt(rv, position).findViewById(id)).getText().toString();
    }
}
