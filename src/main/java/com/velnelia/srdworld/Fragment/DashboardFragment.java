/*
 * Fetches per-section counts from the server and shows them as a list of seven dashboard tiles,
 * each tied to an App_Enum.NavigationType. onCreateView sets the action-bar title, binds the
 * RecyclerView and starts ApiGetDashboardCount. The callback appends the reply rows to
 * arrDashBoardCountList and builds the tiles, taking each badge from getDashboardCount, which
 * searches that same list by TYPE. The rows must therefore be added before the tiles are built.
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
import android.widget.TextView;

import com.velnelia.srdworld.Adapter.DashboardAdapter;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.DashboardModel;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiGetDashboardCount;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends Fragment {

    private View rootView;
    private AppApplication appApplication;
    private Utils utils = new Utils();
    private RecyclerView rvDashboard;

    private void actionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        TextView txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.Dashboard));

        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        appApplication = (AppApplication) getActivity().getApplication();

        actionBar();
        findViewById();
        init();
        return rootView;
    }

    private void init() {
        callGetDashboardCount();
    }

    private void findViewById() {
        rvDashboard = rootView.findViewById(R.id.rvDashboard);
    }

    /**
     * Without a connection no request is made and the RecyclerView keeps no adapter, so the
     * dashboard stays empty.
     */
    private void callGetDashboardCount() {
        if (utils.checkInternetConnection(getActivity())) {
            new ApiGetDashboardCount(getActivity(), appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE res, String status, String message, String alert_type_code, boolean isError) {
                    // The user may have left the dashboard before the reply came.
                    if (!isAdded())
                        return;
                    if (status.equals("1") && !isError) {
                        // Rows are appended and the list is never cleared, so if this callback
                        // runs again on the same fragment, earlier rows stay in front.
                        // getDashboardCount then still returns the first matching row's count.
                        arrDashBoardCountList.addAll(res.rOW);
                    }
                    // Tiles are built only when at least one count row exists, so a failed or
                    // empty reply leaves the whole list blank, including the Calculator and
                    // Rapaport tiles that need no count.
                    if (arrDashBoardCountList.size() > 0) {
                        // Each count tile takes its badge text from getDashboardCount with an
                        // uppercase key; Calculator and Rapaport get "" because they have no
                        // server count.
                        DashboardModel[] dashboard = new DashboardModel[]{
                                new DashboardModel(getActivity().getResources().getString(R.string.White_Diamond_Inventory), getDashboardCount("INVENTORY"), R.drawable.diamond, App_Enum.NavigationType.SEARCH),
                                new DashboardModel(getActivity().getResources().getString(R.string.Parcel_Stock), getDashboardCount("PARCELSTOCK"), R.drawable.diamond, App_Enum.NavigationType.RESULT_PARCEL),
                                new DashboardModel(getActivity().getResources().getString(R.string.My_Cart), getDashboardCount("CART"), R.drawable.cart, App_Enum.NavigationType.MY_CART),
                                new DashboardModel(getActivity().getResources().getString(R.string.My_Purchase), getDashboardCount("ORDER"), R.drawable.gift_box, App_Enum.NavigationType.MY_PURCHASE),
                                new DashboardModel(getActivity().getResources().getString(R.string.My_Memo), getDashboardCount("MEMO"), R.drawable.icn_nav_my_memo, App_Enum.NavigationType.MY_MEMO),
                                new DashboardModel(getActivity().getResources().getString(R.string.Calculator), "", R.drawable.icn_nav_calculator, App_Enum.NavigationType.RAP_CALCULATOR),
                                new DashboardModel(getActivity().getResources().getString(R.string.Rapaport), "", R.drawable.icn_nav_rapaport, App_Enum.NavigationType.RAPAPORT)};

                        DashboardAdapter dashboardAdapter = new DashboardAdapter(getActivity(), dashboard);
                        rvDashboard.setHasFixedSize(true);
                        rvDashboard.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rvDashboard.setAdapter(dashboardAdapter);
                    }
                }
            });
        }
    }

    /**
     * Filled only by the dashboard-count callback and read by getDashboardCount; it starts empty.
     */
    private List<ResponseModel.ROW> arrDashBoardCountList = new ArrayList<>();

    /**
     * Returns the count of the first row whose TYPE matches, as text, or "" when there is no
     * match, an empty CNT or a count of zero or less. For example, a row {TYPE "cart", CNT "3"}
     * gives "3" for "CART", while CNT "0" gives "". CNT must be an integer string, or
     * Integer.parseInt throws NumberFormatException.
     */
    private String getDashboardCount(String type) {
        int cnt = 0;
        if (arrDashBoardCountList != null && arrDashBoardCountList.size() > 0) {
            for (int i = 0; i < arrDashBoardCountList.size(); i++) {
                String rowType = arrDashBoardCountList.get(i).TYPE;
                if (!utils.isEmpty(rowType)) {
                    // Only rowType is upper-cased, so callers must pass type already in uppercase
                    // for a match.
                    if (rowType.toUpperCase().equals(type)) {
                        if (!utils.isEmpty(arrDashBoardCountList.get(i).CNT)) {
                            cnt = Integer.parseInt(arrDashBoardCountList.get(i).CNT);
                        }
                        // Returns at the first matching row, so later rows with the same TYPE are
                        // never looked at.
                        return cnt > 0 ? String.valueOf(cnt) : "";
                    }
                }
            }
        }
        return "";
    }
}
