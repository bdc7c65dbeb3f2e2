/*
 * Shows a list of search-result rows (ResponseModel.ROW) in a column-per-field layout and tracks
 * which rows the user has selected. getView binds one row: it reuses or builds a ResultHolder,
 * shows the parcel or the full column set based on navigationType, fills the text fields and wires
 * three click targets. Clicking the report number opens DiamondDetailActivity, and clicking the
 * lab text opens WebViewActivity. Clicking the row toggles selection in both sparseSelectArray and
 * arrSelectedList, rebuilds the summary through SummaryCalculation, notifies the host callback and
 * syncs the select-all checkbox. On each bind, getView re-applies the stored selection look,
 * because recycled views keep the look of the row they last showed.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velnelia.srdworld.DiamondDetailActivity;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.SummaryCalculation;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The two selection fields are public, so any code that changes one must change the other as well.
 * sparseSelectArray drives the checkbox, the background and the select-all count, while
 * arrSelectedList feeds the summary.
 */
public class ResultGridAdapter extends BaseAdapter {

    /**
     * Positions in this list are the keys of sparseSelectArray. Replacing or reordering the list
     * without clearing the selection would leave the marks on whatever rows now sit at those
     * positions.
     */
    private List<ResponseModel.ROW> arrResultList; //array list holding the data shown by the adapter
    private Activity activity; //activity instance for initailize the layout inflater
    private Utils utils;//utils instance
    /**
     * Decides three things: the parcel or full column set, GOODSNO or CERTNO as the report number,
     * and whether a row click may toggle selection. MY_MEMO_DETAIL and MY_PURCHASE_DETAIL may not.
     */
    private App_Enum.NavigationType navigationType; //navigation from other screen to check particular screen is called from which screen
    /**
     * Only true values are ever kept, because deselecting deletes the key. So size() equals the
     * number of selected rows, which the select-all check relies on.
     */
    public SparseBooleanArray sparseSelectArray = new SparseBooleanArray(); //get position hold which select and which not select
    /**
     * Holds the same rows as the keys in sparseSelectArray, in the order they were clicked.
     */
    public ArrayList<ResponseModel.ROW> arrSelectedList = new ArrayList<>(); //add the all select record into list
    /**
     * Called after every row click, including on the memo and purchase detail screens where the
     * selection itself does not change.
     */
    private App_Interface.OnResultItemClickRawInterface onResultItemClickRawInterface; //interface to check the click of raw

    /**
     *
     * @param activity Sending the activity for get the layout inflator
     * @param arrResultList send the array list of data and hold it in local arraylist
     * @param navigationType send the navigation type for get the view accoring to the screen. like Result of Parcel/ Result of Diamond
     * @param utils get the reference of utils instance
     * @param onResultItemClickRawInterface onResultItemClickRawInterface get the interface for click on items
     */

    public ResultGridAdapter(Activity activity,  List<ResponseModel.ROW> arrResultList, App_Enum.NavigationType navigationType, Utils utils, App_Interface.OnResultItemClickRawInterface onResultItemClickRawInterface) {
        this.activity = activity;
        this.arrResultList = arrResultList;
        this.navigationType = navigationType;
        this.utils = utils;
        this.onResultItemClickRawInterface = onResultItemClickRawInterface;
    }

    @Override
    public int getCount() {
        // An empty list gives a count of zero, so getView is never asked for a row.
        return arrResultList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position boxed as an Integer, not the row, so callers that need the data
        // must index arrResultList themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable when the list changes.
        return i;
    }

    /**
     * A recycled view still carries the previous row's visibility, listeners, check state and
     * background. Each call therefore sets all of these again for pos rather than relying on what
     * the view holds.
     */
    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        final ResponseModel.ROW arrItem = arrResultList.get(pos);
        final ResultHolder holderRef;

