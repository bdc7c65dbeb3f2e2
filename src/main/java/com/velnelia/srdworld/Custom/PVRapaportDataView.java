/*
 * Builds a table that scrolls in both directions, with a fixed corner cell, a header row of
 * clarity titles, a left column of color values and a body of value cells. Each part is a
 * TableLayout placed inside this RelativeLayout. The constructor creates and nests the views,
 * positions them by id rules and adds the header rows. It then fills the left column and body and
 * matches row heights by measuring each view alone. Paired scroll views mirror each other's
 * offsets so titles stay aligned with cells, and setSelectedData highlights the body cells that
 * match a color and clarity pair.
 */
package com.velnelia.srdworld.Custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.util.List;

public class PVRapaportDataView extends RelativeLayout{


    /**
     * Row x of tableTitleLeft lines up with row x of tableData, and tableTitleTop holds a single
     * header row whose cells set the column count.
     */
    private TableLayout tableCorner, tableTitleTop, tableTitleLeft, tableData;

    private HorizontalScrollView horizontalScrollViewTitleTop, horizontalScrollViewData;

    private ScrollView scrollViewTitleLeft, scrollViewData;

    private Context context;
    /**
     * arrClarityList sets the columns, arrColorList the left rows and arrDataList the body rows;
     * each inner data list is indexed by header column, so it needs at least as many entries as
     * arrClarityList.
     */
    private List<ResponseModel.ROW> arrClarityList = null;
    private List<ResponseModel.ROW> arrColorList = null;
    private List<List<ResponseModel.ROW>> arrDataList = null;
    /**
     * One slot per clarity column, filled with each header cell's measured width.
     */
    int[] cellsWidth = null;
    /**
     * These sizes are raw pixels passed straight to TableRow.LayoutParams, so they are not scaled
     * for screen density.
     */
    int leftColumnWidth = 100;
    int columnWidth = 120;
    int cellHeight = 60;

    // constructor
    public PVRapaportDataView(Context context, List<ResponseModel.ROW> arrColorList, List<ResponseModel.ROW> arrClarityList, List<List<ResponseModel.ROW>> arrDataList) {
        super(context);
        this.context = context;
        this.arrColorList = arrColorList;
        this.arrClarityList = arrClarityList;
        this.arrDataList = arrDataList;
        // The array length equals the header cell count, since componentTitleTopTableRow makes one
        // cell per clarity entry.
        this.cellsWidth = new int[arrClarityList.size()];

        // The views must exist before nesting; the body nests a vertical scroll view, then a
        // horizontal one, then tableData, so the body scrolls on both axes.
        init();

        horizontalScrollViewTitleTop.addView(tableTitleTop);
        scrollViewTitleLeft.addView(tableTitleLeft);

        scrollViewData.addView(horizontalScrollViewData);
        horizontalScrollViewData.addView(tableData);

        // Placement depends on the ids set in init, because the RIGHT_OF and BELOW rules refer to
        // them.
        addComponentToMainLayout();

        this.setBackgroundColor(Color.RED);
        tableCorner.addView(componentCornerTableRow());
        // The header row must be in place before the body is built, because taleRowForTableData
        // and getTableRowHeaderCellWidth take their cell count from it.
        tableTitleTop.addView(componentTitleTopTableRow());

        // Sizing runs after the rows exist; getViewHeight measures each view on its own, so no
        // layout pass is needed first.
        resizeHeaderHeight();
        getTableRowHeaderCellWidth();
        generateTableTitleLeft_And_TableData();
        resizeBodyTableRowHeight();
    }

