package com.velnelia.srdworld;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SavedRecentSearchTest extends AppTestBase {

    @Test
    public void savedSearchIsListedAndDeletedAfterConfirming() throws Exception {
        Map<String, String> row = new HashMap<>();
        row.put("SEARCH_ID", "7"); row.put("USER_ID", "1"); row.put("Saved_Search_Name", "Rounds");
        row.put("SEARCH_QUERY", "SHAPE: 1"); row.put("SEARCH_XML", "<DocumentElement><SearchStockParameter><SHAPE>1</SHAPE></SearchStockParameter></DocumentElement>");
        stub.data.table("savedsearches").add(row);
        PVNavigationActivity main = loginAs("ravi", "ravi123");
        RecyclerView list = openSection(main, 4);
        View item = itemAt(list, 0);
        assertEquals("Rounds", ((TextView) item.findViewById(R.id.txtSearchName)).getText().toString());
        item.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Saved search deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stub.data.table("savedsearches").size());
    }

    private static RecyclerView openSection(PVNavigationActivity main, int row) throws Exception {
        RecyclerView rvNavigation = main.findViewById(R.id.rvNavigation);
        waitFor(() -> rvNavigation.getChildCount() > 0);
        itemAt(rvNavigation, row).findViewById(R.id.loutNavRaw).performClick();
        waitFor(() -> main.findViewById(R.id.listSavedRecentSearch) != null && ((RecyclerView) main.findViewById(R.id.listSavedRecentSearch)).getAdapter() != null);
        return main.findViewById(R.id.listSavedRecentSearch);
    }
}
