/*
 * Runs a diamond price calculator screen: it loads shape, colour and clarity choices and today's
 * exchange rate from web services, then sends the chosen values with carat and discount to a rap
 * calculation service and shows the returned RMB and dollar amounts. onCreateView inflates the
 * layout, finds the views and calls init, which starts both loads and wires the buttons. The
 * choice lists are filled by the parameter callback and turned into adapters by setSearchData. The
 * calculate button only proceeds once those adapters exist. All results arrive in asynchronous
 * callbacks that write straight into the EditText fields.
 */
package com.velnelia.srdworld.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelia.srdworld.Adapter.DiamondImageAdapter;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVLimitSelectionAdapter;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel.ROW;
import com.velnelia.srdworld.Model.ResponseModel.TABLE;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiGetRapCalc;
import com.velnelia.srdworld.WebService.ApiGetSearchParameter;
import com.velnelia.srdworld.WebService.ApiGetTodayExchangeRate;

import java.util.ArrayList;
import java.util.List;

public class RapCalculatorFragment extends Fragment {

    private View rootView;
    private SwipeRefreshLayout loutSwipeRefresh;
    private RecyclerView listShape,listColor,listClarity;
    private EditText edtCarat,edtDiscount,edtExchangeRate,edtRMB,edtDollar;
    private LinearLayout loutBtnReset,loutBtnCalculate;

    /**
     * Filled only by the parameter callback, which appends to them, so they must be cleared before
     * any reload or every entry would appear twice.
     */
    private List<ROW> arrShapeList = new ArrayList<>();
    private List<ROW> arrColorList = new ArrayList<>();
    private List<ROW> arrClarityList = new ArrayList<>();

    private AppApplication appApplication;
    private DiamondImageAdapter adapterShape;
    /**
     * Stay null until the first parameter response with rows arrives; the calculate button and
     * resetData both check for null before touching them.
     */
    private PVLimitSelectionAdapter adapterColor,adapterClarity;

    private Utils utils = new Utils();
    /**
     * Rate sent to the calculation service; callGetRapCalc passes this value rather than the
     * edtExchangeRate text, so typing into that field does not change what is sent.
     */
    private String strExcRate = "";

    /**
     * Casts the host activity to AppCompatActivity, so the fragment needs an AppCompat host with a
     * support action bar, or the cast or the getSupportActionBar call fails.
     */
    private void actionBar() {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        TextView txtTitle = v.findViewById(R.id.txtActionBarTitle);
        txtTitle.setText(getResources().getString(R.string.Calculator));
        ((AppCompatActivity)getActivity()).getSupportActionBar().setCustomView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before findViewById runs, and the views must be found before init
        // attaches listeners and starts calls whose callbacks write to them.
        rootView = inflater.inflate(R.layout.fragment_rapcalculator, container, false);
        appApplication = (AppApplication) getActivity().getApplication();
        actionBar();
        findViewById();
        init();
        return rootView;
    }

    private void findViewById(){
        loutSwipeRefresh= rootView.findViewById(R.id.loutSwipeRefresh);
        listShape= rootView.findViewById(R.id.listShape);
        listColor= rootView.findViewById(R.id.listColor);
        listClarity= rootView.findViewById(R.id.listClarity);
        edtCarat= rootView.findViewById(R.id.edtCarat);
        edtDiscount= rootView.findViewById(R.id.edtDiscount);
        edtExchangeRate= rootView.findViewById(R.id.edtExchangeRate);
        edtRMB= rootView.findViewById(R.id.edtRMB);
        edtDollar= rootView.findViewById(R.id.edtDollar);
        loutBtnReset= rootView.findViewById(R.id.loutBtnReset);
        loutBtnCalculate= rootView.findViewById(R.id.loutBtnCalculate);
    }