    private void init() {
        tableCorner = new TableLayout(context);

        tableTitleTop = new TableLayout(context);
        tableTitleLeft = new TableLayout(context);

        tableData = new TableLayout(context);

        horizontalScrollViewTitleTop = new PVHorizontalScrollView(context);
        horizontalScrollViewData = new PVHorizontalScrollView(context);

        scrollViewTitleLeft = new PVScrollView(context);
        scrollViewData = new PVScrollView(context);

        tableCorner.setBackgroundColor(Color.GREEN);
        horizontalScrollViewTitleTop.setBackgroundColor(Color.LTGRAY);

        // These ids are what the RelativeLayout rules in addComponentToMainLayout refer to.
        tableCorner.setId(1);
        horizontalScrollViewTitleTop.setId(2);
        scrollViewTitleLeft.setId(3);
        scrollViewData.setId(4);

        // The scroll classes compare these tags to choose which partner to move, so each tag must
        // be set before the first scroll and must match that text.
        horizontalScrollViewTitleTop.setTag("HORIZONTAL SCROLL VIEW TOP");
        horizontalScrollViewData.setTag("HORIZONTAL SCROLL VIEW DATA");

        scrollViewTitleLeft.setTag("SCROLL VIEW LEFT");
        scrollViewData.setTag("SCROLL VIEW DATA");

    }

    private void addComponentToMainLayout() {


        // The corner has no rule and sits at top-left; the header goes right of it, the left
        // column below it, and the body right of the left column and below the header.
        LayoutParams titleTopParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleTopParams.addRule(RelativeLayout.RIGHT_OF, tableCorner.getId());

        LayoutParams titleLeftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLeftParams.addRule(RelativeLayout.BELOW, tableCorner.getId());

        LayoutParams dataParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dataParams.addRule(RelativeLayout.RIGHT_OF, scrollViewTitleLeft.getId());
        dataParams.addRule(RelativeLayout.BELOW, horizontalScrollViewTitleTop.getId());


        this.addView(tableCorner);
        this.addView(horizontalScrollViewTitleTop, titleTopParams);
        this.addView(scrollViewTitleLeft, titleLeftParams);

        this.addView(scrollViewData, dataParams);
    }

    // components
    TableRow componentCornerTableRow() {
        TableRow tableRow = new TableRow(this.context);

        // The corner cell is as wide as the left column and as tall as a header cell, so the
        // header and the left column start where it ends.
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(leftColumnWidth, cellHeight);

        tableRow.addView(txtHeader(""), rowParams);

        return tableRow;
    }

    TableRow componentTitleTopTableRow() {
        TableRow tableRow = new TableRow(this.context);

        int cellLength = arrClarityList.size();
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(columnWidth, cellHeight);
        // A 2-pixel left margin per header cell matches the body cells' left margin, so the
        // columns line up.
        rowParams.setMargins(2, 0, 0 ,0);

        // generate tables header according to cell length
        for (int i = 0; i < cellLength; i++) {


            TextView txtBody = txtHeader(arrClarityList.get(i).TITLE);

            txtBody.setLayoutParams(rowParams);

            tableRow.addView(txtBody);
        }

        return tableRow;
    }

    // generate table left column and table data
    private void generateTableTitleLeft_And_TableData() {

        // resizeBodyTableRowHeight later pairs these left rows with the body rows by index.
        for (ResponseModel.ROW colorRow : arrColorList) {
            // left column cell
            TableRow tableRow = this.tableRowForTableTitleLeft(colorRow);
            tableRow.setBackgroundColor(Color.LTGRAY);
            tableTitleLeft.addView(tableRow);


        }

        for (List<ResponseModel.ROW> dataRow : arrDataList) {
            // table data cells
            TableRow tableRow = taleRowForTableData(dataRow);
            // Body cells have 2-pixel margins, so this gray row background shows between them as
            // grid lines.
            tableRow.setBackgroundColor(Color.LTGRAY);
            tableData.addView(tableRow);


        }

    }

    TableRow tableRowForTableTitleLeft(ResponseModel.ROW colorRow) {
        TableRow.LayoutParams rowParams = new TableRow.LayoutParams(leftColumnWidth, cellHeight);
        rowParams.setMargins(0, 2, 0 ,0);

        TableRow tableRow = new TableRow(this.context);
        // Left cells use the header background resource with white text, so the color column reads
        // like a header.
        tableRow.addView(txtBody(colorRow.VALUE, context.getResources().getColor(R.color.c_B08F26),Color.WHITE), rowParams);

        return tableRow;
    }