        if (view == null) {
            // With a null parent, the root's layout attributes from the XML are not applied to the
            // inflated view.
            view = LayoutInflater.from(activity).inflate(R.layout.raw_result_grid, null);

            holderRef = new ResultHolder();

            holderRef.loutResultGridRaw = view.findViewById(R.id.loutResultGridRaw);
            holderRef.loutGridTable = view.findViewById(R.id.loutGridTable);
            holderRef.chkGridRaw = view.findViewById(R.id.chkGridRaw);
            holderRef.txtReportNo = view.findViewById(R.id.txtReportNo);
            holderRef.txtShape = view.findViewById(R.id.txtShape);
            holderRef.txtCarat = view.findViewById(R.id.txtCarat);
            holderRef.txtColor = view.findViewById(R.id.txtColor);
            holderRef.txtClarity = view.findViewById(R.id.txtClarity);
            holderRef.txtSize = view.findViewById(R.id.txtSize);
            holderRef.txtCut = view.findViewById(R.id.txtCut);
            holderRef.txtPolish = view.findViewById(R.id.txtPolish);
            holderRef.txtSymmetry = view.findViewById(R.id.txtSymmetry);
            holderRef.txtFluor = view.findViewById(R.id.txtFluor);
            holderRef.txtBrown = view.findViewById(R.id.txtBrown);
            holderRef.txtMilky = view.findViewById(R.id.txtMilky);
            holderRef.txtGreen = view.findViewById(R.id.txtGreen);
            holderRef.txtTinge = view.findViewById(R.id.txtTinge);
            holderRef.txtEyeclean = view.findViewById(R.id.txtEyeclean);
            holderRef.txtBGM = view.findViewById(R.id.txtBGM);
            holderRef.txtLab = view.findViewById(R.id.txtLab);
            holderRef.txtLocation = view.findViewById(R.id.txtLocation);
            holderRef.txtStatus = view.findViewById(R.id.txtStatus);
            holderRef.txtMeas = view.findViewById(R.id.txtMeas);
            holderRef.txtTablePer = view.findViewById(R.id.txtTablePer);
            holderRef.txtDepthPer = view.findViewById(R.id.txtDepthPer);
            holderRef.txtRAP = view.findViewById(R.id.txtRAP);
            holderRef.txtDiscPer = view.findViewById(R.id.txtDiscPer);
            holderRef.txtPrice = view.findViewById(R.id.txtPrice);
            holderRef.txtTotal = view.findViewById(R.id.txtTotal);

            holderRef.viewSize = view.findViewById(R.id.viewSize);
            holderRef.viewPolish = view.findViewById(R.id.viewPolish);
            holderRef.viewSymmetry = view.findViewById(R.id.viewSymmetry);
            holderRef.viewFluor = view.findViewById(R.id.viewFluor);
            holderRef.viewRAP = view.findViewById(R.id.viewRAP);
            holderRef.viewDiscPer = view.findViewById(R.id.viewDiscPer);
            holderRef.viewBrown = view.findViewById(R.id.viewBrown);
            holderRef.viewMilky = view.findViewById(R.id.viewMilky);
            holderRef.viewBGM = view.findViewById(R.id.viewBGM);
            holderRef.viewLab = view.findViewById(R.id.viewLab);
            holderRef.viewMeas = view.findViewById(R.id.viewMeas);
            holderRef.viewTablePer = view.findViewById(R.id.viewTablePer);
            holderRef.viewTotal = view.findViewById(R.id.viewTotal);


            // Storing the holder as the tag lets the else branch reach every child view without
            // calling findViewById again.
            view.setTag(holderRef);
        } else {
            holderRef = (ResultHolder) view.getTag();
        }

