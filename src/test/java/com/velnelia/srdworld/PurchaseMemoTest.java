/*
 * Tests the purchase-order and memo lists and their detail screens, reached from a dashboard tile
 * or the navigation menu after logging in as ravi. Both lists use the same views, rvMyPurchase
 * with txtID rows, and differ in title and data, so numbers, search and openRow serve both.
 * openRow taps a row's detail icon, checks the navigation type sent to the next screen and waits
 * for its stone list; export then presses the export button and downloads what the opened URL
 * serves. Searches and date filters take effect asynchronously, so each step waits for the
 * expected row count before asserting.
 */
package com.velnelia.srdworld;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseMemoTest extends AppTestBase {

    @Test
    public void purchaseTileListsTheUsersOrdersNewestFirst() throws Exception {
        PVNavigationActivity purchases = openPurchases();
        RecyclerView rv = purchases.findViewById(R.id.rvMyPurchase);
        // Order numbers run downwards, newest first, so row 0 is order 1003.
        assertEquals("[1003, 1002, 1001]", numbers(rv));
        assertEquals("2", text(itemAt(rv, 0), R.id.txtPcs));
        assertEquals("2.10", text(itemAt(rv, 0), R.id.txtCarat));
        assertEquals("Tot Amt : 21225.00", text(itemAt(rv, 0), R.id.txtTotalAmt));
        assertEquals("Gross Amt : 21361.20", text(itemAt(rv, 0), R.id.txtPricePerCts));
        // The same title view reads "Order No : " here and "Memo No : " in the memo test.
        assertEquals("Order No : ", ((TextView) purchases.findViewById(R.id.txtTitleOrderMemoNo)).getText().toString());
    }

    @Test
    public void numberAndDateRangeNarrowTheOrdersAndResetBringsAllBack() throws Exception {
        PVNavigationActivity purchases = openPurchases();
        RecyclerView rv = purchases.findViewById(R.id.rvMyPurchase);
        type(purchases, R.id.edtOrderNo, "1002");
        search(purchases, rv, 1);
        assertEquals("[1002]", numbers(rv));

        type(purchases, R.id.edtOrderNo, "");
        // Months count from 0, so (2024, 1, 20) is 20 February and (2024, 2, 10) is 10 March, as
        // the text check below shows for the From field.
        pickDate(purchases, R.id.edtOrderDateFrom, 2024, 1, 20);
        pickDate(purchases, R.id.edtOrderDateTo, 2024, 2, 10);
        assertEquals("20-02-2024", ((TextView) purchases.findViewById(R.id.edtOrderDateFrom)).getText().toString());
        // Of the three orders only 1003 and 1002 fall in that range.
        search(purchases, rv, 2);
        assertEquals("[1003, 1002]", numbers(rv));

        click(purchases, R.id.btnReset);
        // Reset clears the number and both dates, so all three orders come back and the To date is
        // empty again.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("", ((TextView) purchases.findViewById(R.id.edtOrderDateTo)).getText().toString());
    }

    @Test
    public void anOrderOpensItsStonesAtTheirOrderPricesAndExportsThem() throws Exception {
        PVNavigationActivity purchases = openPurchases();
        ListView stones = openRow(purchases, 0, App_Enum.NavigationType.MY_PURCHASE_DETAIL, "#1003");
        // Stone number and shape share one text view, two spaces apart.
        assertEquals("[2211000004  OVAL, 2211000005  ROUND]", rows(stones, R.id.txtShapeStoneNo));
        assertEquals("[3,450.00, 15,100.00]", rows(stones, R.id.txtPricePerCts));
        // Export lines end in CRLF; two stones give three lines, and the ROUND stone, second in
        // the list, is the last one.
        String[] lines = export(stones).split("\r\n");
        assertEquals(3, lines.length);
        // The last columns are the order price per carat and the amount: 15100.00 x 1.20 ct =
        // 18120.00.
        assertEquals("\"9005\",\"2211000005\",\"ROUND\",\"1.20\",\"D\",\"IF\",\"EX\",\"EX\",\"VG\",\"NON\",\"GIA\","
                + "\"6.80 x 6.83 x 4.20\",\"19000.00\",\"-20.00\",\"15100.00\",\"18120.00\"", lines[2]);
    }

    @Test
    public void memoMenuListsAndFiltersTheUsersMemos() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        RecyclerView menu = main.findViewById(R.id.rvNavigation);
        waitFor(() -> menu.getChildCount() > 0);
        // Row 7 of the navigation menu opens the memo list; the click goes to the row's loutNavRaw
        // view, not to the row itself.
        itemAt(menu, 7).findViewById(R.id.loutNavRaw).performClick();
        // The memo list appears only after the click, so both the view and its adapter are
        // awaited.
        waitFor(() -> main.findViewById(R.id.rvMyPurchase) != null && ((RecyclerView) main.findViewById(R.id.rvMyPurchase)).getAdapter() != null);
        RecyclerView rv = main.findViewById(R.id.rvMyPurchase);
        assertEquals("[2002, 2001]", numbers(rv));
        assertEquals("Memo No : ", ((TextView) main.findViewById(R.id.txtTitleOrderMemoNo)).getText().toString());

        type(main, R.id.edtOrderNo, "2001");
        search(main, rv, 1);
        assertEquals("[2001]", numbers(rv));

        ListView stones = openRow(main, 0, App_Enum.NavigationType.MY_MEMO_DETAIL, "#2001");
        assertEquals("[2211000101  ROUND]", rows(stones, R.id.txtShapeStoneNo));
        assertEquals("[4,000.00]", rows(stones, R.id.txtPricePerCts));
        PVNavigationActivity detail = (PVNavigationActivity) stones.getContext();
        // The totals show one stone of 0.60 ct at 4,000.00 per carat, and 0.60 x 4000 = 2,400.00.
        assertEquals("[1, 0.60, 4,000.00, 2,400.00]", Arrays.asList(text(detail, R.id.txtTotalPcs), text(detail, R.id.txtTotalCts),
                text(detail, R.id.txtTotalPricePerCts), text(detail, R.id.txtTotalAmount)).toString());
        assertTrue(export(stones).contains("\"2211000101\",\"ROUND\""));
    }

    @Test
    public void leavingThePurchasesBeforeTheyComeOpensTheDashboard() throws Exception {
        leaveBeforeTheReply(loginAs("ravi", "ravi123"), R.string.My_Purchase, R.string.Dashboard, R.id.rvDashboard);
    }

    /** Taps the row's detail icon and returns the stones list of the screen it opens. */
    private static ListView openRow(PVNavigationActivity list, int position, App_Enum.NavigationType type, String title) throws Exception {
        itemAt(list.findViewById(R.id.rvMyPurchase), position).findViewById(R.id.imgDetail).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() below still gets the detail
        // screen it starts.
        assertEquals(type, shadowOf(list).peekNextStartedActivity().getSerializableExtra("NAVIGATIONTYPE"));
        PVNavigationActivity detail = next(list, PVNavigationActivity.class);
        ListView stones = detail.findViewById(R.id.listResult);
        // Waits until the stone list has an adapter before reading the title and rows.
        waitFor(() -> stones.getAdapter() != null);
        // The title sits in the action bar's custom view and carries the order or memo number
        // after a #.
        assertEquals(title, ((TextView) detail.getSupportActionBar().getCustomView().findViewById(R.id.txtActionBarTitle)).getText().toString());
        return stones;
    }

    /** Presses the export button and reads the file that the opened URL serves. */
    private static String export(ListView stones) throws Exception {
        PVNavigationActivity detail = (PVNavigationActivity) stones.getContext();
        click(detail, R.id.btnExportExcel);
        // The export starts its viewer asynchronously, hence the wait before taking the intent.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent's data URL is opened and its body is read whole as UTF-8.
        try (InputStream in = new URL(view.getDataString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            texts.add(text(list.getAdapter().getView(i, null, list), id));
        return texts.toString();
    }

    private PVNavigationActivity openPurchases() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        RecyclerView rvDashboard = main.findViewById(R.id.rvDashboard);
        // The orders tile is the dashboard's fourth child, so more than three children must exist
        // before it can be clicked.
        waitFor(() -> rvDashboard.getChildCount() > 3);
        itemAt(rvDashboard, 3).performClick();
        PVNavigationActivity purchases = next(main, PVNavigationActivity.class);
        RecyclerView rv = purchases.findViewById(R.id.rvMyPurchase);
        // All three of ravi's orders must be shown before a test starts filtering.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 3);
        return purchases;
    }

    private static void search(PVNavigationActivity activity, RecyclerView rv, int rows) throws Exception {
        click(activity, R.id.btnSearch);
        // The filtered answer arrives asynchronously; waiting for the expected count, such as 1
        // for order 1002, makes the next assert see the new list.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
    }

    /** Opens the field's PVRangeDatePickerDialog, picks the day (month from 0) and presses Ok. */
    private static void pickDate(PVNavigationActivity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getDatePicker().updateDate(year, month, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date set by Ok reach the field before it is read.
        shadowOf(getMainLooper()).idle();
    }

    private static String numbers(RecyclerView rv) {
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            numbers.append(i == 0 ? "" : ", ").append(text(itemAt(rv, i), R.id.txtID));
        return "[" + numbers + "]";
    }
}