    TableRow taleRowForTableData(List<ResponseModel.ROW> dataRow) {
        TableRow tableRow = new TableRow(this.context);

        // The cell count comes from the header row, not from dataRow, so the columns line
        // up with the titles.
        TableRow row = (TableRow) tableTitleTop.getChildAt(0);
        int cellLength = row.getChildCount();

        // one data cell per header column
        for (int i = 0; i < cellLength; i++) {
            TableRow.LayoutParams rowParams = new TableRow.LayoutParams(columnWidth, cellHeight);
            rowParams.setMargins(2, 2, 0 ,0);

            // dataRow.get(i) throws if dataRow has fewer entries than there are header cells.
            TextView txtBody = txtBody(dataRow.get(i).VALUE, Color.WHITE, Color.GRAY);

            tableRow.addView(txtBody, rowParams);


        }
        return tableRow;
    }

    // cell
    TextView txtBody(String content, int bgColor, int txtColor) {
        TextView rowTextView = new TextView(this.context);
        rowTextView.setBackgroundColor(bgColor);
        rowTextView.setTextColor(txtColor);
        rowTextView.setText(content);
        rowTextView.setGravity(Gravity.CENTER);
        rowTextView.setPadding(5, 5, 5, 5);

        return rowTextView;
    }

    TextView txtHeader(String content) {
        TextView rowTextView = new TextView(this.context);
        rowTextView.setBackgroundColor(context.getResources().getColor(R.color.c_B08F26));
        rowTextView.setTextColor(Color.WHITE);
        rowTextView.setText(content);
        rowTextView.setGravity(Gravity.CENTER);
        rowTextView.setPadding(5, 5, 5, 5);

        return rowTextView;
    }

    void getTableRowHeaderCellWidth() {
        TableRow row = (TableRow) tableTitleTop.getChildAt(0);
        int cellLength = row.getChildCount();

        for (int i = 0; i < cellLength; i++) {

            // Each width is the cell's natural width from an unbounded measure, not its laid-out
            // width.
            cellsWidth[i] = getViewWidth(((TableRow) tableTitleTop.getChildAt(0)).getChildAt(i));
        }
    }


    void resizeHeaderHeight() {
        TableRow rowCorner = (TableRow) tableCorner.getChildAt(0);
        TableRow rowTitleTop = (TableRow) tableTitleTop.getChildAt(0);

        int rowCornerHeight = getViewHeight(rowCorner);
        int rowTitleTopHeight = getViewHeight(rowTitleTop);

        // The shorter row is stretched: with corner height 60 and header height 80, rowCorner is
        // chosen and set to 80; on a tie rowTitleTop is chosen and set to its own height.
        TableRow tableRow = (rowCornerHeight >= rowTitleTopHeight) ? rowTitleTop  : rowCorner;
        int finalHeight = (rowCornerHeight <= rowTitleTopHeight) ? rowTitleTopHeight : rowCornerHeight;

        this.matchLayoutHeight(tableRow, finalHeight);
    }

    void resizeBodyTableRowHeight() {


        // The loop count comes from the left column, so tableData needs at least that many rows.
        int tableDataChildCount = tableTitleLeft.getChildCount();

        for (int x = 0; x < tableDataChildCount ; x++ ) {

            TableRow rowTitleLeft = (TableRow) tableTitleLeft.getChildAt(x);
            TableRow rowTableData = (TableRow) tableData.getChildAt(x);

            int rowTitleLeftHeight = getViewHeight(rowTitleLeft);
            int rowTableDataHeight = getViewHeight(rowTableData);

            // As with the header, the shorter of the two paired rows is the one resized to the
            // taller height.
            TableRow tableRow = (rowTitleLeftHeight >= rowTableDataHeight) ? rowTableData : rowTitleLeft ;
            int finalHeight = (rowTitleLeftHeight <= rowTableDataHeight) ? rowTableDataHeight : rowTitleLeftHeight;

            this.matchLayoutHeight(tableRow, finalHeight);

        }
    }

