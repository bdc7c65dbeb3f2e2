/*
 * Tests the rap calculator and the rapaport grid, whose expected numbers are read from the stub's
 * rapprices and exchangerates tables rather than written into the tests. open builds
 * PVNavigationActivity with the extras a dashboard tile sends, after loginAs has logged the user
 * in. calculate then picks shape, colour and clarity in their RecyclerViews, types the carat and a
 * -25 discount and taps Calculate, and rap looks up the one table price that should result. The
 * grid test picks values through the selection dialogs with choose and reads the laid-out table
 * cells with texts.
 */
package com.velnelia.srdworld;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velnelia.srdworld.Global.App_Enum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RapTest extends AppTestBase {

    /** The section as a dashboard tile opens it, after logging in. */
    private PVNavigationActivity open(App_Enum.NavigationType type) throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        Intent intent = new Intent(main, PVNavigationActivity.class);
        intent.putExtra("NAVIGATIONTYPE", type);
        intent.putExtra("NAVIGATIONBTNTYPE", App_Enum.NavigationBtnType.NAV_BACK);
        // setup() runs create, start and resume, so the screen is live and loading its choices
        // when it is returned.
        return Robolectric.buildActivity(PVNavigationActivity.class, intent).setup().get();
    }

    /** Clicks the row of the given code in a list of search-parameter rows, then lays it out again. */
    private static void pick(RecyclerView list, String code) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = itemAt(list, i);
            // Shape rows keep their code in txtShapeRaw, while colour and clarity rows may be a
            // bare TextView.
            TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.txtShapeRaw);
            if (text.getText().toString().equals(code)) {
                row.performClick();
                itemAt(list, i);
                return;
            }
        }
        // Reaching here means no row showed the code, for example because the choices have not
        // loaded.
        throw new AssertionError("no " + code);
    }

    private PVNavigationActivity calculate(String carat) throws Exception {
        PVNavigationActivity rap = open(App_Enum.NavigationType.RAP_CALCULATOR);
        RecyclerView listShape = rap.findViewById(R.id.listShape), listColor = rap.findViewById(R.id.listColor), listClarity = rap.findViewById(R.id.listClarity);
        // The clarity list and the exchange rate are awaited so the picks land on loaded choices
        // and the RMB amount can be worked out.
        waitFor(() -> listClarity.getAdapter() != null && ((EditText) rap.findViewById(R.id.edtExchangeRate)).length() > 0);
        pick(listShape, "ROUND");
        pick(listColor, "E");
        pick(listClarity, "VS1");
        type(rap, R.id.edtCarat, carat);
        type(rap, R.id.edtDiscount, "-25");
        click(rap, R.id.loutBtnCalculate);
        return rap;
    }

    private String rap(String shape, String sizeGroup, String color, String clarity) {
        // Rows are filtered by SHAPE first, then matched on SIZEGROUP and COLOR; the clarity name
        // itself is the column that holds the price.
        for (Map<String, String> row : stub.data.where("rapprices", "SHAPE", shape))
            if (row.get("SIZEGROUP").equals(sizeGroup) && row.get("COLOR").equals(color))
                return row.get(clarity);
        throw new AssertionError("no price");
    }

    @Test
    public void calculatorShowsTheAmountsOfTheRapTable() throws Exception {
        PVNavigationActivity rap = calculate("1.20");
        EditText edtDollar = rap.findViewById(R.id.edtDollar);
        waitFor(() -> edtDollar.length() > 0);
        // A 1.20 ct ROUND stone falls in size group 1.00-1.49 of shape BR; a -25 discount leaves
        // 0.75 of the price, so the amount is price x 0.75 x 1.20 = price x 0.90.
        BigDecimal amount = new BigDecimal(rap("BR", "1.00-1.49", "E", "VS1")).multiply(new BigDecimal("0.75")).multiply(new BigDecimal("1.20"));
        // setScale(2) without a rounding mode throws unless every digit it drops is zero, so the
        // expected dollar value is exact to two places.
        assertEquals(amount.setScale(2).toPlainString(), edtDollar.getText().toString());
        // The RMB amount is the dollar amount times ExcRate of the first exchangerates row,
        // rounded half up to two places.
        BigDecimal rmb = amount.multiply(new BigDecimal(stub.data.table("exchangerates").get(0).get("ExcRate")));
        assertEquals(rmb.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(), ((EditText) rap.findViewById(R.id.edtRMB)).getText().toString());
    }

    @Test
    public void calculationOutsideTheRapTableShowsTheStandInsMessage() throws Exception {
        // 7.50 ct falls in no size group of the table, so no price is found and the dollar field
        // stays empty.
        PVNavigationActivity rap = calculate("7.50");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No Rap price for this shape, size, colour and clarity", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) rap.findViewById(R.id.edtDollar)).getText().toString());
    }

    @Test
    public void calculateTappedBeforeTheChoicesComeDoesNothing() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        // While the test holds the stand-in's data it answers nothing, so Calculate is tapped before the choices come.
        synchronized (stub.data) {
            tapMenuRow(main, R.string.Calculator);
            waitFor(() -> main.findViewById(R.id.loutBtnCalculate) != null);
            type(main, R.id.edtCarat, "1.20");
            click(main, R.id.loutBtnCalculate);
        }
        RecyclerView listClarity = main.findViewById(R.id.listClarity);
        // Once the block ends the stub answers again; waiting for the clarity list shows the
        // choices came after the tap.
        waitFor(() -> listClarity.getAdapter() != null);
        assertEquals("", ((EditText) main.findViewById(R.id.edtDollar)).getText().toString());
    }

    @Test
    public void leavingTheRapaportBeforeItsChoicesComeOpensTheDashboard() throws Exception {
        leaveBeforeTheReply(loginAs("ravi", "ravi123"), R.string.Rapaport, R.string.Dashboard, R.id.rvDashboard);
    }

    /** Opens the picker of an edit text and picks the row with that title. */
    private static void choose(PVNavigationActivity rap, int id, String title) {
        click(rap, id);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listSelection);
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i).equals(title))
                list.performItemClick(null, i, i);
        // Idling the main looper runs what the pick posted before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cell texts, row by row, of the table inside the given scrollers. */
    private static List<String> texts(View scroller) {
        ViewGroup table = (ViewGroup) scroller;
        // Descends through first children until it reaches the TableLayout; each view on the way
        // has to be a ViewGroup.
        while (!(table instanceof TableLayout))
            table = (ViewGroup) table.getChildAt(0);
        List<String> texts = new ArrayList<>();
        // Cells are read row by row, so a colour-by-clarity table gives its texts in row-major
        // order.
        for (int r = 0; r < table.getChildCount(); r++)
            for (int c = 0; c < ((ViewGroup) table.getChildAt(r)).getChildCount(); c++)
                texts.add(((TextView) ((ViewGroup) table.getChildAt(r)).getChildAt(c)).getText().toString());
        return texts;
    }

    @Test
    public void rapaportShowsTheGridOfTheRapTableAndHighlightsTheChoice() throws Exception {
        PVNavigationActivity rap = open(App_Enum.NavigationType.RAPAPORT);
        RelativeLayout loutData = rap.findViewById(R.id.loutData);
        waitFor(() -> loutData.getChildCount() > 0);
        choose(rap, R.id.edtShapeRapaport, "Fancy");
        waitFor(() -> loutData.getChildCount() > 0);
        EditText edtCarat = rap.findViewById(R.id.edtCaratRapaport);
        // After Fancy the carat field shows 0.50-0.69, before 1.00-1.49 is chosen.
        assertEquals("0.50-0.69", edtCarat.getText().toString());
        choose(rap, R.id.edtCaratRapaport, "1.00-1.49");
        waitFor(() -> loutData.getChildCount() > 0);
        choose(rap, R.id.edtColorRapaport, "F");
        choose(rap, R.id.edtClarityRapaport, "VVS2");

        // Child 1 of the grid holds the clarity header, child 2 the colour column and child 3 the
        // price cells.
        ViewGroup grid = (ViewGroup) loutData.getChildAt(0);
        List<String> clarities = Arrays.asList("IF", "VVS1", "VVS2", "VS1", "VS2", "SI1");
        assertEquals(clarities, texts(grid.getChildAt(1)));
        assertEquals(Arrays.asList("D", "E", "F", "G", "H"), texts(grid.getChildAt(2)));
        List<String> cells = texts(grid.getChildAt(3));
        List<String> expected = new ArrayList<>();
        for (String color : Arrays.asList("D", "E", "F", "G", "H"))
            for (String clarity : clarities)
                expected.add(rap("PS", "1.00-1.49", color, clarity));
        assertEquals(expected, cells);

        // Three levels below the price scroller lies the view whose children are the price rows.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) grid.getChildAt(3)).getChildAt(0)).getChildAt(0);
        int highlight = rap.getResources().getColor(R.color.c_6f7fb0);
        for (int r = 0; r < rows.getChildCount(); r++)
            for (int c = 0; c < clarities.size(); c++) {
                int color = ((ColorDrawable) ((ViewGroup) rows.getChildAt(r)).getChildAt(c).getBackground()).getColor();
                // Only F (row 2 of D to H) with VVS2 (column 2 of IF to SI1) has the highlight
                // colour; every other cell has to differ from it.
                if (r == 2 && c == 2)
                    assertEquals(highlight, color);
                else
                    assertNotEquals(highlight, color);
            }
    }
}
