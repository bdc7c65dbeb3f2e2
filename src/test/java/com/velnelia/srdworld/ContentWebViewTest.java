/*
 * Robolectric tests for the About Us and Contact Us screen and for the web page screen that shows
 * certificates. open logs in, taps the side-menu row with the given title and returns the screen
 * it started. shownHtml waits for the HTML the screen loads into its WebView, and content looks
 * that HTML up in the "content" table by its Page key. The tests check the English and Chinese
 * content, the contact form's email check and its submission into contact_messages, back
 * behaviour, and how the certificate PDF is shown and downloaded.
 */
package com.velnelia.srdworld;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentWebViewTest extends AppTestBase {

    @Test
    public void aboutUsShowsTheStandInsEnglishContent() throws Exception {
        ContactUsAboutUsActivity about = open(R.string.About_Us);
        // The menu row tells the screen which page to show through the NAVIGATIONTYPE extra, and
        // the action bar title follows it.
        assertEquals(App_Enum.NavigationType.ABOUT_US, about.getIntent().getSerializableExtra("NAVIGATIONTYPE"));
        assertEquals(about.getString(R.string.About_Us), ((TextView) about.findViewById(R.id.txtActionBarTitle)).getText().toString());
        // The contact form stays hidden on About Us and is shown only for Contact Us.
        assertEquals(View.GONE, about.findViewById(R.id.loutContactUs).getVisibility());
        assertEquals(content("ABOUTUS").get("SettingValue"), shownHtml(about));
    }

    @Test
    @Config(qualifiers = "zh")
    public void aboutUsShowsTheChineseContentWhenTheLanguageIsZh() throws Exception {
        // Under the zh qualifier, the screen shows the SettingValueChinese column instead of
        // SettingValue.
        assertEquals(content("ABOUTUS").get("SettingValueChinese"), shownHtml(open(R.string.About_Us)));
    }

    @Test
    public void contactUsSendsAWellFormedFormToTheStandIn() throws Exception {
        ContactUsAboutUsActivity contact = open(R.string.Contact_Us);
        assertEquals(content("CONTACTUS").get("SettingValue"), shownHtml(contact));
        assertEquals(View.VISIBLE, contact.findViewById(R.id.loutContactUs).getVisibility());
        List<Map<String, String>> messages = stub.data.table("contact_messages");

        // An address with no dot after the @ fails the app's email check.
        fill(contact, "ravi@example");
        click(contact, R.id.btnSubmit);
        assertEquals(contact.getString(R.string.Msg_Txt_Email_Valid), ShadowToast.getTextOfLatestToast());
        // A rejected form keeps what was typed, so the user can correct it.
        assertEquals("ravi@example", text(contact, R.id.edtEmailID));

        fill(contact, "ravi@example.com");
        click(contact, R.id.btnSubmit);
        // A cleared email field is the sign that the form was sent and reset.
        waitFor(() -> text(contact, R.id.edtEmailID).isEmpty());
        assertEquals(1, messages.size());
        assertEquals("Ravi", messages.get(0).get("FirstName"));
        assertEquals("ravi@example.com", messages.get(0).get("Email"));
        assertEquals("Need a 1 ct round", messages.get(0).get("SendMessage"));
        // The thank-you toast is built from the first name and email that were sent.
        assertEquals("Thank you Ravi, we will reply to ravi@example.com", ShadowToast.getTextOfLatestToast());
        // Every field of the form is cleared after sending, not just the email field.
        for (int id : new int[]{R.id.edtFirstName, R.id.edtLastName, R.id.edtPhoneNo, R.id.edtYourMessage})
            assertEquals("", text(contact, id));
    }

    @Test
    @Config(shadows = TaskShadow.class)
    public void backClosesOnlyThisScreen() throws Exception {
        // The same back check runs for a menu-opened screen and for a directly started web page.
        for (Activity screen : new Activity[]{open(R.string.About_Us), webPage(stub.fileUrl("cert_1001.pdf"))}) {
            // The flag is reset for each screen, so a task removal by the first screen cannot hide
            // a pass or fail by the second.
            TaskShadow.taskRemoved = false;
            screen.onBackPressed();
            assertTrue(screen.isFinishing());
            // Back must finish only this activity; removing the whole task is what the shadow flag
            // records.
            assertFalse("the whole task was closed", TaskShadow.taskRemoved);
        }
    }

    @Test
    public void webPageLoadsACertificateAndQueuesItsPdf() throws Exception {
        // publish stores the bytes under that file name and returns the URL they are served from.
        String url = stub.publish("cert_1001.pdf", "%PDF-1.4".getBytes());
        WebViewActivity page = webPage(url);
        WebView webView = page.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        // The PDF is not loaded directly: its URL is encoded and passed to the Google Docs viewer.
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url), shadowWebView.getLastLoadedUrl());

        View imgDownload = page.findViewById(R.id.imgDownload);
        // The download icon appears only once the page reports 100 percent progress.
        shadowWebView.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.VISIBLE, imgDownload.getVisibility());
        imgDownload.performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0); // the first id
        assertEquals(url, shadowOf(request).getUri().toString());
        // The download title is "Pdf" plus the file name taken from the URL.
        assertEquals("Pdf cert_1001.pdf", shadowOf(request).getTitle().toString());
    }

    /** Logs in and taps the side menu row with this title; the row starts the screen. */
    private ContactUsAboutUsActivity open(int title) throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        tapMenuRow(main, title);
        ContactUsAboutUsActivity screen = next(main, ContactUsAboutUsActivity.class);
        // The screen's TITLE extra carries the menu row's text.
        assertEquals(main.getString(title), screen.getIntent().getStringExtra("TITLE"));
        return screen;
    }

    /** The web page screen as the result adapters and the stone detail start it for a certificate. */
    private static WebViewActivity webPage(String url) {
        // Started with an empty TITLE and the certificate URL, the extras the app's own callers
        // pass. setup runs the activity through to resumed.
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("TITLE", "").putExtra("URL", url)).setup().get();
    }

    private static String shownHtml(ContactUsAboutUsActivity screen) throws Exception {
        ShadowWebView webView = shadowOf((WebView) screen.findViewById(R.id.webView));
        // The HTML is loaded asynchronously, so the test waits for a loadDataWithBaseURL call and
        // returns its data.
        waitFor(() -> webView.getLastLoadDataWithBaseURL() != null);
        return webView.getLastLoadDataWithBaseURL().data;
    }

    private Map<String, String> content(String page) {
        // Content rows are keyed by Page, for example "ABOUTUS" or "CONTACTUS", and hold both
        // language columns.
        return stub.data.find("content", "Page", page);
    }

    private static void fill(Activity activity, String email) {
        // Fills every form field with fixed values, so only the email varies between the rejected
        // and the accepted submission.
        type(activity, R.id.edtFirstName, "Ravi");
        type(activity, R.id.edtLastName, "Shah");
        type(activity, R.id.edtEmailID, email);
        type(activity, R.id.edtPhoneNo, "9820000000");
        type(activity, R.id.edtYourMessage, "Need a 1 ct round");
    }
}