    private void matchLayoutHeight(TableRow tableRow, int height) {

        int childCount = tableRow.getChildCount();

        TableRow.LayoutParams params;

        // a single child simply takes the expected height
        if (tableRow.getChildCount() == 1) {
            params = (TableRow.LayoutParams) tableRow.getChildAt(0).getLayoutParams();
            // Subtracting the vertical margins makes cell plus margins equal the target: a left
            // cell with a 2-pixel top margin and target 64 gets height 62.
            params.height = height - (params.bottomMargin + params.topMargin);
            return;
        }



        // otherwise resize the first child that is not the highest one
        for (int x = 0; x < childCount; x++) {
            params = (TableRow.LayoutParams) tableRow.getChildAt(x).getLayoutParams();
            if (!this.isTheHeighestLayout(tableRow, x) ) {

                params.height = height - (params.bottomMargin + params.topMargin);
                return;
            }
        }
    }

    /**
     * The strict comparison keeps the earliest index on ties; if every child measures 0 the index
     * stays -1, so no position is reported as tallest.
     */
    private boolean isTheHeighestLayout(TableRow tableRow, int layoutPosition) {
        boolean isHeighest = false;
        int maxHeight = 0;
        int heighestViewPosition = -1;
        int childCount = tableRow.getChildCount();

        // check height every child in table row
        int height;
        for (int x = 0; x < childCount; x++) {
            height = getViewHeight(tableRow.getChildAt(x));

            if (maxHeight < height)  {
                maxHeight = height;
                heighestViewPosition = x;
            }
        }

        // true when the given position holds the first highest child
        isHeighest = (heighestViewPosition == layoutPosition);

        return isHeighest;
    }

    private int getViewHeight(View view) {
        // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size regardless
        // of any parent bounds.
        view.measure(0, 0);

        return view.getMeasuredHeight();
    }

    private int getViewWidth(View view) {
        view.measure(0, 0);

        return view.getMeasuredWidth();
    }





    /**
     * Keeps the header and body horizontal offsets equal; scrollTo on the partner re-enters this
     * method there, but View.scrollTo only reports a change when the offset differs, so the echo
     * stops after one step.
     */
    class PVHorizontalScrollView extends HorizontalScrollView {

        public PVHorizontalScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {

            // The header scrolls the body, and any other tag, here the body, scrolls the header;
            // the vertical offset is 0 because these views scroll only horizontally.
            if (this.getTag().toString().equalsIgnoreCase("HORIZONTAL SCROLL VIEW TOP")) {
                horizontalScrollViewData.scrollTo(l, 0);
            } else {
                horizontalScrollViewTitleTop.scrollTo(l, 0);
            }
        }
    }

    /**
     * Vertical counterpart of PVHorizontalScrollView, keeping the left column and the body at the
     * same vertical offset.
     */
    class PVScrollView extends ScrollView {
        public PVScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {

            if (this.getTag().toString().equalsIgnoreCase("SCROLL VIEW LEFT")) {
                scrollViewData.scrollTo(0, t);
            } else {
                scrollViewTitleLeft.scrollTo(0, t);
            }
        }
    }
    /**
     * Resets every body cell to white with gray text, then highlights each cell whose COLOR and
     * CLARITY both equal the arguments, so several matches are all highlighted and no match leaves
     * the grid plain. Cell (i, x) is read from arrDataList at the same indexes, so the lists must
     * still match the built rows.
     */
    public void setSelectedData(String color, String clarity) {

        // refresh defaults
        for (int i = 0; i < arrDataList.size(); i++) {
            TableRow row = (TableRow) tableData.getChildAt(i);
            for (int x = 0; x < row.getChildCount(); x++) {
                TextView row_textView = (TextView) row.getChildAt(x);
                row_textView.setBackgroundColor(Color.WHITE);
                row_textView.setTextColor(Color.GRAY);
                ResponseModel.ROW cellData = arrDataList.get(i).get(x);
                if (cellData.COLOR.equals(color) && cellData.CLARITY.equals(clarity)) {
                    // here we set the new color to the specific position of the grid.
                    row_textView.setBackgroundColor(context.getResources().getColor(R.color.c_6f7fb0));
                    row_textView.setTextColor(Color.WHITE);
                }
            }
        }
    }
}
