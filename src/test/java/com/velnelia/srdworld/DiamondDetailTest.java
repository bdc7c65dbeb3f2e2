/*
 * Robolectric tests for the diamond detail screen, opened as the app opens it from a results row.
 * detailIntent logs in, builds a RESULT_WHITE results screen, taps a stone's detail icon and
 * returns the intent that was started for a result. The tests then build DiamondDetailActivity
 * from that intent. Radio-button tabs swap the fragment in frameLayoutDetail, and shown idles the
 * main looper before reading the fragment's view. The tests cover the details, image, video and
 * certificate tabs, downloads and shares, zoom, the footer, and the result sent back to the
 * results screen.
 */
package com.velnelia.srdworld;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Model.ResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiamondDetailTest extends AppTestBase {

    /**
     * Both fields are set by detailIntent: results receives the detail's result in the back test,
     * and stone is the expected row for assertions and grading.
     */
    private PVNavigationActivity results;
    private Map<String, String> stone;

    /** Logs in, lists the white stones as the app does after a search, and taps a stone's detail icon. */
    private Intent detailIntent(String stockId) throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        // Builds the results screen straight from its NAVIGATIONTYPE extra rather than running a
        // search, so it lists every white stone.
        results = Robolectric.buildActivity(PVNavigationActivity.class, new Intent(main, PVNavigationActivity.class)
                .putExtra("NAVIGATIONTYPE", App_Enum.NavigationType.RESULT_WHITE)).setup().get();
        ListView list = results.findViewById(R.id.listResult);
        waitFor(() -> list.getAdapter() != null);
        stone = stub.data.find("stones", "STOCK_ID", stockId);
        // The row position is the stone's index in the stones table, which relies on the list
        // showing the stones in table order.
        list.getAdapter().getView(stub.data.table("stones").indexOf(stone), null, list).findViewById(R.id.imgDetail).performClick();
        ShadowActivity.IntentForResult started = shadowOf(results).getNextStartedActivityForResult();
        // Request code 1001 is how the results screen starts the detail screen and later matches
        // its result.
        assertEquals(1001, started.requestCode);
        assertEquals(DiamondDetailActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertEquals(App_Enum.NavigationType.RESULT_WHITE, started.intent.getSerializableExtra("NAVIGATIONTYPE"));
        return started.intent;
    }

    private DiamondDetailActivity openDetail(String stockId) throws Exception {
        return Robolectric.buildActivity(DiamondDetailActivity.class, detailIntent(stockId)).setup().get();
    }

    /** The view of the detail fragment on show. */
    private static View shown(DiamondDetailActivity detail) {
        // Idling the main looper lets the pending fragment transaction commit before its view is
        // read.
        shadowOf(getMainLooper()).idle();
        return detail.getSupportFragmentManager().findFragmentById(R.id.frameLayoutDetail).getView();
    }

    private static View tab(DiamondDetailActivity detail, int id) {
        click(detail, id);
        return shown(detail);
    }

    /** The intent that the share chooser started last carries. */
    private static Intent shared(Activity activity) throws Exception {
        // Sharing starts asynchronously, so the test waits for the started chooser and returns the
        // intent it wraps as EXTRA_INTENT.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String grading() {
        // Six grades, each separated by three spaces, matching the summary line on the details
        // tab.
        return stone.get("COLOR") + "   " + stone.get("CLARITY") + "   " + stone.get("CUT") + "   "
                + stone.get("POLISH") + "   " + stone.get("SYMMETRY") + "   " + stone.get("FLUORESCENCE");
    }

    @Test
    public void detailsTabShowsTheStonesGradingPriceAndTable() throws Exception {
        View view = shown(openDetail("1"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.loutDiamondDetails).getVisibility());
        assertEquals(stone.get("CERTNO") + "  " + stone.get("SHAPE"), text(view, R.id.txtShapeStoneNo));
        assertEquals(grading(), text(view, R.id.txtCutPolishSymVal));
        // Under Locale.US with grouping and two decimals, 12345.6 becomes "12,345.60". The amount
        // adds " $" after the number.
        assertEquals(String.format(Locale.US, "%,.2f", Double.parseDouble(stone.get("PRICEPERCRT"))), text(view, R.id.txtPricePerCts));
        assertEquals(String.format(Locale.US, "%,.2f $", Double.parseDouble(stone.get("AMOUNT"))), text(view, R.id.txtAmount));
        assertEquals(stone.get("TABLEPER"), text(view, R.id.txtTable));
        LinearLayout table = view.findViewById(R.id.loutDetailData);
        // The detail table has 11 rows. Row 7 is Table %, and its value carries a trailing space.
        assertEquals(11, table.getChildCount());
        assertEquals(view.getResources().getString(R.string.Table_Per), text(table.getChildAt(7), R.id.txtTitle));
        assertEquals(stone.get("TABLEPER") + " ", text(table.getChildAt(7), R.id.txtValue));
    }

    @Test
    public void imageTabPagesThroughTheStonesTwoImages() throws Exception {
        View view = tab(openDetail("1"), R.id.rbImage);
        ViewPager pager = view.findViewById(R.id.viewPager);
        // Stone "1" has two images, so the pager has two pages and shows its indicator.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pagerIndicator).getVisibility());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.GONE, view.findViewById(R.id.txtNaData).getVisibility());
    }

    @Test
    public void videoTabPlaysTheStonesVideo() throws Exception {
        View view = tab(openDetail("1"), R.id.rbVideo);
        PlayerView player = view.findViewById(R.id.mpwVideoPlayer);
        // The player gets its URL asynchronously, so the test waits until the text is not empty.
        waitFor(() -> player.getText().length() > 0);
        assertEquals(stub.fileUrl("diamond.mp4"), player.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.loutPlayerView).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void videoLinkWithoutHttpPlaysWithHttpAdded() throws Exception {
        // Takes the intent before building the detail screen, so the stone row inside it can be
        // changed first.
        Intent intent = detailIntent("1");
        ResponseModel.ROW row = (ResponseModel.ROW) intent.getSerializableExtra("ARRITEM");
        row.VIDEOURL = row.VIDEOURL.substring("http://".length());
        DiamondDetailActivity detail = Robolectric.buildActivity(DiamondDetailActivity.class, intent.putExtra("ARRITEM", row)).setup().get();
        PlayerView player = tab(detail, R.id.rbVideo).findViewById(R.id.mpwVideoPlayer);
        waitFor(() -> player.getText().length() > 0);
        assertEquals(stub.fileUrl("diamond.mp4"), player.getText().toString());
    }

    @Test
    public void downloadQueuesTheImageOnScreen() throws Exception {
        DiamondDetailActivity detail = openDetail("1");
        // Write permission is granted up front, so the download goes ahead without a permission
        // prompt.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View view = tab(detail, R.id.rbImage);
        ((ViewPager) view.findViewById(R.id.viewPager)).setCurrentItem(1);
        view.findViewById(R.id.imgDownload).performClick();
        // Queries the download manager itself, so the test checks what was actually queued and not
        // just a click.
        Cursor cursor = ((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(stub.fileUrl("diamond2.jpg"), cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
    }

    @Test
    public void shareSendsTheImageWithItsCaptionsAndTheVideoAndCertificateLinks() throws Exception {
        DiamondDetailActivity detail = openDetail("1");
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The share caption: ten stone fields joined with hyphens, in this order.
        String data = String.join("-", stone.get("GOODSNO"), stone.get("SHAPE"), stone.get("CARAT"), stone.get("COLOR"), stone.get("CLARITY"),
                stone.get("CUT"), stone.get("POLISH"), stone.get("SYMMETRY"), stone.get("FLUORESCENCE"), stone.get("LAB"));
        // The captioned image is saved to MediaStore; keep what is written for the first inserts.
        Map<Uri, ByteArrayOutputStream> saved = new HashMap<>();
        // MediaStore inserts are expected to get ids 1 and 2. Registering a stream for each
        // captures the JPEG written to it.
        for (int i = 1; i <= 2; i++) {
            Uri uri = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i);
            saved.put(uri, new ByteArrayOutputStream());
            shadowOf(detail.getContentResolver()).registerOutputStream(uri, saved.get(uri));
        }

        tab(detail, R.id.rbImage).findViewById(R.id.imgShare).performClick();
        Intent image = shared(detail);
        assertEquals("image/*", image.getType());
        assertEquals(data, image.getStringExtra(Intent.EXTRA_TEXT));
        // The share's EXTRA_STREAM is one of the registered URIs, so the bytes saved there are the
        // shared image.
        byte[] jpeg = saved.get((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).toByteArray();
        Bitmap captioned = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 48 px stand-in image, redrawn on the 800 px canvas with its caption bands.
        assertEquals(800, captioned.getWidth());
        assertEquals(800, captioned.getHeight());

        // The video share sends text only: app name, the caption, the video link and a thank-you
        // line.
        tab(detail, R.id.rbVideo).findViewById(R.id.imgShare).performClick();
        Intent video = shared(detail);
        assertEquals(Intent.ACTION_SEND, video.getAction());
        assertEquals(detail.getString(R.string.app_name) + "\n" + data + "\n " + detail.getString(R.string.Video) + " : "
                + stub.fileUrl("diamond.mp4") + "\n\n" + detail.getString(R.string.Thank_you), video.getStringExtra(Intent.EXTRA_TEXT));

        // The certificate and verify tabs both share the certificate's link.
        String certificate = detail.getString(R.string.app_name) + "\n" + data + "\n " + detail.getString(R.string.Certificate) + " : "
                + stub.fileUrl("certificate.pdf") + "\n\n" + detail.getString(R.string.Thank_you);
        // Both certificate tabs share the same certificate link text.
        for (int id : new int[]{R.id.rbCertificate, R.id.rbVerifyCertificate}) {
            tab(detail, id).findViewById(R.id.imgShare).performClick();
            assertEquals(certificate, shared(detail).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void pagingBetweenTabsKeepsOneDownloadReceiver() throws Exception {
        DiamondDetailActivity detail = openDetail("1");
        // Five tab switches, returning to Image, to check that switching does not pile up
        // receivers.
        for (int id : new int[]{R.id.rbImage, R.id.rbVideo, R.id.rbCertificate, R.id.rbVerifyCertificate, R.id.rbImage})
            tab(detail, id);
        // Exactly one receiver for ACTION_DOWNLOAD_COMPLETE is left after the switches.
        assertEquals(1, shadowOf(detail.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
    }

    @Test
    public void zoomHidesAndShowsTheSummary() throws Exception {
        DiamondDetailActivity detail = openDetail("1");
        View zoom = tab(detail, R.id.rbImage).findViewById(R.id.imgZoomInOut);
        // The stone summary, the tab row and the footer are the views that zoom hides.
        int[] ids = {R.id.loutResultListRaw, R.id.rgDetailImageVideo, R.id.rvFooter};
        zoom.performClick();
        for (int id : ids)
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        zoom.performClick();
        for (int id : ids)
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
    }

    @Test
    public void downloadOnAStoneWithoutImagesShowsNoImage() throws Exception {
        // Stone "8" has no images, so the image tab shows Msg_Na_Image in place of a pager.
        DiamondDetailActivity detail = openDetail("8");
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View view = tab(detail, R.id.rbImage);
        assertEquals(detail.getString(R.string.Msg_Na_Image), text(view, R.id.txtNaData));
        view.findViewById(R.id.imgDownload).performClick();
        // Download on this stone shows the same no-image message as a toast and queues nothing.
        assertEquals(detail.getString(R.string.Msg_Na_Image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void footerActsOnThisOneStone() throws Exception {
        DiamondDetailActivity detail = openDetail("1");
        RecyclerView footer = detail.findViewById(R.id.rvFooter);
        // The detail footer has three actions, and item 0 is Add to cart.
        assertEquals(3, footer.getAdapter().getItemCount());
        itemAt(footer, 0).findViewById(R.id.loutFooterMenuRaw).performClick();
        // The stone is the selection, so Add to cart asks to confirm instead of asking for a stone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No toast was shown, so the app did not ask the user to select a stone.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = TaskShadow.class)
    public void backReturnsToTheResults() throws Exception {
        // The intent is kept so it can be passed back to the results screen with the detail's
        // result.
        Intent intent = detailIntent("1");
        DiamondDetailActivity detail = Robolectric.buildActivity(DiamondDetailActivity.class, intent).setup().get();
        TaskShadow.taskRemoved = false;
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        assertFalse("the whole task was closed", TaskShadow.taskRemoved);
        // Back finishes the detail screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        // Hands the detail's result to the results screen, as returning from the detail screen
        // would.
        shadowOf(results).receiveResult(intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // After receiving the result, the results list still shows its 20 stones.
        assertEquals(20, ((ListView) results.findViewById(R.id.listResult)).getCount());
    }
}