        // Parcel results show only the Size column and hide the grading, price and measurement
        // columns; every other type does the reverse. txtCut, txtGreen, txtTinge, txtEyeclean,
        // txtLocation, txtStatus and txtPrice are never toggled. txtDepthPer is toggled but has no
        // matching view field.
        if (navigationType == App_Enum.NavigationType.RESULT_PARCEL) {

            holderRef.viewSize.setVisibility(View.VISIBLE);
            holderRef.viewPolish.setVisibility(View.GONE);
            holderRef.viewSymmetry.setVisibility(View.GONE);
            holderRef.viewFluor.setVisibility(View.GONE);
            holderRef.viewRAP.setVisibility(View.GONE);
            holderRef.viewDiscPer.setVisibility(View.GONE);
            holderRef.viewBrown.setVisibility(View.GONE);
            holderRef.viewMilky.setVisibility(View.GONE);
            holderRef.viewBGM.setVisibility(View.GONE);
            holderRef.viewLab.setVisibility(View.GONE);
            holderRef.viewMeas.setVisibility(View.GONE);
            holderRef.viewTablePer.setVisibility(View.GONE);
            holderRef.viewTotal.setVisibility(View.GONE);

            holderRef.txtSize.setVisibility(View.VISIBLE);
            holderRef.txtPolish.setVisibility(View.GONE);
            holderRef.txtSymmetry.setVisibility(View.GONE);
            holderRef.txtFluor.setVisibility(View.GONE);
            holderRef.txtRAP.setVisibility(View.GONE);
            holderRef.txtDiscPer.setVisibility(View.GONE);
            holderRef.txtBrown.setVisibility(View.GONE);
            holderRef.txtMilky.setVisibility(View.GONE);
            holderRef.txtBGM.setVisibility(View.GONE);
            holderRef.txtLab.setVisibility(View.GONE);
            holderRef.txtMeas.setVisibility(View.GONE);
            holderRef.txtTablePer.setVisibility(View.GONE);
            holderRef.txtDepthPer.setVisibility(View.GONE);
            holderRef.txtTotal.setVisibility(View.GONE);
        } else {
            holderRef.viewSize.setVisibility(View.GONE);
            holderRef.viewPolish.setVisibility(View.VISIBLE);
            holderRef.viewSymmetry.setVisibility(View.VISIBLE);
            holderRef.viewFluor.setVisibility(View.VISIBLE);
            holderRef.viewRAP.setVisibility(View.VISIBLE);
            holderRef.viewDiscPer.setVisibility(View.VISIBLE);
            holderRef.viewBrown.setVisibility(View.VISIBLE);
            holderRef.viewMilky.setVisibility(View.VISIBLE);
            holderRef.viewBGM.setVisibility(View.VISIBLE);
            holderRef.viewLab.setVisibility(View.VISIBLE);
            holderRef.viewMeas.setVisibility(View.VISIBLE);
            holderRef.viewTablePer.setVisibility(View.VISIBLE);
            holderRef.viewTotal.setVisibility(View.VISIBLE);

            holderRef.txtSize.setVisibility(View.GONE);
            holderRef.txtPolish.setVisibility(View.VISIBLE);
            holderRef.txtSymmetry.setVisibility(View.VISIBLE);
            holderRef.txtFluor.setVisibility(View.VISIBLE);
            holderRef.txtRAP.setVisibility(View.VISIBLE);
            holderRef.txtDiscPer.setVisibility(View.VISIBLE);
            holderRef.txtBrown.setVisibility(View.VISIBLE);
            holderRef.txtMilky.setVisibility(View.VISIBLE);
            holderRef.txtBGM.setVisibility(View.VISIBLE);
            holderRef.txtLab.setVisibility(View.VISIBLE);
            holderRef.txtMeas.setVisibility(View.VISIBLE);
            holderRef.txtTablePer.setVisibility(View.VISIBLE);
            holderRef.txtDepthPer.setVisibility(View.VISIBLE);
            holderRef.txtTotal.setVisibility(View.VISIBLE);
        }

