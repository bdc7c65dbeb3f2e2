/*
 * Shows the rows of a diamond search, the cart or an order's detail in two forms: a vertical list
 * and a horizontally scrolling grid, toggled by action-bar icons. resetData clears the rows and
 * paging and asks ApiSearchDiamond for the first batch. Scrolling to the end of either view asks
 * for the next batch, and each accepted reply is appended to arrResultList and shown through both
 * adapters. Selection is kept in each adapter separately; every row click, select-all or clear
 * updates both and then rebuilds the totals with SummaryCalculation. The navigation type from the
 * arguments picks the title, icons, hidden grid columns, and whether sorting, the footer or the
 * Excel export is offered.
 */
package com.velnelia.srdworld.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelia.srdworld.Adapter.ResultGridAdapter;
import com.velnelia.srdworld.Adapter.ResultListAdapter;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVFooter;
import com.velnelia.srdworld.Dialog.SortingDialog;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.SummaryCalculation;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiExport;
import com.velnelia.srdworld.WebService.ApiSearchDiamond;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the callback to utils.addRemoveValidation from the footer, so a finished add or delete
 * comes back through OnAddToSuccess or OnDeleteToSuccess.
 */
public class DiamondResultFragment extends Fragment implements App_Interface.OnAddDeleteInterface {

    private View rootView;
    /**
     * Picks the title, the icons, the hidden parcel columns and the subtitle format, and is passed
     * on to the search, the adapters, the footer and the summary.
     */
    private App_Enum.NavigationType navigationType;
    private AppApplication appApplication;

    /**
     * The toggle shows or hides hsResultGrid, the scroll view that wraps listResultGrid, rather
     * than listResultGrid itself.
     */
    private ListView listResult, listResultGrid;
    private HorizontalScrollView hsResultGrid;
    private RecyclerView rvFooter;
    private LinearLayout loutSummary;
    private CheckBox chkSelectAll;
    private Button btnExportExcel;
    private TextView txtGridTitleReportNo,txtGridTitlePrice,txtGridTitleTotal,txtGridTitleSize,txtGridTitlePolish,txtGridTitleSymmetry,txtGridTitleFluor,
            txtGridTitleRAP,txtGridTitleDiscPer,txtGridTitleBrown,txtGridTitleMilky,txtGridTitleBGM,txtGridTitleLab,
            txtGridTitleMeas,txtGridTitleTablePer,txtGridTitleDepthPer,txtTitleTotalAmount,txtTotalAmount, txtActionBarSubTitle;
    /**
     * Whichever icon is visible switches views: imgListGrid shows while the grid is up,
     * imgGridList while the list is up.
     */
    ImageView imgGridList, imgListGrid;

    //variable
    private List<ResponseModel.ROW> arrResultList = new ArrayList<>();
    /**
     * Both are null until the first non-empty first-batch reply, which is why select-all, the
     * footer and clearSelection check them.
     */
    private ResultListAdapter resultListAdapter;
    private ResultGridAdapter resultGridAdapter;
    private SortingDialog sortingDialog;

    /**
     * pageNo is 1 for a fresh load and otherwise the loaded row count plus one; preLast holds the
     * last visible position that started a load, so one position never asks twice. Both views
     * share these two fields.
     */
    private int pageNo = 1, preLast = 0;
    // Counts the reloads from the first page, so that a reply to a search made before the last
    // reload is dropped.
    private int searchNo = 0;
    /**
     * totalRecord stops the scroll loading once the views hold that many rows, and it fills the
     * "out of" part of the subtitle.
     */
    private int pageSize = 0, totalPage = 0, totalRecord = 0;

    //sort
    private String strSort = "0";

    //utils
    private Utils utils = new Utils();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle holding "NAVIGATIONTYPE"; without
        // it getArguments() or the switch in actionBar would fail.
        navigationType = (App_Enum.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diamondresult, container, false);

        appApplication = (AppApplication) getActivity().getApplication();

        // The map is later handed to utils.getSelectedDataValue for every search, so the
        // navigation type is in it for each request.
        appApplication.mapSelectedData.put("NAVIGATIONTYPE",String.valueOf(navigationType));

