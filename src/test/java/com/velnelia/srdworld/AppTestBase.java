package com.velnelia.srdworld;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import webservice.WebServiceStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the web-service stand-in on a free port for each test, points the app at it through
 * SharedPreferences "PREFURL"/"URL", and drives the app from its launcher activity.
 */
public abstract class AppTestBase {

    protected WebServiceStub stub;

    @Before
    public void startStub() throws Exception {
        stub = WebServiceStub.start(0, new File("stubs/webservice/data"));
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFURL", 0).edit().putString("URL", stub.baseUrl()).commit();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Idles the main looper until the condition holds, while replies arrive from the stand-in. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("Timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Starts the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The app from its launcher: the splash screen, then the login screen. */
    protected static LoginActivity startApp() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        return next(splash, LoginActivity.class);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in from a login screen and returns the main screen once the dashboard has its counts. */
    protected static PVNavigationActivity login(LoginActivity login, String username, String password, boolean remember) throws Exception {
        type(login, R.id.edtUsername, username);
        type(login, R.id.edtPassword, password);
        ((CheckBox) login.findViewById(R.id.chkRememberMe)).setChecked(remember);
        click(login, R.id.btnLogin);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        PVNavigationActivity main = next(login, PVNavigationActivity.class);
        RecyclerView rvDashboard = main.findViewById(R.id.rvDashboard);
        waitFor(() -> rvDashboard.getAdapter() != null);
        return main;
    }

    protected static PVNavigationActivity loginAs(String username, String password) throws Exception {
        return login(startApp(), username, password, false);
    }

    /** The row at position, scrolled into view and laid out. */
    protected static View itemAt(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
        recyclerView.layout(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(), recyclerView.getBottom());
        View item = recyclerView.getLayoutManager().findViewByPosition(position);
        assertNotNull("no row at " + position, item);
        return item;
    }

    /** Fails if a request that the app logged carries this text in its method or URL. */
    protected static void assertNotInAnyUrl(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            String request = String.valueOf(item.msg).replaceFirst(", tags=.*", "");
            if (request.startsWith("Request{"))
                assertFalse(request, request.contains(text));
        }
    }

    /**
     * Opens the side menu row from, then the row to, while the stand-in answers nothing, so from's
     * screen is left before its reply; returns once to's list has its rows' adapter.
     */
    protected void leaveBeforeTheReply(PVNavigationActivity main, int from, int to, int list) throws Exception {
        synchronized (stub.data) {
            tapMenuRow(main, from);
            tapMenuRow(main, to);
        }
        waitFor(() -> main.findViewById(list) != null && ((RecyclerView) main.findViewById(list)).getAdapter() != null);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps the side menu row with this title. */
    protected static void tapMenuRow(PVNavigationActivity main, int title) throws Exception {
        RecyclerView rvNavigation = main.findViewById(R.id.rvNavigation);
        waitFor(() -> rvNavigation.getChildCount() > 0);
        for (int i = 0; i < rvNavigation.getAdapter().getItemCount(); i++) {
            View row = itemAt(rvNavigation, i);
            if (((TextView) row.findViewById(R.id.txtTitle)).getText().toString().equals(main.getString(title))) {
                row.findViewById(R.id.loutNavRaw).performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + main.getString(title));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Tells whether a screen closed its whole task rather than itself. */
    @Implements(Activity.class)
    public static class TaskShadow extends ShadowActivity {
        static boolean taskRemoved;

        @Implementation
        protected void finishAndRemoveTask() {
            taskRemoved = true;
            super.finishAndRemoveTask();
        }
    }
}