    /**
     * Both requests start at once and their callbacks can return in either order, since neither
     * depends on the other.
     */
    private void init(){
        callGetSearchParameter();
        callGetTodayExchangeRate();

        // Turns off the pull gesture; the setRefreshing(false) calls in the callbacks still hide
        // the spinner whenever it is showing.
        loutSwipeRefresh.setEnabled(false);
        loutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the lists so the refetch below starts from empty rather than appending to
                // the old entries.
                arrShapeList.clear();
                arrColorList.clear();
                arrClarityList.clear();

                edtCarat.setText("");
                edtDiscount.setText("");
                edtExchangeRate.setText("");
                edtRMB.setText("");
                edtDollar.setText("");

                callGetSearchParameter();
                callGetTodayExchangeRate();
            }
        });

        loutBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetData();
            }
        });
        loutBtnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calculation runs only when the choices have loaded, carat is filled and no
                // selection title is an empty string. The old results are cleared first so a
                // failed call cannot leave stale amounts on screen.
                if(adapterShape!=null && adapterColor!=null && adapterClarity!=null && (adapterShape.strSelectedItemsTitle==null || !utils.isEmpty(adapterShape.strSelectedItemsTitle)) && (adapterColor.strSelectedItemsTitle==null || !utils.isEmpty(adapterColor.strSelectedItemsTitle)) && (adapterClarity.strSelectedItemsTitle==null || !utils.isEmpty(adapterClarity.strSelectedItemsTitle)) && !utils.isEmptyEdt(edtCarat,true)){
                    edtRMB.setText("");
                    edtDollar.setText("");
                    callGetRapCalc();
                }
            }
        });
    }

    /**
     * Sorts each returned row by its ParameterType, ignoring case, into the shape, colour or
     * clarity list; rows of any other type are skipped. Example: shape rows with ids 1, 5 and 7
     * give a list holding the id 1 row and the id 5 row relabelled as OTHER, while the id 7 row is
     * dropped.
     */
    private void callGetSearchParameter() {
        if(utils.checkInternetConnection(getActivity())){
            new ApiGetSearchParameter(getActivity(), new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(TABLE table, String status, String message, String alertTypeCode, boolean isError) {
                    if(status.equals("1") && !isError){
                        if(table!=null){
                            if(table.rOW!=null && table.rOW.size()>0){
                                // Lets only the first non-"1" shape become the OTHER entry; it is
                                // set false as soon as that entry is added.
                                boolean isOther = true;
                                for(int i=0;i<table.rOW.size();i++){
                                    ROW rowPojo = table.rOW.get(i);
                                    switch (table.rOW.get(i).ParameterType.toUpperCase()){
                                        case "SHAPE":
                                            // every shape other than id "1" is folded into a single OTHER entry
                                            if(rowPojo.ParameterValue_Id.equals("1")) {
                                                arrShapeList.add(rowPojo);
                                            }else if(isOther){
                                                isOther = false;
                                                // Overwrites fields of the received row object
                                                // itself instead of creating a new ROW.
                                                rowPojo.ParameterValue_Id = "0000";
                                                rowPojo.ParameterValue_Code = "OTHER";
                                                rowPojo.ParameterType = "SHAPE";
                                                rowPojo.SequenceNo = "2";
                                                // Stores the drawable resource id as decimal text in
                                                // ImagePath, not a file path or URL.
                                                rowPojo.ImagePath = String.valueOf(R.drawable.ic_other);
                                                arrShapeList.add(rowPojo);
                                            }
                                            break;
                                        case "COLOR":
                                            arrColorList.add(rowPojo);
                                            break;
                                        case "CLARITY":
                                            arrClarityList.add(rowPojo);
                                            break;
                                    }
                                }
                                // Reached only when rows came back; with an empty or failed
                                // response any existing adapters are left in place.
                                setSearchData();
                            }
                        }
                    }
                    // Hides the spinner whatever the outcome, success or failure.
                    loutSwipeRefresh.setRefreshing(false);
                }
            });
        }else{
            loutSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Upper-cases the shape title, then replaces every occurrence of ROUND with BR and OTHER with
     * PS. For example, "Round" becomes "ROUND" and then "BR". A blank discount is sent as "0". Any
     * failure, missing row or missing connection clears both result fields.
     */
    private void callGetRapCalc() {
        if(utils.checkInternetConnection(getActivity())){
            new ApiGetRapCalc(getActivity(),(adapterShape!=null ? adapterShape.strSelectedItemsTitle.toUpperCase().replaceAll("ROUND","BR").replaceAll("OTHER","PS") : ""),(adapterColor!=null ? adapterColor.strSelectedItemsTitle : ""),(adapterClarity!=null ? adapterClarity.strSelectedItemsTitle : ""),utils.getEdtVal(edtCarat),(!utils.isEmpty(utils.getEdtVal(edtDiscount)) ? utils.getEdtVal(edtDiscount) : "0"),strExcRate,appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(TABLE table, String status, String message, String alertTypeCode, boolean isError) {
                    if(status.equals("1") && !isError){
                        if(table!=null){
                            if(table.rOW!=null && table.rOW.size()>0){
                                // Only the first row is read. The cursor is then moved to the end
                                // of each field.
                                edtRMB.setText(table.rOW.get(0).RMBAMOUNT);
                                edtDollar.setText(table.rOW.get(0).AMOUNT);
                                edtRMB.setSelection(utils.getEdtVal(edtRMB).length());
                                edtDollar.setSelection(utils.getEdtVal(edtDollar).length());
                            }else{
                                edtRMB.setText("");
                                edtDollar.setText("");
                            }
                        }else{
                            edtRMB.setText("");
                            edtDollar.setText("");
                        }
                    }else{
                        edtRMB.setText("");
                        edtDollar.setText("");
                    }
                }
            });
        }else{
            edtRMB.setText("");
            edtDollar.setText("");
        }
    }

    /**
     * On success, stores the first row's ExcRate and shows it in its field. Any failed or empty
     * response clears strExcRate but leaves the field's text as it was, and without a connection
     * both are left unchanged.
     */
    private void callGetTodayExchangeRate() {
        if(utils.checkInternetConnection(getActivity())){
            new ApiGetTodayExchangeRate(getActivity(), new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(TABLE table, String status, String message, String alertTypeCode, boolean isError) {
                    if(status.equals("1") && !isError){
                        if(table!=null){
                            if(table.rOW!=null && table.rOW.size()>0){
                                strExcRate = table.rOW.get(0).ExcRate;
                                edtExchangeRate.setText(strExcRate);
                            }else{
                                strExcRate = "";
                            }
                        }else{
                            strExcRate = "";
                        }
                    }else{
                        strExcRate = "";
                    }
                }
            });
        }
    }

    /**
     * Builds a new adapter for each non-empty list, which also discards any earlier selection. The
     * shape grid's span count equals the number of shapes, so all shapes fit on one row. For
     * example, ROUND and OTHER give two columns.
     */
    private void setSearchData() {
        if(arrShapeList.size()!=0){
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),arrShapeList.size(),GridLayoutManager.VERTICAL,false);
            listShape.setLayoutManager(layoutManager);
            adapterShape = new DiamondImageAdapter(getActivity(), arrShapeList, true);
            listShape.setAdapter(adapterShape);
        }
        if(arrColorList.size()!=0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listColor.setLayoutManager(layoutManager);
            adapterColor = new PVLimitSelectionAdapter(getActivity(),arrColorList,true,null);
            listColor.setAdapter(adapterColor);
        }
        if(arrClarityList.size()!=0){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listClarity.setLayoutManager(layoutManager);
            adapterClarity = new PVLimitSelectionAdapter(getActivity(),arrClarityList,true,null);
            listClarity.setAdapter(adapterClarity);
        }
    }

    /**
     * Clears the selection maps and every text field. strExcRate is kept, so the next calculation
     * still sends the last fetched rate even though its field now looks blank.
     */
    private void resetData(){
        if(adapterShape!=null){
            listShape.smoothScrollToPosition(0);
            // Only mapSelect is cleared for the shape adapter; unlike clearMapAndAdapter,
            // strSelectedItems is not touched here.
            adapterShape.mapSelect.clear();
            adapterShape.notifyDataSetChanged();
        }
        clearMapAndAdapter(listColor,adapterColor);
        clearMapAndAdapter(listClarity,adapterClarity);

        edtCarat.setText("");
        edtDiscount.setText("");
        edtExchangeRate.setText("");
        edtRMB.setText("");
        edtDollar.setText("");
    }

    /**
     * Does nothing when the adapter is still null. Otherwise it scrolls the list back to the first
     * item, clears both the selection map and the joined selection string, and redraws the list.
     */
    private void clearMapAndAdapter(RecyclerView view, PVLimitSelectionAdapter adapter){
        if(adapter!=null){
            view.smoothScrollToPosition(0);
            adapter.mapSelect.clear();
            adapter.strSelectedItems = "";
            adapter.notifyDataSetChanged();
        }
    }

}
