/*
 * Drives the saved- and recent-search screens end to end under Robolectric. Each test logs in,
 * fills the search form through fillForm, then saves, runs, edits or deletes a search and checks
 * the rows of listSavedRecentSearch against the form's query text. Side-menu rows are picked by
 * position through menu, so the SEARCH, SAVED and RECENT constants must match the order of the
 * navigation list. Expected result rows are rebuilt from the stub's stones table with the same
 * filter the form sets, so the checks follow whatever data that table holds.
 */
package com.velnelia.srdworld;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SavedRecentSearchTest extends AppTestBase {

    /**
     * Positions of rows in the side menu's rvNavigation list; menu clicks the row at that index,
     * so a reordered menu changes which screen each test opens.
     */
    private static final int SEARCH = 1, SAVED = 4, RECENT = 5;
    /**
     * Query text a saved or recent row shows for fillForm's choices; the update test derives its
     * expectation with replace, swapping 1.20 for 1.50.
     */
    private static final String QUERY = "SHAPE: ROUND; FROMSIZE: 0.80; TOSIZE: 1.20; COLOR: E, F, G, H";

    @Test
    public void aSearchSavedFromTheFormUnderANameIsListed() throws Exception {
        PVNavigationActivity main = fillForm();
        // An empty name must be refused with this toast; after the named save the list still holds
        // exactly one entry, so the refused save stored nothing.
        saveAs(main, "", "Please enter a name for the search");
        saveAs(main, "Rounds", "Search saved");
        RecyclerView list = openList(main, SAVED);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Rounds", text(itemAt(list, 0), R.id.txtSearchName));
        assertEquals(QUERY, text(itemAt(list, 0), R.id.txtSearch));
    }

    @Test
    public void aSavedSearchRunsAndListsItsStones() throws Exception {
        PVNavigationActivity main = fillForm();
        saveAs(main, "Rounds", "Search saved");
        // imgResult on a saved row reruns that search and opens a new result screen, whose stone
        // numbers must equal the filtered table rows.
        itemAt(openList(main, SAVED), 0).findViewById(R.id.imgResult).performClick();
        assertEquals(expectedStones(), stones(next(main, PVNavigationActivity.class)));
    }

    @Test
    public void editingASavedSearchOpensTheFormFilledAndUpdatesIt() throws Exception {
        PVNavigationActivity main = fillForm();
        saveAs(main, "Rounds", "Search saved");
        itemAt(openList(main, SAVED), 0).findViewById(R.id.imgSearch).performClick();
        PVNavigationActivity form = next(main, PVNavigationActivity.class);
        waitForForm(form);
        // The form opened for editing labels its save button Update search, which shows it is in
        // update mode.
        assertEquals("Update search", ((TextView) form.findViewById(R.id.txtSaveUpdateSearch)).getText().toString());
        type(form, R.id.edtSizeTo, "1.50");
        // The name dialog offers the current name, Rounds, and saving under a new name replaces
        // that entry, as the single row checked below shows.
        assertEquals("Rounds", saveAs(form, "Big rounds", "Search updated"));

        RecyclerView list = openList(main, SAVED);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Big rounds", text(itemAt(list, 0), R.id.txtSearchName));
        assertEquals(QUERY.replace("1.20", "1.50"), text(itemAt(list, 0), R.id.txtSearch));
    }

    @Test
    public void aSavedSearchIsDeletedOnlyAfterConfirming() throws Exception {
        PVNavigationActivity main = fillForm();
        saveAs(main, "Rounds", "Search saved");
        RecyclerView list = openList(main, SAVED);
        itemAt(list, 0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        delete(list, "Saved search deleted");
    }

    @Test
    public void aSearchMadeOnTheFormIsARecentSearchThatRunsAndIsDeleted() throws Exception {
        PVNavigationActivity main = fillForm();
        click(main, R.id.loutBtnSearch);
        assertEquals(expectedStones(), stones(next(main, PVNavigationActivity.class)));

        RecyclerView list = openList(main, RECENT);
        View row = itemAt(list, 0);
        // A search run from the form is recorded as a recent search without a name, so its name
        // field is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.txtSearchName).getVisibility());
        assertEquals(QUERY, text(row, R.id.txtSearch));
        row.findViewById(R.id.imgResult).performClick();
        assertEquals(expectedStones(), stones(next(main, PVNavigationActivity.class)));
        delete(list, "Recent search deleted");
    }

    @Test
    public void leavingTheSavedSearchesBeforeTheyComeOpensTheDashboard() throws Exception {
        PVNavigationActivity main = fillForm();
        saveAs(main, "Rounds", "Search saved");
        // Saving first gives the saved list an entry to load; the check then leaves it for the
        // dashboard before the reply comes and expects rvDashboard.
        leaveBeforeTheReply(main, R.string.Saved_Search, R.string.Dashboard, R.id.rvDashboard);
    }

    /** The search form, opened from the side menu, with ROUND, 0.80 to 1.20 carat and colours E to H. */
    private static PVNavigationActivity fillForm() throws Exception {
        // Logs in as ravi and opens the form from menu row SEARCH; waitForForm holds until
        // listShape has its adapter, since chips tapped earlier would find no rows.
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        menu(main, SEARCH);
        waitForForm(main);
        // Position 0 of listShape is the shape that appears as ROUND in QUERY.
        itemAt(main.findViewById(R.id.listShape), 0).performClick();
        type(main, R.id.edtSizeFrom, "0.80");
        type(main, R.id.edtSizeTo, "1.20");
        // Tapping colour chips 1 and then 4 selects the whole range between them, which reads E,
        // F, G, H in the query; the second itemAt lays the row out again so its selection redraws.
        for (int position : new int[]{1, 4}) {
            itemAt(main.findViewById(R.id.listColor), position).performClick();
            itemAt(main.findViewById(R.id.listColor), position);
        }
        return main;
    }

    /** Saves the form's search under the name and waits for the toast; returns the name the dialog offered. */
    private static String saveAs(PVNavigationActivity form, String name, String toast) throws Exception {
        // Opens the name dialog; it is the most recent dialog shown, so getLatestDialog returns
        // it.
        click(form, R.id.loutBtnSavedUpdateSearch);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edtSearchName = dialog.findViewById(R.id.edtSearchName);
        // Read before setText so the caller gets the name the dialog prefilled, the old name when
        // updating, as the edit test checks.
        String offered = edtSearchName.getText().toString();
        edtSearchName.setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The toast text tells a save from a refusal, and waiting for it also lets the save reply
        // land before the caller reads the list.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        return offered;
    }

    private static void delete(RecyclerView list, String toast) throws Exception {
        // Always acts on row 0, so callers must have their target first in the list.
        itemAt(list, 0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // A count of zero shows the adapter was refreshed after the delete; this holds only
        // because the list held a single entry.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    private static void menu(PVNavigationActivity main, int row) throws Exception {
        RecyclerView rvNavigation = main.findViewById(R.id.rvNavigation);
        // The navigation list fills after layout, so rows are clicked only once children exist.
        waitFor(() -> rvNavigation.getChildCount() > 0);
        itemAt(rvNavigation, row).findViewById(R.id.loutNavRaw).performClick();
    }

    private static void waitForForm(PVNavigationActivity activity) throws Exception {
        waitFor(() -> activity.findViewById(R.id.listShape) != null && ((RecyclerView) activity.findViewById(R.id.listShape)).getAdapter() != null);
    }

    private static RecyclerView openList(PVNavigationActivity main, int row) throws Exception {
        menu(main, row);
        // Saved and recent lists share listSavedRecentSearch; its adapter being set marks the
        // reply as shown.
        waitFor(() -> main.findViewById(R.id.listSavedRecentSearch) != null && ((RecyclerView) main.findViewById(R.id.listSavedRecentSearch)).getAdapter() != null);
        return main.findViewById(R.id.listSavedRecentSearch);
    }

    private static List<String> stones(PVNavigationActivity result) throws Exception {
        ListView list = result.findViewById(R.id.listResult);
        waitFor(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++)
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.txtShapeStoneNo));
        return rows;
    }

    private List<String> expectedStones() {
        List<String> expected = new ArrayList<>();
        // Same filter as the form: ROUND, carat 0.8 to 1.2 inclusive, colour one of E to H; a
        // match with CERTNO 123 reads as "123  ROUND", with two spaces.
        for (Map<String, String> stone : stub.data.table("stones"))
            if (stone.get("SHAPE").equals("ROUND") && Double.parseDouble(stone.get("CARAT")) >= 0.8
                    && Double.parseDouble(stone.get("CARAT")) <= 1.2 && "EFGH".contains(stone.get("COLOR")))
                expected.add(stone.get("CERTNO") + "  ROUND");
        return expected;
    }
}
