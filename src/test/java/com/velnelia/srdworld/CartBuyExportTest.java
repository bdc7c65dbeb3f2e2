/*
 * Robolectric tests that drive the white-diamond search results and the My Cart screen through
 * their footer actions (add to cart, remove, buy now, export). Each test checks the effect on the
 * tables in stub.data and on the dashboard tile counters. Screens are reached through the
 * dashboard: results taps tile 0 and searches, optionally for the first shape only, and myCart
 * taps tile 2. footer taps a footer button, confirms the dialog and waits for the toast. exported
 * reads back the CSV file that the export's VIEW intent points at. Cart contents are seeded into
 * stub.data with inCart before the cart screen is opened, so the screen loads them on start.
 */
package com.velnelia.srdworld;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartBuyExportTest extends AppTestBase {

    @Test
    public void addToCartClearsTheSelectionAndMyCartListsTheStones() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        // false means no shape is tapped, so the results hold every stone in the stones table, in
        // table order.
        PVNavigationActivity result = results(main, false);
        ListView list = result.findViewById(R.id.listResult);
        // Tapping rows 1 and 3 selects those stones, so stone(1) and stone(3) are the ones
        // expected in the cart.
        row(list, 1).performClick();
        row(list, 3).performClick();
        // Footer button 0 on the results screen is Add to cart, and the toast reports how many
        // selected stones were added.
        footer(result, 0, "2 stone(s) added to your cart");
        // Checking the total-pieces label is how this test sees that the selection was cleared
        // once the stones were added.
        assertEquals("20", ((TextView) result.findViewById(R.id.txtTotalPcs)).getText().toString());

        // Cart rows show CERTNO, two spaces, then SHAPE, listed in the same order as the stones
        // table.
        List<String> expected = Arrays.asList(stone(1).get("CERTNO") + "  " + stone(1).get("SHAPE"), stone(3).get("CERTNO") + "  " + stone(3).get("SHAPE"));
        assertEquals(expected, certs(myCart(main).findViewById(R.id.listResult)));
        // A fresh login rebuilds the dashboard, so tile 2 (My Cart) shows the new count of 2.
        assertEquals("2", tile(loginAs("ravi", "ravi123"), 2));
    }

    @Test
    public void removeCartTakesTheSelectedStoneOutAndReloads() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        // Cart rows are keyed by USER_ID "1", the id that the later where("carts", "USER_ID", "1")
        // check reads back for this login.
        inCart("1", stone(0), stone(1));
        PVNavigationActivity cart = myCart(main);
        ListView list = cart.findViewById(R.id.listResult);
        // Row 0 is stone(0). On the cart screen, footer button 0 removes the selected stones.
        row(list, 0).performClick();
        footer(cart, 0, "1 stone(s) removed from your cart");
        // The cart list reloads after the removal, so the test waits for it to shrink from 2 rows
        // to 1.
        waitFor(() -> list.getCount() == 1);
        assertEquals(Arrays.asList(stone(1).get("STOCK_ID")), stub.data.where("carts", "USER_ID", "1").stream().map(r -> r.get("STOCK_ID")).collect(Collectors.toList()));
    }

    @Test
    public void buyNowOrdersTheCartAndTakesItOutOfCartAndInventory() throws Exception {
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        List<Map<String, String>> bought = Arrays.asList(stone(4), stone(5));
        inCart("1", bought.get(0), bought.get(1));
        // Table sizes are taken before buying, so the assertions below compare against these
        // counts rather than fixed numbers.
        int stones = stub.data.table("stones").size(), orders = stub.data.where("orders", "USER_ID", "1").size();
        PVNavigationActivity cart = myCart(main);
        ListView list = cart.findViewById(R.id.listResult);
        // Select all puts both seeded stones into the order.
        click(cart, R.id.chkSelectAll);
        // Footer button 1 is Buy now, and it opens a dialog whose custom view holds the remark
        // field as its first child.
        itemAt(cart.findViewById(R.id.rvFooter), 1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).setText("ship soon");
        // button1 is the dialog's positive button, which places the order with the typed remark.
        dialog.findViewById(android.R.id.button1).performClick();
        waitFor(() -> list.getCount() == 0);

        // Bought stones leave the stones table itself, not just the cart.
        for (Map<String, String> stone : bought)
            assertNull(stub.data.find("stones", "STOCK_ID", stone.get("STOCK_ID")));
        assertEquals(stones - 2, stub.data.table("stones").size());
        // The new order is the last row appended to the orders table.
        Map<String, String> order = stub.data.table("orders").get(stub.data.table("orders").size() - 1);
        assertEquals("ship soon", order.get("REMARK"));
        // Each bought stone gets one orderstones row tied to the order by MEMO_ID, so 2 stones
        // give 2 rows.
        assertEquals(2, stub.data.where("orderstones", "MEMO_ID", order.get("MEMO_ID")).size());
        PVNavigationActivity dashboard = loginAs("ravi", "ravi123");
        // Tile 0 counts the stones left, tile 2 shows an empty string once the cart is empty, and
        // tile 3 counts this user's orders.
        assertEquals(String.valueOf(stones - 2), tile(dashboard, 0));
        assertEquals("", tile(dashboard, 2));
        assertEquals(String.valueOf(orders + 1), tile(dashboard, 3));
    }

    @Test
    public void exportExcelServesTheSelectedStonesOrAllThatMatch() throws Exception {
        PVNavigationActivity result = results(loginAs("ravi", "ravi123"), true);
        // The CERTNOs of all ROUND stones, in table order, which is the order the round search
        // lists them.
        List<String> round = stub.data.table("stones").stream().filter(s -> s.get("SHAPE").equals("ROUND")).map(s -> s.get("CERTNO")).collect(Collectors.toList());
        // At least three round stones are needed because the test selects the row at index 2.
        assertTrue(round.size() > 2);
        row(result.findViewById(R.id.listResult), 2).performClick();
        // Footer button 2 is Export, and it exports only the one selected stone.
        itemAt(result.findViewById(R.id.rvFooter), 2).performClick();
        assertEquals(Arrays.asList(round.get(2)), exported(result));

        // The export cleared the selection: now every round stone goes.
        itemAt(result.findViewById(R.id.rvFooter), 2).performClick();
        assertEquals(round, exported(result));
    }

    @Test
    public void aFooterActionWithoutSelectionShowsTheAppsMessage() throws Exception {
        PVNavigationActivity result = results(loginAs("ravi", "ravi123"), false);
        // With nothing selected, Add to cart only shows Msg_Raw_Stone and does not open a confirm
        // dialog.
        itemAt(result.findViewById(R.id.rvFooter), 0).performClick();
        assertEquals(result.getString(R.string.Msg_Raw_Stone), ShadowToast.getTextOfLatestToast());
        itemAt(result.findViewById(R.id.rvFooter), 1).performClick();
        assertEquals(result.getString(R.string.Msg_Raw_Place_Order), ShadowToast.getTextOfLatestToast());
        // Neither footer action wrote a cart row, since no stone was selected.
        assertTrue(stub.data.table("carts").isEmpty());
    }

    /** The white-diamond tile's search (all stones, or the round ones), and its first page of results. */
    private static PVNavigationActivity results(PVNavigationActivity main, boolean round) throws Exception {
        // Tile 0 opens the search screen for white diamonds.
        PVNavigationActivity search = openTile(main, 0);
        RecyclerView listShape = search.findViewById(R.id.listShape);
        // The shape list must have its adapter before its first item can be tapped.
        waitFor(() -> listShape.getAdapter() != null);
        if (round)
            itemAt(listShape, 0).performClick();
        click(search, R.id.loutBtnSearch);
        PVNavigationActivity result = next(search, PVNavigationActivity.class);
        // Rows can only be read once the results list has its adapter.
        waitFor(() -> ((ListView) result.findViewById(R.id.listResult)).getAdapter() != null);
        return result;
    }

    private static PVNavigationActivity myCart(PVNavigationActivity main) throws Exception {
        PVNavigationActivity cart = openTile(main, 2);
        waitFor(() -> ((ListView) cart.findViewById(R.id.listResult)).getAdapter() != null);
        return cart;
    }

    private static PVNavigationActivity openTile(PVNavigationActivity main, int position) throws Exception {
        RecyclerView tiles = main.findViewById(R.id.rvDashboard);
        // Waits until the dashboard has laid out the tile at this position before it is clicked.
        waitFor(() -> tiles.getChildCount() > position);
        itemAt(tiles, position).performClick();
        return next(main, PVNavigationActivity.class);
    }

    private static String tile(PVNavigationActivity main, int position) throws Exception {
        RecyclerView tiles = main.findViewById(R.id.rvDashboard);
        waitFor(() -> tiles.getChildCount() > position);
        // The counter text of a tile, as shown. It can be empty, as the buy-now test expects for
        // an empty cart.
        return ((TextView) itemAt(tiles, position).findViewById(R.id.txtCounter)).getText().toString();
    }

    /** Taps the footer button, confirms, and waits for the stand-in's message. */
    private static void footer(PVNavigationActivity screen, int position, String message) throws Exception {
        itemAt(screen.findViewById(R.id.rvFooter), position).performClick();
        // Confirms the action with the dialog's positive button before waiting for the result
        // toast.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The CERTNO column of the file the export opened. */
    private static List<String> exported(PVNavigationActivity screen) throws Exception {
        // The export starts its viewer asynchronously, so the test waits for the started intent
        // before taking it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        String csv;
        // The intent's data string is a URL that can be opened directly, and its bytes are read as
        // UTF-8 text.
        try (InputStream in = new URL(intent.getDataString()).openStream()) {
            csv = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> cells = new ArrayList<>();
        // Rows are split on CRLF, and the third comma-separated cell is kept with its quotes
        // removed. For example, a row a,b,"X" gives X.
        for (String line : csv.split("\r\n"))
            cells.add(line.split(",")[2].replace("\"", ""));
        // Drops row 0, the header, so only the CERTNOs of the exported stones remain.
        return cells.subList(1, cells.size());
    }

    private Map<String, String> stone(int index) {
        // Index into the stones table in table order, which matches the row order of an unfiltered
        // result list.
        return stub.data.table("stones").get(index);
    }

    /**
     * Appends one carts row per stone, holding only USER_ID and STOCK_ID, for the screens to load.
     */
    private void inCart(String userId, Map<String, String>... stones) {
        for (Map<String, String> stone : stones) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("USER_ID", userId);
            row.put("STOCK_ID", stone.get("STOCK_ID"));
            stub.data.table("carts").add(row);
        }
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new row view, with no view to reuse, and returns the part of the
        // row that takes the selecting click.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.loutResultListRaw);
    }

    /**
     * Collects each row's "CERTNO  SHAPE" label, in list order.
     */
    private static List<String> certs(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtShapeStoneNo)).getText().toString());
        return texts;
    }
}