        // Picking a sort stores the option's id, which each later request sends, and reloads from
        // the first batch, because older batches were fetched in the old order.
        sortingDialog = new SortingDialog(getActivity(), appApplication, new SortingDialog.OnSortingBtnInterface() {
            @Override
            public void onSortingClick(ResponseModel.ROW item) {
                strSort = item.ParameterValue_Id;
                resetData();
            }
        });

        // The order matters: actionBar reads hsResultGrid, rvFooter and btnExportExcel found here,
        // and init's resetData writes to txtActionBarSubTitle, which actionBar sets.
        findViewById();
        actionBar();
        init();

        return rootView;
    }

    private void findViewById(){
        listResult = rootView.findViewById(R.id.listResult);
        hsResultGrid = rootView.findViewById(R.id.hsResultGrid);
        listResultGrid = rootView.findViewById(R.id.listResultGrid);
        chkSelectAll = rootView.findViewById(R.id.chkSelectAll);
        rvFooter = rootView.findViewById(R.id.rvFooter);
        btnExportExcel = rootView.findViewById(R.id.btnExportExcel);

        txtGridTitleReportNo = rootView.findViewById(R.id.txtGridTitleReportNo);
        txtTitleTotalAmount = rootView.findViewById(R.id.txtTitleTotalAmount);
        txtTotalAmount = rootView.findViewById(R.id.txtTotalAmount);
        txtGridTitlePrice = rootView.findViewById(R.id.txtGridTitlePrice);
        txtGridTitleTotal = rootView.findViewById(R.id.txtGridTitleTotal);
        txtGridTitleSize = rootView.findViewById(R.id.txtGridTitleSize);
        txtGridTitlePolish = rootView.findViewById(R.id.txtGridTitlePolish);
        txtGridTitleSymmetry = rootView.findViewById(R.id.txtGridTitleSymmetry);
        txtGridTitleFluor = rootView.findViewById(R.id.txtGridTitleFluor);
        txtGridTitleRAP = rootView.findViewById(R.id.txtGridTitleRAP);
        txtGridTitleDiscPer = rootView.findViewById(R.id.txtGridTitleDiscPer);
        txtGridTitleBrown = rootView.findViewById(R.id.txtGridTitleBrown);
        txtGridTitleMilky = rootView.findViewById(R.id.txtGridTitleMilky);
        txtGridTitleBGM = rootView.findViewById(R.id.txtGridTitleBGM);
        txtGridTitleLab = rootView.findViewById(R.id.txtGridTitleLab);
        txtGridTitleMeas = rootView.findViewById(R.id.txtGridTitleMeas);
        txtGridTitleTablePer = rootView.findViewById(R.id.txtGridTitleTablePer);
        txtGridTitleDepthPer = rootView.findViewById(R.id.txtGridTitleDepthPer);
    }

    private void actionBar(){
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        @SuppressLint("InflateParams") View actionBarView = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment,null);
        TextView txtActionBarTitle = actionBarView.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = actionBarView.findViewById(R.id.txtActionBarSubTitle);
        ImageView imgSorting = actionBarView.findViewById(R.id.imgSorting);
        imgListGrid = actionBarView.findViewById(R.id.imgListGrid);
        imgGridList = actionBarView.findViewById(R.id.imgGridList);

        // Only MY_CART leaves the sorting icon as the layout has it; the detail types hide the
        // footer and offer the export; all other types show sorting only for RESULT_WHITE.
        switch (navigationType){
            case MY_CART:
                // Puts the toggle icon in step with whichever view the layout shows first.
                if(hsResultGrid.getVisibility() == View.VISIBLE){
                    imgListGrid.setVisibility(View.VISIBLE);
                    imgGridList.setVisibility(View.GONE);
                }else{
                    imgListGrid.setVisibility(View.GONE);
                    imgGridList.setVisibility(View.VISIBLE);
                }
                txtActionBarTitle.setText(getResources().getString(R.string.My_Cart));
                break;
            case MY_PURCHASE_DETAIL:
            case MY_MEMO_DETAIL:
                // Detail screens title themselves with the order number kept in the application,
                // and hide only the list-to-grid icon.
                txtActionBarTitle.setText("#"+appApplication.strOrderNO);
                imgListGrid.setVisibility(View.GONE);
                rvFooter.setVisibility(View.GONE);
                btnExportExcel.setVisibility(View.VISIBLE);
                break;
            default:
                imgSorting.setVisibility(navigationType == App_Enum.NavigationType.RESULT_WHITE ? View.VISIBLE : View.GONE);
                if(hsResultGrid.getVisibility() == View.VISIBLE){
                    imgListGrid.setVisibility(View.VISIBLE);
                    imgGridList.setVisibility(View.GONE);
                }else{
                    imgListGrid.setVisibility(View.GONE);
                    imgGridList.setVisibility(View.VISIBLE);
                }
                txtActionBarTitle.setText(getResources().getString(R.string.Search_Results));
                break;
        }

        // Both icons run the same handler, so either one toggles the views.
        imgGridList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows the views are not swapped, but the icons below are still put in
                // step with the view that shows.
                if(arrResultList.size() > 0) {
                    if(listResult.getVisibility() == View.VISIBLE){
                        listResult.setVisibility(View.GONE);
                        hsResultGrid.setVisibility(View.VISIBLE);
                    }else{
                        listResult.setVisibility(View.VISIBLE);
                        hsResultGrid.setVisibility(View.GONE);
                    }
                }

                // Run after the swap, so the icon shown is always the one that leads to the other
                // view.
                if(hsResultGrid.getVisibility() == View.VISIBLE){
                    imgListGrid.setVisibility(View.VISIBLE);
                    imgGridList.setVisibility(View.GONE);
                }else{
                    imgListGrid.setVisibility(View.GONE);
                    imgGridList.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same toggle as imgGridList, so either icon works.
        imgListGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(arrResultList.size() > 0) {
                    if(listResult.getVisibility() == View.VISIBLE){
                        listResult.setVisibility(View.GONE);
                        hsResultGrid.setVisibility(View.VISIBLE);
                    }else{
                        listResult.setVisibility(View.VISIBLE);
                        hsResultGrid.setVisibility(View.GONE);
                    }
                }

                if(hsResultGrid.getVisibility() == View.VISIBLE){
                    imgListGrid.setVisibility(View.VISIBLE);
                    imgGridList.setVisibility(View.GONE);
                }else{
                    imgListGrid.setVisibility(View.GONE);
                    imgGridList.setVisibility(View.VISIBLE);
                }
            }
        });

        imgSorting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sortingDialog.show();
            }
        });
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(actionBarView);
    }

    private void init(){
        // Price and total headers get a dollar sign appended to their text.
        txtGridTitlePrice.setText(getActivity().getResources().getString(R.string.Price) + " $");
        txtGridTitleTotal.setText(getActivity().getResources().getString(R.string.Total) + " $");
        // The search starts here, before the parcel columns are hidden; the reply comes back
        // later, so the order does not matter for the headers.
        resetData();

        // Parcel results relabel the first column and hide the total amount and most grid columns,
        // keeping size shown.
        if(navigationType == App_Enum.NavigationType.RESULT_PARCEL)
        {
            txtGridTitleReportNo.setText(getActivity().getResources().getString(R.string.Parcel_No));
            txtTitleTotalAmount.setVisibility(View.GONE);
            txtTotalAmount.setVisibility(View.GONE);
            txtGridTitleSize.setVisibility(View.VISIBLE);
            txtGridTitlePolish.setVisibility(View.GONE);
            txtGridTitleSymmetry.setVisibility(View.GONE);
            txtGridTitleFluor.setVisibility(View.GONE);
            txtGridTitleRAP.setVisibility(View.GONE);
            txtGridTitleDiscPer.setVisibility(View.GONE);
            txtGridTitleBrown.setVisibility(View.GONE);
            txtGridTitleMilky.setVisibility(View.GONE);
            txtGridTitleBGM.setVisibility(View.GONE);
            txtGridTitleLab.setVisibility(View.GONE);
            txtGridTitleMeas.setVisibility(View.GONE);
            txtGridTitleTablePer.setVisibility(View.GONE);
            txtGridTitleDepthPer.setVisibility(View.GONE);
            txtGridTitleTotal.setVisibility(View.GONE);
        }


        // Footer clicks are ignored while there are no rows; CLEAR_SELECTION is handled here, and
        // every other type goes through the shared add/remove check.
        new PVFooter(getActivity(), navigationType, rvFooter, false, new App_Interface.OnFooterMenuClickInterface() {
            @Override
            public void onFooterMenuClick(App_Enum.AddRemoveType type) {
                if(arrResultList != null && arrResultList.size() > 0){
                    switch (type){
                        case CLEAR_SELECTION:
                            clearSelection();
                            break;
                        default:
                            // Only the list adapter's selection is sent; the grid's is kept equal
                            // to it by the row-click callbacks.
                            utils.addRemoveValidation(getActivity(),resultListAdapter !=null ? resultListAdapter.arrSelectedList: null,type, appApplication,DiamondResultFragment.this);
                            break;
                    }
                }
            }
        });

        listResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: 20 rows loaded, 8 visible from position 12, so lastItem is 20, which
                // equals totalItemCount; with totalRecord 55 the next request goes out with pageNo
                // 21 and preLast set to 20.
                final int lastItem = firstVisibleItem + visibleItemCount;
                try {
                    // onScroll fires many times while the same rows stay visible; checking preLast
                    // keeps one end position from sending repeat requests. On an empty list
                    // lastItem and preLast are both 0, so nothing is requested.
                    if (preLast != lastItem) {
                        if (lastItem == totalItemCount) {
                            if (totalItemCount != totalRecord) {
                                // pageNo gets the row count plus one, not a page count.
                                pageNo = (arrResultList.size()) + 1;
                                preLast = lastItem;
                                callGetSearchDiamond();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Same loading rule as the list view; the two views share pageNo and preLast.
        listResultGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final int lastItem = firstVisibleItem + visibleItemCount;
                try {
                    // Because preLast is shared, reaching the same end position in the other view
                    // does not send a second request.
                    if (preLast != lastItem) {
                        if (lastItem == totalItemCount) {
                            if (totalItemCount != totalRecord) {
                                pageNo = (arrResultList.size()) + 1;
                                preLast = lastItem;
                                callGetSearchDiamond();
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        chkSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both adapters must exist, since select-all fills both; before the first reply a
                // click only toggles the box.
                if(arrResultList.size() > 0 && resultListAdapter != null && resultGridAdapter != null){
                    // Everything is cleared first, so unchecking leaves nothing selected and
                    // checking leaves no duplicate entries.
                    resultListAdapter.arrSelectedList.clear();
                    resultGridAdapter.arrSelectedList.clear();
                    resultListAdapter.sparseSelectArray.clear();
                    resultGridAdapter.sparseSelectArray.clear();
                    // Every row position is marked in both sparse arrays, and every loaded row is
                    // added to both selected lists, so the two views agree.
                    if(chkSelectAll.isChecked()){
                        for(int i=0;i<arrResultList.size();i++){
                            resultListAdapter.sparseSelectArray.put(i,true);
                            resultGridAdapter.sparseSelectArray.put(i,true);
                        }
                        resultListAdapter.arrSelectedList.addAll(arrResultList);
                        resultGridAdapter.arrSelectedList.addAll(arrResultList);
                    }
                    listResult.invalidateViews();
                    listResultGrid.invalidateViews();
                    // The totals are rebuilt from the full result list; the instance is not kept,
                    // so only its constructor's work counts.
                    new SummaryCalculation(getActivity(), arrResultList,navigationType);
                }
            }
        });

        btnExportExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export needs at least one row and a connection; otherwise the click does
                // nothing.
                if(arrResultList != null && arrResultList.size()> 0){
                    if(utils.checkInternetConnection(getActivity())){
                        // Sends the order id kept in the application with the
                        // EXPORTEXCEL_MYPURCHASE type, leaving the other three string arguments
                        // empty.
                        new ApiExport(getActivity(), appApplication.strOrderID,"","","",
                                App_Enum.ExportType.EXPORTEXCEL_MYPURCHASE, appApplication, new App_Interface.OnAPIExecuteInterface() {
                            @Override
                            public void OnAPIResponseExecute(ResponseModel.TABLE ds, String MsgType, String Message, String Detail, boolean isError) {
                                // Only a reply with no error and message type "1" is used.
                                if(!isError && MsgType.equals("1")) {
                                    if (ds != null && ds.rOW !=null && ds.rOW.size() > 0) {
                                        // The file path is read from the first returned row, and
                                        // the browser opens only if it is not empty.
                                        String filePath = ds.rOW.get(0).Filepath;
                                        if(!utils.isEmpty(filePath)){
                                            utils.openDefaultBrowser(getActivity(), filePath);
                                            // The selection is cleared only after the file has
                                            // been opened.
                                            clearSelection();
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Unchecks select-all and empties both adapters' selections, each only if that adapter exists,
     * so it is safe to call before the first reply. It then redraws and rebuilds the totals.
     */
    private void clearSelection(){
        chkSelectAll.setChecked(false);
        if(resultListAdapter != null) {
            resultListAdapter.sparseSelectArray.clear();
            resultListAdapter.arrSelectedList.clear();
            listResult.invalidateViews();
        }
        if(resultGridAdapter != null) {
            resultGridAdapter.sparseSelectArray.clear();
            resultGridAdapter.arrSelectedList.clear();
            listResultGrid.invalidateViews();
        }
        new SummaryCalculation(getActivity(), arrResultList,navigationType);
    }

    /**
     * Starts a fresh load: hides the subtitle, resets paging so the next reply builds new
     * adapters, empties the rows and clears the selection before the request.
     */
    private void resetData(){
        txtActionBarSubTitle.setVisibility(View.GONE);
        pageNo = 1;
        preLast = 0;
        // Bumping the counter makes any reply still on its way for the old search fail the check
        // in the callback.
        searchNo++;
        arrResultList.clear();
        // The lists are told at once, before clearSelection lays them out again.
        notifyAdapter();
        clearSelection();
        callGetSearchDiamond();
    }

    /**
     * Sends one request for the current pageNo, search filter and sort. Without a connection it
     * only hides the subtitle and refreshes the views with the rows already held.
     */
    private void callGetSearchDiamond(){
        if(utils.checkInternetConnection(getActivity())) {
            // The counter is copied per request, so the reply can be compared with the counter's
            // value when it arrives.
            final int requestSearchNo = searchNo;
            new ApiSearchDiamond(getActivity(), pageNo,
                    utils.getSelectedDataValue(appApplication.P_Searchxml, appApplication.mapSelectedData),
                    strSort,
                    navigationType,
                    appApplication,new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE ds, String msgType, String message, String Detail, boolean isError) {
                    // A reply to an earlier search, or one that comes after the user has left the
                    // screen, is dropped.
                    if(requestSearchNo != searchNo || !isAdded()) return;
                    // Success means no error flag, message type "1" and a table; any other reply
                    // goes to the else branch.
                    if(msgType.equals("1") && !isError && ds != null) {

                        if(ds != null && ds.rOW!=null){
                            arrResultList.addAll(ds.rOW);
                        }

                        // The counts are parsed in order; if one fails to parse, it and the ones
                        // after it keep their earlier values.
                        if (ds.rOW1 != null ) {
                            try {
                                pageSize = Integer.parseInt(ds.rOW1.PAGESIZE);
                                totalPage = Integer.parseInt(ds.rOW1.TOTAL_PAGE);
                                totalRecord = Integer.parseInt(ds.rOW1.TOTAL_RECORD);
                            }catch (Exception e){
                                e.printStackTrace();
                            }


                        }

                        // Decides by the whole list, not just this reply, so an empty later batch
                        // still updates the subtitle.
                        if(arrResultList != null && arrResultList.size() > 0) {
                            // A first-batch reply builds new adapters, which drops any earlier
                            // selection state; later batches only refresh the existing adapters.
                            if (pageNo == 1) {
                                // Each adapter's row click mirrors the change into the other
                                // adapter. The callback reads resultGridAdapter when clicked, not
                                // here, so the grid adapter created just below is the one it uses.
                                resultListAdapter = new ResultListAdapter(getActivity(), arrResultList, navigationType, utils, new App_Interface.OnResultItemClickRawInterface() {
                                    @Override
                                    public void onResultItemClickRaw(ResponseModel.ROW response, Boolean isSelect, int position) {
                                        if(isSelect){
                                            resultGridAdapter.arrSelectedList.add(response);
                                        }else{
                                            resultGridAdapter.arrSelectedList.remove(response);
                                        }
                                        // A deselected row is deleted, not kept as false: the adapters count selected rows with size().
                                        if(isSelect) resultGridAdapter.sparseSelectArray.put(position,true); else resultGridAdapter.sparseSelectArray.delete(position);
                                        listResultGrid.invalidateViews();
                                    }
                                });
                                listResult.setAdapter(resultListAdapter);

                                resultGridAdapter = new ResultGridAdapter(getActivity(), arrResultList, navigationType, utils, new App_Interface.OnResultItemClickRawInterface() {
                                    @Override
                                    public void onResultItemClickRaw(ResponseModel.ROW response, Boolean isSelect, int position) {
                                        if(isSelect){
                                            resultListAdapter.arrSelectedList.add(response);
                                        }else{
                                            resultListAdapter.arrSelectedList.remove(response);
                                        }
                                        if(isSelect) resultListAdapter.sparseSelectArray.put(position,true); else resultListAdapter.sparseSelectArray.delete(position);
                                        listResult.invalidateViews();
                                    }
                                });
                                listResultGrid.setAdapter(resultGridAdapter);
                            } else {
                                // Rows were appended to arrResultList above; refreshing makes the
                                // views pick them up.
                                notifyAdapter();
                            }
                            txtActionBarSubTitle.setVisibility(View.VISIBLE);
                            // Example: 20 rows with totalRecord 55 gives "Total (20)" on detail
                            // screens and "Total (20) out of 55" elsewhere, using the translated
                            // words.
                            switch (navigationType){
                                case MY_PURCHASE_DETAIL:
                                case MY_MEMO_DETAIL:
                                    txtActionBarSubTitle.setText(getResources().getString(R.string.Total)+" ("+arrResultList.size()+")");
                                    break;
                                default:
                                    txtActionBarSubTitle.setText(getResources().getString(R.string.Total)+" ("+arrResultList.size()+") "+getResources().getString(R.string.out_of)+" "+String.valueOf(totalRecord));
                                    break;
                            }
                        }else{
                            // No rows at all: the subtitle is emptied and hidden, and the views
                            // are refreshed to show the empty list.
                            txtActionBarSubTitle.setVisibility(View.GONE);
                            txtActionBarSubTitle.setText("");
                            notifyAdapter();
                        }
                    }else{
                        // On a failed reply the rows already shown are kept; only the subtitle is
                        // hidden.
                        txtActionBarSubTitle.setVisibility(View.GONE);
                    }
                    // Runs for every reply that passed the stale check, success or not, so the
                    // totals follow the current rows.
                    new SummaryCalculation(getActivity(), arrResultList,navigationType);
                }
            });
        }else{
            // resetData has already emptied the list, so going offline during a reload leaves
            // empty views and zeroed totals.
            txtActionBarSubTitle.setVisibility(View.GONE);
            new SummaryCalculation(getActivity(), arrResultList,navigationType);
            notifyAdapter();
        }
    }

    /**
     * Each adapter is refreshed only if it exists, so this is safe before the first reply.
     */
    private void notifyAdapter(){
        if (resultListAdapter != null) resultListAdapter.notifyDataSetChanged();
        if(resultGridAdapter !=null) resultGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnAddToSuccess() {
        clearSelection();
    }

    @Override
    public void OnDeleteToSuccess(App_Enum.AddRemoveType type) {
        // After a delete the rows may have changed, so the whole search is run again from the
        // first batch.
        resetData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 with RESULT_OK reloads; any other result leaves the current rows.
        if (requestCode == 1001) {
            if(resultCode == Activity.RESULT_OK){
               resetData();
            }
        }
    }
}
