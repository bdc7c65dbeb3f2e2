/*
 * Shows a list of purchase or memo records fetched from the server, filtered by a number and a
 * date range. onCreate reads the navigation type from the arguments. onCreateView then sets up the
 * action bar, binds the views and calls init, which sets the labels, wires the listeners and
 * starts the first load. Search and Reset rebuild the shared filter map and call resetData, which
 * clears the list and page counters before calling callMyPurchase. Its callback appends the
 * returned rows to the shared list, then either builds the adapter or refreshes it, and shows the
 * row count in the action bar subtitle.
 */
package com.velnelia.srdworld.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelia.srdworld.Adapter.MyPurchaseAdapter;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVRangeDatePickerDialog;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiMyPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyPurchaseFragment extends Fragment {
    private View rootView;
    private TextView txtActionBarSubTitle;
    /**
     * Chooses between the purchase and memo wording and is passed to both the API call and the
     * adapter; the switches only handle MY_PURCHASE and MY_MEMO, so any other value leaves the
     * titles and labels unset.
     */
    private App_Enum.NavigationType navigationType;
    private AppApplication appApplication;

    // View Object
    RelativeLayout mainPurchaseLayout;
    ImageView imgEmpty;
    private RecyclerView rvMyPurchase;
    private TextView txtTitleOrderMemoNo, txtTitleOrderMemoDate;
    private EditText edtOrderNo, edtOrderDateFrom, edtOrderDateTo;
    private Button btnReset, btnSearch;

    // Adapter
    private MyPurchaseAdapter myPurchaseAdapter;

    // Other
    private List<ResponseModel.ROW> arrMyPurchaseList = new ArrayList<>();
    /**
     * Filter sent with each request; it is empty for the first load and after Reset, and Search
     * fills all three keys.
     */
    public Map<String, String> mapFilterData = new HashMap<>();
    /**
     * Paging state: pageNo starts at 1 and resetData puts it back there, while pageSize, totalPage
     * and totalRecord are copied from the paging row of each successful reply.
     */
    private int pageNo = 1, preLast = 0, pageSize = 0, totalPage = 0, totalRecord = 0;
    private Utils utils = new Utils();

    // Method
    private void actionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);

        TextView txtActionBarTitle = v.findViewById(R.id.txtActionBarTitle);
        txtActionBarSubTitle = v.findViewById(R.id.txtActionBarSubTitle);

        // There is no default case, so the title text is only set for the two handled types.
        switch (navigationType) {
            case MY_PURCHASE:
                txtActionBarTitle.setText(getResources().getString(R.string.My_Purchase));
                break;
            case MY_MEMO:
                txtActionBarTitle.setText(getResources().getString(R.string.My_Memo));
                break;
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must have set an arguments bundle holding the navigation type under
        // "NAVIGATIONTYPE", or getArguments returns null and this line throws.
        navigationType = (App_Enum.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mypurchase, container, false);
        // The application object supplies the parameter key names used in the filter map.
        appApplication = (AppApplication) getActivity().getApplication();
        // actionBar must run before any request starts because it assigns txtActionBarSubTitle,
        // which every API outcome writes to.
        actionBar();

        findViewById();
        // init uses the views bound just above and starts the first request, so this order
        // matters.
        init();

        return rootView;
    }

    private void findViewById() {
        mainPurchaseLayout = rootView.findViewById(R.id.mainPurchaseLayout);
        imgEmpty = rootView.findViewById(R.id.imgEmpty);

        rvMyPurchase = rootView.findViewById(R.id.rvMyPurchase);
        rvMyPurchase.setLayoutManager(new LinearLayoutManager(getActivity()));

        txtTitleOrderMemoNo = rootView.findViewById(R.id.txtTitleOrderMemoNo);
        txtTitleOrderMemoDate = rootView.findViewById(R.id.txtTitleOrderMemoDate);

        edtOrderNo = rootView.findViewById(R.id.edtOrderNo);
        edtOrderDateFrom = rootView.findViewById(R.id.edtOrderDateFrom);
        edtOrderDateTo = rootView.findViewById(R.id.edtOrderDateTo);

        btnReset = rootView.findViewById(R.id.btnReset);
        btnSearch = rootView.findViewById(R.id.btnSearch);

    }

    private void init() {
        switch (navigationType) {
            case MY_PURCHASE:
                txtTitleOrderMemoNo.setText(getResources().getString(R.string.Order_No) + " : ");
                txtTitleOrderMemoDate.setText(getResources().getString(R.string.Order_Date) + " : ");
                break;
            case MY_MEMO:
                txtTitleOrderMemoNo.setText(getResources().getString(R.string.Memo_No) + " : ");
                txtTitleOrderMemoDate.setText(getResources().getString(R.string.Memo_Date) + " : ");
                break;
        }

        // The first load runs with an empty filter map, so the server returns unfiltered records.
        resetData();

        edtOrderDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker gets the from field as its target and the to field as its partner,
                // tagged "From"; the to handler passes them swapped and tagged "To".
                new PVRangeDatePickerDialog(getActivity(), edtOrderDateFrom, edtOrderDateTo, "From");
            }
        });

        edtOrderDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to-date picker only opens once utils reports the from field as not empty, so
                // a range always starts with a from date.
                if (!utils.isEmptyEdt(edtOrderDateFrom, false)) {
                    new PVRangeDatePickerDialog(getActivity(), edtOrderDateTo, edtOrderDateFrom, "To");
                }
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears the fields and the filter map before reloading, so the next request
                // is unfiltered again.
                edtOrderNo.setText("");
                edtOrderDateFrom.setText("");
                edtOrderDateTo.setText("");

                mapFilterData.clear();
                resetData();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map is cleared first so no stale key survives; all three keys are then put
                // even when a field is blank, carrying whatever getEdtVal returns.
                mapFilterData.clear();
                mapFilterData.put(appApplication.P_OrderMemoNo, utils.getEdtVal(edtOrderNo));
                mapFilterData.put(appApplication.P_FromDate, utils.getEdtVal(edtOrderDateFrom));
                mapFilterData.put(appApplication.P_ToDate, utils.getEdtVal(edtOrderDateTo));

                resetData();
            }
        });

    }

    private void resetData() {
        // Going back to page 1 makes the callback build a new adapter instead of only refreshing
        // the old one.
        pageNo = 1;
        preLast = 0;
        // Clearing the list and notifying the adapter removes the old rows at once, before the
        // reply arrives.
        arrMyPurchaseList.clear();
        if (myPurchaseAdapter != null) {
            myPurchaseAdapter.notifyDataSetChanged();
        }
        callMyPurchase();
    }


    //---------------API--------------\\
    private void callMyPurchase() {
        // Without a connection no request is made; the list stays as resetData cleared it and the
        // subtitle is hidden.
        if (utils.checkInternetConnection(getActivity())) {
            new ApiMyPurchase(getActivity(), pageNo, mapFilterData, navigationType, appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE table, String strStatus, String strMessage, String strAlertTypeCode, boolean isError) {
                    // The user may have left the screen before the reply came.
                    if (!isAdded()) {
                        return;
                    }
                    // Rows are added only when the status is "1", there is no error and a
                    // table came back. Any other reply hides the subtitle and keeps whatever list
                    // is already shown.
                    if (strStatus.equals("1") && !isError && table != null) {

                        if (table != null && table.rOW != null) {
                            arrMyPurchaseList.addAll(table.rOW);
                        }

                        // The paging row carries its numbers as strings; a bad value throws, the
                        // stack trace is printed, and the values not yet parsed keep their old
                        // numbers. For example, if PAGESIZE parses but TOTAL_PAGE does not,
                        // pageSize changes while totalPage and totalRecord stay as they were.
                        if (table.rOW1 != null) {
                            try {
                                pageSize = Integer.parseInt(table.rOW1.PAGESIZE);
                                totalPage = Integer.parseInt(table.rOW1.TOTAL_PAGE);
                                totalRecord = Integer.parseInt(table.rOW1.TOTAL_RECORD);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (arrMyPurchaseList != null && arrMyPurchaseList.size() > 0) {
                            // On page 1 a new adapter is built over arrMyPurchaseList and
                            // attached; later pages only notify the existing adapter.
                            if (pageNo == 1) {
                                myPurchaseAdapter = new MyPurchaseAdapter(getActivity(), arrMyPurchaseList, navigationType, appApplication, utils);
                                rvMyPurchase.setAdapter(myPurchaseAdapter);
                            } else {
                                if (myPurchaseAdapter != null) {
                                    myPurchaseAdapter.notifyDataSetChanged();
                                }
                            }

                            txtActionBarSubTitle.setVisibility(View.VISIBLE);
                            // The count is the number of rows held in the list, not TOTAL_RECORD;
                            // with 20 rows it reads as the Total string followed by " (20)".
                            txtActionBarSubTitle.setText(getResources().getString(R.string.Total) + " (" + arrMyPurchaseList.size() + ")");

                        } else {
                            // A successful reply with no rows hides and empties the subtitle, and
                            // notifying the adapter shows the cleared list.
                            txtActionBarSubTitle.setVisibility(View.GONE);
                            txtActionBarSubTitle.setText("");

                            if (myPurchaseAdapter != null) {
                                myPurchaseAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {
                        // A failed or error reply leaves the list as it is and only hides the
                        // subtitle.
                        txtActionBarSubTitle.setVisibility(View.GONE);
                        if (myPurchaseAdapter != null) {
                            myPurchaseAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });

        } else {
            txtActionBarSubTitle.setVisibility(View.GONE);
            if (myPurchaseAdapter != null) {
                myPurchaseAdapter.notifyDataSetChanged();
            }
        }
    }


}
