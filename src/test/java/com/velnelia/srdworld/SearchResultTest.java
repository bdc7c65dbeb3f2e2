/*
 * Checks the search form and its result screen. openTile enters a dashboard section, search runs
 * the form and waits for the first page, and the tests compare rows bound through the adapters
 * with values derived from the stub's stones and parcels tables. Other tests read the search XML
 * the form stores in mapSelectedData under P_Searchxml, or construct SummaryCalculation directly
 * over hand-made rows to check the totals bar. Paging, sorting and selection totals are driven by
 * laying out, touching and clicking the result screen's ListView and grid.
 */
package com.velnelia.srdworld;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.SummaryCalculation;
import com.velnelia.srdworld.Model.ResponseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchResultTest extends AppTestBase {

    /**
     * Wrapper around the form's criteria; each expected XML fills the %s with the tags in the
     * order the form writes them.
     */
    private static final String XML = "<DocumentElement><SearchStockParameter>%s</SearchStockParameter></DocumentElement>";

    @Test
    public void searchWithShapeSizeAndColourListsTheMatchingStones() throws Exception {
        // Tile 0 of the dashboard opens the search form, and tile 1 opens parcel stock.
        PVNavigationActivity search = openTile(0);
        itemAt(search.findViewById(R.id.listShape), 0).performClick();
        type(search, R.id.edtSizeFrom, "0.80");
        type(search, R.id.edtSizeTo, "1.20");
        chip(search, R.id.listColor, 1);
        chip(search, R.id.listColor, 4);
        PVNavigationActivity result = search(search);
        ListView list = result.findViewById(R.id.listResult);

        List<String> expected = new ArrayList<>();
        for (Map<String, String> stone : stub.data.table("stones"))
            if (stone.get("SHAPE").equals("ROUND") && Double.parseDouble(stone.get("CARAT")) >= 0.8
                    && Double.parseDouble(stone.get("CARAT")) <= 1.2 && "EFGH".contains(stone.get("COLOR")))
                expected.add(stone.get("CERTNO") + "  ROUND");
        // Rows are read through the adapter, so the whole result in table order is compared, not
        // only the visible part.
        assertEquals(expected, rows(list, R.id.txtShapeStoneNo));

        // imgGridList switches to listResultGrid, where each row shows the shape followed by one
        // space.
        result.getSupportActionBar().getCustomView().findViewById(R.id.imgGridList).performClick();
        assertEquals(Collections.nCopies(expected.size(), "ROUND "), rows(result.findViewById(R.id.listResultGrid), R.id.txtShape));
    }

    @Test
    public void scrollingLoadsTheNextPage() throws Exception {
        PVNavigationActivity result = search(openTile(0));
        ListView list = result.findViewById(R.id.listResult);
        // Pages hold 20 rows: 20 at first, 40 after one scroll, then 45 once the last 5 of the 45
        // the subtitle reports arrive.
        assertEquals(20, list.getCount());
        // Selecting the last row and laying the list out again reaches its end, which asks for the
        // next page.
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 40);
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 45);
        assertEquals("Total (45) out of 45", ((TextView) result.findViewById(R.id.txtActionBarSubTitle)).getText().toString());
    }

    @Test
    public void totalsSumTheSelectedRowsOrTheWholeList() throws Exception {
        PVNavigationActivity result = search(openTile(0));
        ListView list = result.findViewById(R.id.listResult);
        assertEquals("20", text(result, R.id.txtTotalPcs));
        // With nothing selected the totals cover all 20 loaded rows; carats sums their CARAT
        // values, shown to two decimals.
        assertEquals(String.format("%.2f", carats(0, 20)), text(result, R.id.txtTotalCts));

        // Clicking rows 0 and 2 selects them, so the totals fall to 2 pieces and the carats of
        // just those two stones.
        row(list, 0).performClick();
        row(list, 2).performClick();
        assertEquals("2", text(result, R.id.txtTotalPcs));
        assertEquals(String.format("%.2f", carats(0, 1) + carats(2, 3)), text(result, R.id.txtTotalCts));

        // Deselected in the grid, then in the list: nothing is left selected, so the whole list counts.
        ListView grid = result.findViewById(R.id.listResultGrid);
        // Deselecting row 2 in the grid drops the count to 1, so grid and list share one
        // selection.
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.loutResultGridRaw).performClick();
        assertEquals("1", text(result, R.id.txtTotalPcs));
        row(list, 0).performClick();
        // With nothing left selected the totals revert to all 20 rows.
        assertEquals("20", text(result, R.id.txtTotalPcs));
    }

    @Test
    public void aSortChoiceReloadsInThatOrderEvenWhileTheNextPageLoads() throws Exception {
        PVNavigationActivity result = search(openTile(0));
        ListView list = result.findViewById(R.id.listResult);
        // While the test holds the stand-in's data it answers nothing, so the sort comes while the next page is on the way.
        synchronized (stub.data) {
            scrollToEnd(list);
            result.getSupportActionBar().getCustomView().findViewById(R.id.imgSorting).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView choices = dialog.findViewById(R.id.rvSorting);
            waitFor(() -> choices.getChildCount() > 0);
            View choice = itemAt(choices, 0);
            // The first sort choice must be HIGH TO LOW PRICE, which the expected order below
            // assumes.
            assertEquals("HIGH TO LOW PRICE", ((TextView) choice.findViewById(R.id.txtTitle)).getText().toString());
            choice.findViewById(R.id.loutSortingRaw).performClick();
            // The user drags the emptied list while the sorted rows are on the way.
            long now = SystemClock.uptimeMillis();
            // A DOWN at y 200 then MOVEs at 150, 100 and 50 make an upward drag of 150 pixels over
            // the list.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
            for (int y = 150; y > 0; y -= 50)
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, y, 0));
        }

        // Expected first page: stones by PRICEPERCRT descending, first 20, each as CERTNO, two
        // spaces, SHAPE; the stream sort is stable, so equal prices keep table order.
        List<String> expected = stub.data.table("stones").stream()
                .sorted(Comparator.comparingDouble((Map<String, String> s) -> Double.parseDouble(s.get("PRICEPERCRT"))).reversed())
                .limit(20).map(s -> s.get("CERTNO") + "  " + s.get("SHAPE")).collect(Collectors.toList());
        waitFor(() -> list.getCount() > 0);
        // Exactly these 20 rows must show, so the page requested before the sort must not be added
        // to them afterwards.
        assertEquals(expected, rows(list, R.id.txtShapeStoneNo));
    }

    @Test
    public void parcelStockListsTheParcels() throws Exception {
        PVNavigationActivity parcels = openTile(1);
        ListView list = parcels.findViewById(R.id.listResult);
        waitFor(() -> list.getCount() > 0);
        // Parcels show GOODSNO with ROUND, and price per carat in US format with grouping and two
        // decimals, e.g. 12345.6 as 12,345.60.
        List<String> expected = stub.data.table("parcels").stream().map(p -> p.get("GOODSNO") + "  ROUND").collect(Collectors.toList());
        assertEquals(expected, rows(list, R.id.txtShapeStoneNo));
        List<String> prices = stub.data.table("parcels").stream().map(p -> String.format(Locale.US, "%,.2f", Double.parseDouble(p.get("PRICEPERCRT")))).collect(Collectors.toList());
        assertEquals(prices, rows(list, R.id.txtPricePerCts));
    }

    @Test
    public void searchXmlSendsRangesAndTakesASingleBoundAsAnExactSize() throws Exception {
        PVNavigationActivity search = openTile(0);
        AppApplication app = (AppApplication) search.getApplication();
        // A single bound is sent as both FROMSIZE and TOSIZE, e.g. only 0.50 gives 0.50 to 0.50;
        // with both empty only ISCARATFT is sent.
        String[][] cases = {{"0.50", "", "<ISCARATFT>0</ISCARATFT><FROMSIZE>0.50</FROMSIZE><TOSIZE>0.50</TOSIZE>"},
                {"", "1.20", "<ISCARATFT>0</ISCARATFT><FROMSIZE>1.20</FROMSIZE><TOSIZE>1.20</TOSIZE>"},
                {"0.50", "1.20", "<ISCARATFT>0</ISCARATFT><FROMSIZE>0.50</FROMSIZE><TOSIZE>1.20</TOSIZE>"},
                {"", "", "<ISCARATFT>0</ISCARATFT>"}};
        // The form keeps its values between runs, so each case overwrites both size fields.
        for (String[] c : cases) {
            type(search, R.id.edtSizeFrom, c[0]);
            type(search, R.id.edtSizeTo, c[1]);
            click(search, R.id.loutBtnSearch);
            // The XML is read from the application's map right after each click.
            assertEquals(String.format(XML, c[2]), app.mapSelectedData.get(app.P_Searchxml));
        }
        // The size fields are empty after the last case, so only FROMRATE and TODIS join
        // ISCARATFT.
        type(search, R.id.edtPricePerCtsFrom, "5000");
        type(search, R.id.edtDiscountTo, "-20");
        click(search, R.id.loutBtnSearch);
        assertEquals(String.format(XML, "<ISCARATFT>0</ISCARATFT><FROMRATE>5000</FROMRATE><TODIS>-20</TODIS>"), app.mapSelectedData.get(app.P_Searchxml));
    }

    @Test
    public void colourChipsFillTheRangeUpToALaterTapOnly() throws Exception {
        PVNavigationActivity search = openTile(0);
        AppApplication app = (AppApplication) search.getApplication();
        // Chips 1 then 4 select the range between them, sent as 2,3,4,5: positions 1 to 4, each
        // plus one.
        chip(search, R.id.listColor, 1);
        chip(search, R.id.listColor, 4);
        click(search, R.id.loutBtnSearch);
        assertEquals(String.format(XML, "<ISCARATFT>0</ISCARATFT><COLOR>2,3,4,5</COLOR>"), app.mapSelectedData.get(app.P_Searchxml));

        click(search, R.id.loutBtnReset);
        // After reset, tapping 3 and then the earlier 1 selects just those two, sent as 2,4,
        // because only a later chip fills a range.
        chip(search, R.id.listColor, 3);
        chip(search, R.id.listColor, 1);
        click(search, R.id.loutBtnSearch);
        assertEquals(String.format(XML, "<ISCARATFT>0</ISCARATFT><COLOR>2,4</COLOR>"), app.mapSelectedData.get(app.P_Searchxml));
    }

    @Test
    public void totalsDiscountIsTheValueAgainstRap() throws Exception {
        PVNavigationActivity result = search(openTile(0));
        // Carats 1 and 2, rap per carat 10000 and 5000, price per carat 9000 and 4000.
        List<ResponseModel.ROW> rows = Arrays.asList(stone("1.00", "10000", "9000"), stone("2.00", "5000", "4000"));
        // Constructing SummaryCalculation writes the totals onto the activity's views; the object
        // itself is not kept.
        new SummaryCalculation(result, rows, App_Enum.NavigationType.RESULT_WHITE);
        // Amount 1×9000 + 2×4000 = 17,000 over 3 carats gives 5,666.67 per carat; rap value
        // 1×10000 + 2×5000 = 20,000, so the discount is (17000 − 20000) / 20000 = −15.00.
        assertEquals(Arrays.asList("2", "3.00", "-15.00", "5,666.67", "17,000.00"), totals(result));

        // For MY_PURCHASE_DETAIL the totals use ORDERPRICEPERCRT, here equal to rap, giving
        // 20,000, 6,666.67 per carat and a 0.00 discount.
        rows.get(0).ORDERPRICEPERCRT = "10000";
        rows.get(1).ORDERPRICEPERCRT = "5000";
        new SummaryCalculation(result, rows, App_Enum.NavigationType.MY_PURCHASE_DETAIL);
        assertEquals(Arrays.asList("2", "3.00", "0.00", "6,666.67", "20,000.00"), totals(result));
    }

    private PVNavigationActivity openTile(int position) throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        RecyclerView tiles = main.findViewById(R.id.rvDashboard);
        waitFor(() -> tiles.getChildCount() > position);
        itemAt(tiles, position).performClick();
        PVNavigationActivity section = next(main, PVNavigationActivity.class);
        RecyclerView listShape = section.findViewById(R.id.listShape);
        // The parcel screen has no listShape, so the wait ends at once; the form waits for its
        // shape adapter.
        waitFor(() -> listShape == null || listShape.getAdapter() != null);
        return section;
    }

    /** Runs the search form and returns the result screen once its first page has shown. */
    private static PVNavigationActivity search(PVNavigationActivity form) throws Exception {
        click(form, R.id.loutBtnSearch);
        PVNavigationActivity result = next(form, PVNavigationActivity.class);
        ListView list = result.findViewById(R.id.listResult);
        // The adapter being set marks the first page as shown.
        waitFor(() -> list.getAdapter() != null);
        return result;
    }

    /** Taps a chip and lays the row out again, which rebinds it and refreshes its selection. */
    private static void chip(PVNavigationActivity search, int list, int position) {
        itemAt(search.findViewById(list), position).performClick();
        itemAt(search.findViewById(list), position);
    }

    private static View row(ListView list, int position) {
        // loutResultListRaw is the part of a row whose click toggles its selection.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.loutResultListRaw);
    }

    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        return texts;
    }

    private static void scrollToEnd(ListView list) {
        // Selecting the last row, then measuring and laying out again at the same size, makes the
        // list bind its final rows as a scroll would.
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private double carats(int from, int to) {
        double sum = 0;
        // subList's end is exclusive: carats(0, 20) sums rows 0 to 19 and carats(2, 3) only row 2.
        for (Map<String, String> stone : stub.data.table("stones").subList(from, to))
            sum += Double.parseDouble(stone.get("CARAT"));
        return sum;
    }

    private static List<String> totals(PVNavigationActivity activity) {
        // Same order as the expected lists: pieces, carats, discount, price per carat, amount.
        return Arrays.asList(text(activity, R.id.txtTotalPcs), text(activity, R.id.txtTotalCts), text(activity, R.id.txtTotalDiscount),
                text(activity, R.id.txtTotalPricePerCts), text(activity, R.id.txtTotalAmount));
    }

    private static ResponseModel.ROW stone(String carat, String rap, String pricePerCarat) {
        // Only carat, rap and price are set; ORDERPRICEPERCRT stays unset until the second half of
        // the test.
        ResponseModel.ROW row = new ResponseModel.ROW();
        row.CARAT = carat;
        row.RAPPRICE = rap;
        row.PRICEPERCRT = pricePerCarat;
        return row;
    }
}