        /*Clicking the report number opens the diamond detail screen*/
        holderRef.txtReportNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row and navigation type travel as extras, which needs ROW to be Serializable
                // or Parcelable for this putExtra overload. Because of request code 1001, the
                // result returns to the hosting activity's onActivityResult, not to this adapter.
                activity.startActivityForResult(new Intent(activity, DiamondDetailActivity.class)
                                .putExtra("ARRITEM",arrItem)
                                .putExtra("NAVIGATIONTYPE",navigationType)
                        ,1001);
            }
        });

        // Parcels are identified by GOODSNO and everything else by CERTNO. This value is set
        // without going through getFormattedValOrDash, unlike the other fields.
        holderRef.txtReportNo.setText(navigationType == App_Enum.NavigationType.RESULT_PARCEL ? arrItem.GOODSNO : arrItem.CERTNO);
        holderRef.txtShape.setText(utils.getFormattedValOrDash(arrItem.SHAPE, App_Enum.FormatterType.NONE, ""));
        holderRef.txtCarat.setText(utils.getFormattedValOrDash(arrItem.CARAT, App_Enum.FormatterType.NONE, ""));
        holderRef.txtColor.setText(utils.getFormattedValOrDash(arrItem.COLOR, App_Enum.FormatterType.NONE, ""));
        holderRef.txtClarity.setText(utils.getFormattedValOrDash(arrItem.CLARITY, App_Enum.FormatterType.NONE, ""));
        holderRef.txtSize.setText(utils.getFormattedValOrDash(arrItem.SIZE, App_Enum.FormatterType.NONE, ""));
        holderRef.txtCut.setText(utils.getFormattedValOrDash(arrItem.CUT, App_Enum.FormatterType.NONE, ""));
        holderRef.txtPolish.setText(utils.getFormattedValOrDash(arrItem.POLISH, App_Enum.FormatterType.NONE, ""));
        holderRef.txtSymmetry.setText(utils.getFormattedValOrDash(arrItem.SYMMETRY, App_Enum.FormatterType.NONE, ""));
        holderRef.txtFluor.setText(utils.getFormattedValOrDash(arrItem.FLUORESCENCE, App_Enum.FormatterType.NONE, ""));
        holderRef.txtBrown.setText(utils.getFormattedValOrDash(arrItem.BROWN, App_Enum.FormatterType.NONE, ""));
        holderRef.txtMilky.setText(utils.getFormattedValOrDash(arrItem.MILKY, App_Enum.FormatterType.NONE, ""));
        holderRef.txtGreen.setText(utils.getFormattedValOrDash(arrItem.GREEN, App_Enum.FormatterType.NONE, ""));
        holderRef.txtTinge.setText(utils.getFormattedValOrDash(arrItem.TINGE, App_Enum.FormatterType.NONE, ""));
        holderRef.txtEyeclean.setText(utils.getFormattedValOrDash(arrItem.EYECLEAN, App_Enum.FormatterType.NONE, ""));
        holderRef.txtBGM.setText(utils.getFormattedValOrDash(arrItem.BGM, App_Enum.FormatterType.NONE, ""));
        holderRef.txtLab.setText(utils.getFormattedValOrDash(arrItem.LAB, App_Enum.FormatterType.NONE, ""));
        holderRef.txtLocation.setText(utils.getFormattedValOrDash(arrItem.LOCATION, App_Enum.FormatterType.NONE, ""));
        String strStatus = utils.getFormattedValOrDash(arrItem.STATUS, App_Enum.FormatterType.NONE, "");
        // Only the first character of the formatted status is shown; for example, "Available"
        // would display as "A". The isEmpty check avoids the exception substring(0,1) throws on an
        // empty string.
        holderRef.txtStatus.setText(strStatus.isEmpty() ? "" : strStatus.substring(0,1));
        holderRef.txtMeas.setText(utils.getFormattedValOrDash(arrItem.MEASUREMENT, App_Enum.FormatterType.NONE, ""));
        holderRef.txtTablePer.setText(utils.getFormattedValOrDash(arrItem.TABLEPER, App_Enum.FormatterType.NONE, ""));
        holderRef.txtDepthPer.setText(utils.getFormattedValOrDash(arrItem.DEPTHPER, App_Enum.FormatterType.NONE, ""));
        holderRef.txtRAP.setText(utils.getFormattedValOrDash(arrItem.RAPPRICE, App_Enum.FormatterType.NONE, ""));
        holderRef.txtDiscPer.setText(utils.getFormattedValOrDash(arrItem.DISCOUNT, App_Enum.FormatterType.NONE, ""));
        holderRef.txtPrice.setText(utils.getFormattedValOrDash(arrItem.PRICEPERCRT, App_Enum.FormatterType.NONE, ""));
        holderRef.txtTotal.setText(utils.getFormattedValOrDash(arrItem.AMOUNT, App_Enum.FormatterType.NONE, ""));

        // OR-ing adds the underline while keeping the existing paint flags, and repeating it on a
        // recycled view changes nothing.
        holderRef.txtLab.setPaintFlags(holderRef.txtLab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holderRef.txtLab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click does nothing when utils.isEmpty reports CERTURL empty. Otherwise the
                // certificate URL opens with an empty title.
                if(!utils.isEmpty(arrItem.CERTURL))
                    activity.startActivity(new Intent(activity, WebViewActivity.class)
                            .putExtra("TITLE", "")
                            .putExtra("URL", arrItem.CERTURL));
            }
        });

        holderRef.loutResultGridRaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On memo and purchase detail screens, the selection stays as it is, but the
                // summary, callback and select-all steps below still run.
                if (navigationType != App_Enum.NavigationType.MY_MEMO_DETAIL && navigationType != App_Enum.NavigationType.MY_PURCHASE_DETAIL) {

                    // An unselected row gets a true key, a check, the c_BDC3C7 background and is
                    // appended to arrSelectedList. A selected row is removed from the list,
                    // unchecked, given back its alternating colour, and its key is deleted so
                    // size() keeps counting only selected rows.
                    if (!sparseSelectArray.get(pos,false)) {
                        sparseSelectArray.put(pos,true);

                        holderRef.chkGridRaw.setChecked(true);
                        holderRef.loutResultGridRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_BDC3C7));
                        arrSelectedList.add(arrItem);
                    } else {
                        arrSelectedList.remove(arrItem);

                        holderRef.chkGridRaw.setChecked(false);
                        setUnselectedBGColor(holderRef.loutResultGridRaw,pos);
                        sparseSelectArray.delete(pos);
                    }
                }


                // The summary covers the selected rows when there are any, otherwise the whole
                // list. For example, with 2 of 10 rows selected it is built from those 2, and
                // deselecting the last one returns it to all 10.
                if(sparseSelectArray.size() > 0){
                    new SummaryCalculation(activity,arrSelectedList,navigationType);
                }else{
                    new SummaryCalculation(activity,arrResultList,navigationType);
                }

                // get(pos) without a default returns false when the key is absent, so the callback
                // receives the state the row has after this click.
                onResultItemClickRawInterface.onResultItemClickRaw(arrItem,sparseSelectArray.get(pos),pos);

                //                Select All check box
                CheckBox chkSelectAll = activity.findViewById(R.id.chkSelectAll);
                // The checkbox is looked up in the activity on every click and may be missing on
                // some screens, hence the null check. It is checked only when every row is
                // selected: with 10 rows, 10 keys checks it and 9 keys unchecks it.
                if(chkSelectAll !=null){
                    if(sparseSelectArray.size() == arrResultList.size()) {
                        chkSelectAll.setChecked(true);
                    }else {
                        chkSelectAll.setChecked(false);
                    }
                }
            }
        });

        // Restores this position's stored selection on the possibly recycled view, which may still
        // show another row's check and colour. An unselected row ends with its alternating colour
        // from setUnselectedBGColor.
        if (sparseSelectArray.get(pos,false)) {
            sparseSelectArray.put(pos,true);

            holderRef.chkGridRaw.setChecked(true);
            holderRef.loutResultGridRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_BDC3C7));
        } else {
            sparseSelectArray.delete(pos);

            holderRef.chkGridRaw.setChecked(false);
            holderRef.loutResultGridRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_WHITE));
            setUnselectedBGColor(holderRef.loutResultGridRaw,pos);
        }

        return view;
    }

    /**
     * @param loutResultGridRaw Get the reference of loutResultGridRaw to set the alternating background color of an unselected row
     * @param position get the pos of item
     */
    private void setUnselectedBGColor(LinearLayout loutResultGridRaw,int position){
        // Even positions get c_WHITE and odd positions c_EBEBEB, so rows 0, 1 and 2 show white,
        // grey and white. The colour depends on the position, not on the row's data.
        if (position % 2 == 0) {
            loutResultGridRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_WHITE));
        } else {
            loutResultGridRaw.setBackgroundColor(activity.getResources().getColor(R.color.c_EBEBEB));
        }
    }

    /**
     * Caches one inflated row's child views so getView can rebind a recycled row without searching
     * the view tree.
     */
    public class ResultHolder {
        private LinearLayout loutResultGridRaw;
        private TableLayout loutGridTable;
        private CheckBox chkGridRaw;
        private TextView txtReportNo, txtShape, txtCarat, txtColor,
                txtClarity, txtSize, txtCut, txtPolish, txtSymmetry, txtFluor,
                txtBrown, txtMilky, txtGreen, txtTinge, txtEyeclean, txtBGM,
                txtLab, txtLocation, txtStatus, txtMeas, txtTablePer, txtDepthPer,
                txtRAP, txtDiscPer, txtPrice, txtTotal;

        /**
         * Each view here is shown or hidden together with its text field of the same suffix in
         * getView.
         */
        private View viewSize,viewPolish,viewSymmetry,viewFluor,viewRAP,viewDiscPer,viewBrown,viewMilky,viewBGM,viewLab,viewMeas,viewTablePer,viewTotal;

    }

    private void setDataRaw(String data, String searchedData, int width, int dataPos, TableRow tableRowData) {
        // Builds one cell: the inflated cell's text gets the given pixel width and the DP_30dp
        // height, and the cell is appended to tableRowData.
        View viewGridData = LayoutInflater.from(activity).inflate(R.layout.raw_result_grid_data, null);

        TextView txtDataVal = viewGridData.findViewById(R.id.txtDataVal);
        txtDataVal.setLayoutParams(new RelativeLayout.LayoutParams(width, activity.getResources().getDimensionPixelSize(R.dimen.DP_30dp)));

        // A dataPos of 0 shows data as text c_WHITE on background c_B08F26. Any other position
        // shows searchedData as text c_505050 on background c_WHITE.
        txtDataVal.setText((dataPos != 0) ? searchedData : data);
        txtDataVal.setTextColor((dataPos == 0) ? activity.getResources().getColor(R.color.c_WHITE) : activity.getResources().getColor(R.color.c_505050));
        txtDataVal.setBackgroundColor((dataPos == 0) ? activity.getResources().getColor(R.color.c_B08F26) : activity.getResources().getColor(R.color.c_WHITE));
        tableRowData.addView(viewGridData);
    }
}
