/*
 * Lists either saved or recent searches, chosen by the NavigationType passed in the arguments,
 * with swipe-to-refresh. Each load clears the list, requests page pageNo, appends the returned
 * rows, builds a new adapter and shows the row count in the action bar subtitle. A delete reported
 * by the adapter and a swipe both start a full reload through resetData. Every reply path, and the
 * offline path, stops the refresh spinner.
 */
package com.velnelia.srdworld.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnelia.srdworld.Adapter.SavedRecentSearchAdapter;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiGetSavedRecentSearch;

import java.util.ArrayList;
import java.util.List;

public class SavedRecentSearchFragment extends Fragment {

    private View rootView;
    private AppApplication appApplication;

    /**
     * Read from the "NAVIGATIONTYPE" argument. If it is missing, this stays null and the title is
     * left unset.
     */
    private App_Enum.NavigationType navigationType;

    private RecyclerView listSavedRecentSearch;
    private List<ResponseModel.ROW> arrSavedRecentSearchList = new ArrayList<>();
    private SwipeRefreshLayout loutSwipeRefresh;
    /**
     * pageNo stays at 1 within this class, so each request asks for the first page. totalPage and
     * totalRecord are set from the reply's summary row.
     */
    private int pageNo = 1, preLast = 0, pageSize = 0, totalPage = 0, totalRecord = 0;
    private TextView txtActionBarSubTitle;

    private SavedRecentSearchAdapter savedRecentSearchAdapter;

    private Utils utils = new Utils();

    private void actionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        TextView txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        // Kept as a field because resetData and the API reply update this subtitle after the
        // action bar is built.
        txtActionBarSubTitle = view.findViewById(R.id.txtActionBarSubTitle);
        if (navigationType != null) {
            switch (navigationType) {
                case SAVED_SEARCH:
                    txtActionBarTitle.setText(getResources().getString(R.string.Saved_Search));
                    break;

                case RECENT_SEARCH:
                    txtActionBarTitle.setText(getResources().getString(R.string.Recent_Search));
                    break;
            }
        }

        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments, or the value has another type, the exception is caught and
        // navigationType stays null.
        try {
            navigationType = (App_Enum.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_savedrecentsearch, container, false);
        appApplication = (AppApplication)getActivity().getApplication();
        actionBar();
        findViewById(rootView);
        init();
        // Runs after actionBar, because resetData writes to txtActionBarSubTitle.
        resetData();
        return rootView;
    }

    private void findViewById(View view) {
        loutSwipeRefresh = view.findViewById(R.id.loutSwipeRefresh);
        listSavedRecentSearch = view.findViewById(R.id.listSavedRecentSearch);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        listSavedRecentSearch.setLayoutManager(linearLayoutManager);
    }

    private void init() {
        loutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
            }
        });
    }

    /**
     * Clearing before the fetch makes a refresh or a delete replace the list rather than add to
     * it. The notify call stops the old adapter from showing removed rows.
     */
    private void resetData() {
        arrSavedRecentSearchList.clear();
        if (savedRecentSearchAdapter != null)
            savedRecentSearchAdapter.notifyDataSetChanged();

        txtActionBarSubTitle.setText("");
        callGetSavedRecentSearch();
    }

    public void callGetSavedRecentSearch() {
        if (utils.checkInternetConnection(getActivity())) {
            new ApiGetSavedRecentSearch(getActivity(), navigationType, pageNo, appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE table, String RESPONSE_CODE, String RESPONSE_MSG, String ALERT_TYPE_CODE, boolean isError) {
                    // The user may have left the screen before the reply came.
                    if (!isAdded())
                        return;
                    // A failure code, an error flag or a null table goes to the else branch, which
                    // shows the emptied list with no subtitle.
                    if (!isError && RESPONSE_CODE.equals("1") && table != null) {
                        if (table.rOW1 != null) {
                            try {
                                // A value that is not a number is logged and leaves the earlier
                                // totals in place.
                                totalPage = Integer.parseInt(table.rOW1.TOTAL_PAGE);
                                totalRecord = Integer.parseInt(table.rOW1.TOTAL_RECORD);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Appends the rows, relying on resetData having cleared the list first.
                        if (table.rOW != null)
                            arrSavedRecentSearchList.addAll(table.rOW);

                        if (arrSavedRecentSearchList != null && arrSavedRecentSearchList.size() > 0) {
                            // A new adapter is built on each successful load rather than updating
                            // the existing one.
                            savedRecentSearchAdapter = new SavedRecentSearchAdapter(getActivity(), arrSavedRecentSearchList, navigationType, appApplication, utils, new App_Interface.OnAddDeleteInterface() {
                                @Override
                                public void OnDeleteToSuccess(App_Enum.AddRemoveType addRemoveType) {
                                    resetData();
                                }

                                @Override
                                public void OnAddToSuccess() {

                                }
                            });
                            listSavedRecentSearch.setAdapter(savedRecentSearchAdapter);

                            txtActionBarSubTitle.setVisibility(View.VISIBLE);
                            // Shows the number of rows loaded. For example, 12 rows give the Total
                            // string followed by " :  12".
                            txtActionBarSubTitle.setText(getResources().getString(R.string.Total) + " :  " + String.valueOf(arrSavedRecentSearchList.size()));
                        } else {
                            if (savedRecentSearchAdapter != null)
                                savedRecentSearchAdapter.notifyDataSetChanged();

                            txtActionBarSubTitle.setText("");
                        }
                    } else {
                        if (savedRecentSearchAdapter != null)
                            savedRecentSearchAdapter.notifyDataSetChanged();

                        txtActionBarSubTitle.setText("");
                    }
                    // Stops the spinner whether the reply succeeded or failed.
                    loutSwipeRefresh.setRefreshing(false);
                }
            });
        } else {
            // Offline, no request is sent. The list was already cleared by resetData, so the
            // notify call shows it empty.
            if (savedRecentSearchAdapter != null)
                savedRecentSearchAdapter.notifyDataSetChanged();

            txtActionBarSubTitle.setText("");
            loutSwipeRefresh.setRefreshing(false);
        }
    }
}
