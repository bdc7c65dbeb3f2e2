/*
 * Shows a stone search form whose option groups come from the server, and turns the user's choices
 * into a search XML string kept on the application object. init starts ApiGetSearchParameter. Its
 * rows are filed into per-group lists by ParameterType, and setSearchData builds an adapter for
 * each non-empty group. In saved or recent update mode, setSavedRecentData then marks the stored
 * choices. Search, save and update all call setSelectedSearchData, which reads the adapters and
 * text fields and stores the XML in appApplication.mapSelectedData. Pull-to-refresh empties the
 * shared lists and appApplication.arrSortingList before reloading, because the loader only
 * appends.
 */
package com.velnelia.srdworld.Fragment;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelia.srdworld.Adapter.DiamondImageAdapter;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVLimitSelectionAdapter;
import com.velnelia.srdworld.Custom.PVSingleMultiSelectionDialog;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.PVNavigationActivity;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiAddUpdateSavedSearch;
import com.velnelia.srdworld.WebService.ApiGetSearchParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one row list and, once data arrives, one adapter per option group. An adapter stays null
 * for any group the server sent no rows for, so every later use of the adapters checks for null
 * first.
 */
public class DiamondSearchFragment extends Fragment {

    private View rootView;
    /**
     * Helper used for empty checks, for reading EditText text and for the connectivity check made
     * before each API call.
     */
    private Utils utils = new Utils();
    /**
     * Read from the NAVIGATIONTYPE argument in onCreate and null when no arguments were given.
     * SAVED_UPDATE_SEARCH relabels the save button, pre-fills the search name and sends the stored
     * search id. It and RECENT_UPDATE_SEARCH both make the loader fill the form from
     * appApplication.mapSavedRecentData.
     */
    private App_Enum.NavigationType navigationType;

    /**
     * Its text is also used as the title of the save dialog, so relabelling it in findViewById
     * changes that title too.
     */
    private TextView txtSaveUpdateSearch;
    private SwipeRefreshLayout loutSwipeRefresh;
    /**
     * The code toggles loutSizeFromTo and loutSizeMulti as a pair. setSelectedSearchData reads the
     * from/to fields while loutSizeFromTo is visible and the multi-size list otherwise, so this
     * visibility decides which size elements are sent.
     */
    private LinearLayout loutSizeFromTo, loutSizeMulti, loutBtnSavedUpdateSearch, loutBtnReset, loutBtnSearch;
    private RelativeLayout loutSizeCloseBtn, loutSizePlusBtn;
    private EditText edtSizeFrom, edtSizeTo, edtSizeMulti, edtPacketNo, edtReportNo, edtPricePerCtsFrom, edtPricePerCtsTo, edtAmountFrom, edtAmountTo,
            edtDiscountFrom, edtDiscountTo, edtLengthFrom, edtLengthTo, edtWidthFrom, edtWidthTo, edtHeightFrom, edtHeightTo, edtTablePerFrom, edtTablePerTo,
            edtDepthPerFrom, edtDepthPerTo;

    /**
     * Carries the shape choice in its mapSelect and strSelectedItems. It is null until the server
     * returns at least one SHAPE row.
     */
    private DiamondImageAdapter adapterShape;
    /**
     * Each adapter keeps a mapSelect of list position to selected flag and a strSelectedItems
     * string that goes into the search XML. STATUS and BGM send strSelectedItemsTitle instead.
     */
    private PVLimitSelectionAdapter adapterColor, adapterClarity, adapterCut, adapterPolish, adapterSymmetry, adapterFlour, adapterLab, adapterLocation, adapterMilky,
            adapterBrown, adapterEyeclean, adapterTinge, adapterStatus, adapterBGM;

    /**
     * Bound once in findViewById. A list only gets a layout manager and adapter when its group has
     * rows.
     */
    private RecyclerView listShape, listColor, listClarity, listCut, listPolish, listSymmetry, listFluor, listLocation, listLab, listMilky, listBrown, listEyeclean,
            listTinge, listStatus, listBGM;

    /**
     * Per-group rows from the search parameter response. callGetSearchParameter only appends to
     * these lists, so onRefresh empties them before each reload.
     */
    private List<ResponseModel.ROW> arrShapeList = new ArrayList<>();
    private List<ResponseModel.ROW> arrColorList = new ArrayList<>();
    private List<ResponseModel.ROW> arrSizeList = new ArrayList<>();
    /**
     * SIZEGROUP rows turned into Element title/id pairs for the multi-size dialog. The plus button
     * does nothing while this list is empty.
     */
    private List<Element> arrSizeDialogList = new ArrayList<>();
    private List<ResponseModel.ROW> arrClarityList = new ArrayList<>();
    private List<ResponseModel.ROW> arrCutList = new ArrayList<>();
    private List<ResponseModel.ROW> arrPolishList = new ArrayList<>();
    private List<ResponseModel.ROW> arrSymmetryList = new ArrayList<>();
    private List<ResponseModel.ROW> arrFlourList = new ArrayList<>();
    private List<ResponseModel.ROW> arrLocationList = new ArrayList<>();
    private List<ResponseModel.ROW> arrLabList = new ArrayList<>();
    private List<ResponseModel.ROW> arrMilkyList = new ArrayList<>();
    private List<ResponseModel.ROW> arrBrownList = new ArrayList<>();
    private List<ResponseModel.ROW> arrEyecleanList = new ArrayList<>();
    private List<ResponseModel.ROW> arrTingeList = new ArrayList<>();
    private List<ResponseModel.ROW> arrStatusList = new ArrayList<>();
    private List<ResponseModel.ROW> arrBGMList = new ArrayList<>();

    /**
     * Application object shared with other screens. It carries arrSortingList, the built search
     * XML in mapSelectedData and the saved or recent search in mapSavedRecentData.
     */
    private AppApplication appApplication;

    /**
     * Replaces the host's action bar content with a custom view titled with the inventory string.
     * It casts the activity to AppCompatActivity and expects a support action bar to be present.
     */
    private void actionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View viewActionBar = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        TextView txtActionBarTitle = viewActionBar.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.White_Diamond_Inventory));


        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(viewActionBar);
    }

    /**
     * Reads the navigation type before the view exists, so findViewById and the later callbacks
     * can branch on it. When arguments are missing, getArguments() returns null and the
     * NullPointerException is caught. navigationType then stays null, which matches none of the
     * update branches and behaves like a plain new search.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            navigationType = (App_Enum.NavigationType) getArguments().getSerializable("NAVIGATIONTYPE");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters. appApplication must be set before init, because init writes
     * arrSortingList on it. findViewById must bind the views before init attaches listeners and
     * starts the parameter load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_diamondsearch, container, false);

        appApplication = (AppApplication) getActivity().getApplication();

        actionBar();
        findViewById();
        init();

        return rootView;
    }

    /**
     * Works only on the inflated rootView, so it must run after inflation. It also relabels the
     * save button for saved-search update mode.
     */
    private void findViewById() {
        loutSwipeRefresh = rootView.findViewById(R.id.loutSwipeRefresh);

        listShape = rootView.findViewById(R.id.listShape);
        listColor = rootView.findViewById(R.id.listColor);
        listClarity = rootView.findViewById(R.id.listClarity);
        listCut = rootView.findViewById(R.id.listCut);
        listPolish = rootView.findViewById(R.id.listPolish);
        listSymmetry = rootView.findViewById(R.id.listSymmetry);
        listFluor = rootView.findViewById(R.id.listFluor);
        listLocation = rootView.findViewById(R.id.listLocation);
        listLab = rootView.findViewById(R.id.listLab);
        listMilky = rootView.findViewById(R.id.listMilky);
        listBrown = rootView.findViewById(R.id.listBrown);
        listEyeclean = rootView.findViewById(R.id.listEyeclean);
        listTinge = rootView.findViewById(R.id.listTinge);
        listStatus = rootView.findViewById(R.id.listStatus);
        listBGM = rootView.findViewById(R.id.listBGM);

        loutSizeFromTo = rootView.findViewById(R.id.loutSizeFromTo);
        loutSizeMulti = rootView.findViewById(R.id.loutSizeMulti);

        loutSizePlusBtn = rootView.findViewById(R.id.loutSizePlusBtn);
        loutSizeCloseBtn = rootView.findViewById(R.id.loutSizeCloseBtn);

        edtSizeFrom = rootView.findViewById(R.id.edtSizeFrom);
        edtSizeTo = rootView.findViewById(R.id.edtSizeTo);
        edtSizeMulti = rootView.findViewById(R.id.edtSizeMulti);
        edtPacketNo = rootView.findViewById(R.id.edtPacketNo);
        edtReportNo = rootView.findViewById(R.id.edtReportNo);
        edtPricePerCtsFrom = rootView.findViewById(R.id.edtPricePerCtsFrom);
        edtPricePerCtsTo = rootView.findViewById(R.id.edtPricePerCtsTo);
        edtAmountFrom = rootView.findViewById(R.id.edtAmountFrom);
        edtAmountTo = rootView.findViewById(R.id.edtAmountTo);
        edtDiscountFrom = rootView.findViewById(R.id.edtDiscountFrom);
        edtDiscountTo = rootView.findViewById(R.id.edtDiscountTo);
        edtLengthFrom = rootView.findViewById(R.id.edtLengthFrom);
        edtLengthTo = rootView.findViewById(R.id.edtLengthTo);
        edtWidthFrom = rootView.findViewById(R.id.edtWidthFrom);
        edtWidthTo = rootView.findViewById(R.id.edtWidthTo);
        edtHeightFrom = rootView.findViewById(R.id.edtHeightFrom);
        edtHeightTo = rootView.findViewById(R.id.edtHeightTo);
        edtTablePerFrom = rootView.findViewById(R.id.edtTablePerFrom);
        edtTablePerTo = rootView.findViewById(R.id.edtTablePerTo);
        edtDepthPerFrom = rootView.findViewById(R.id.edtDepthPerFrom);
        edtDepthPerTo = rootView.findViewById(R.id.edtDepthPerTo);

        loutBtnSavedUpdateSearch = rootView.findViewById(R.id.loutBtnSavedUpdateSearch);
        txtSaveUpdateSearch = rootView.findViewById(R.id.txtSaveUpdateSearch);
        loutBtnReset = rootView.findViewById(R.id.loutBtnReset);
        loutBtnSearch = rootView.findViewById(R.id.loutBtnSearch);

        if (navigationType == App_Enum.NavigationType.SAVED_UPDATE_SEARCH)
            txtSaveUpdateSearch.setText(getResources().getString(R.string.Saved_Search_Update));
    }

    /**
     * Attaches the refresh and button listeners and starts the first parameter load right away, so
     * the chip groups appear once the response arrives.
     */
    private void init() {
        loutSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every list is emptied because callGetSearchParameter appends rows, and without
                // this a second load would show each option twice. arrSortingList gets a fresh
                // list for the same reason, since SORT rows are appended to it.
                arrShapeList.clear();
                arrColorList.clear();
                arrSizeList.clear();
                arrSizeDialogList.clear();
                arrClarityList.clear();
                arrFlourList.clear();
                arrCutList.clear();
                arrPolishList.clear();
                arrSymmetryList.clear();
                arrLabList.clear();
                arrLocationList.clear();
                arrMilkyList.clear();
                arrBrownList.clear();
                arrTingeList.clear();
                arrEyecleanList.clear();
                arrStatusList.clear();
                arrBGMList.clear();

                appApplication.arrSortingList = new ArrayList<>();

                callGetSearchParameter();
            }
        });

        // A fresh sorting list before the first load, because the list lives on the application
        // object and could still hold rows from an earlier load.
        appApplication.arrSortingList = new ArrayList<>();
        callGetSearchParameter();

        loutSizePlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //size multi select
                if (arrSizeDialogList.size() != 0) {
                    // The dialog opens only once SIZEGROUP rows have arrived. edtSizeMulti is
                    // handed to it, and onDone then decides the layout from that field's text.
                    new PVSingleMultiSelectionDialog(getActivity(), arrSizeDialogList, edtSizeMulti, false, false,
                            new App_Interface.OnSheetDialogClickInterface() {
                                @Override
                                public void onDone(List<Element> mList) {
                                    // If sizes were picked, the multi row replaces the from/to
                                    // row; otherwise the range row comes back.
                                    // setSelectedSearchData later uses this visibility to choose
                                    // between CARATLIST and FROMSIZE/TOSIZE.
                                    if (!utils.isEmpty(utils.getEdtVal(edtSizeMulti))) {
                                        loutSizeMulti.setVisibility(View.VISIBLE);
                                        loutSizeFromTo.setVisibility(View.GONE);
                                    } else {
                                        loutSizeMulti.setVisibility(View.GONE);
                                        loutSizeFromTo.setVisibility(View.VISIBLE);
                                    }
                                }

                                // Cancelling leaves both the size text and the visible row as they
                                // were.
                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });

        loutSizeCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*size multi remove*/
                edtSizeMulti.setText("");
                // After clearing the chosen sizes, the form returns to range mode, so the next
                // search reads the from/to fields.
                loutSizeMulti.setVisibility(View.GONE);
                loutSizeFromTo.setVisibility(View.VISIBLE);
            }
        });

        loutBtnSavedUpdateSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for a name, then saves or updates the search through
                // callAddUpdateSavedSearch.
                savedSearchDialog();
            }
        });

        loutBtnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetData();
            }
        });

        loutBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the XML into appApplication.mapSelectedData before the result screen
                // starts, so it holds the current choices at that point. Only the navigation type
                // and back-button extras travel on the Intent.
                setSelectedSearchData();
                getActivity().startActivity(new Intent(getActivity(), PVNavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", App_Enum.NavigationType.RESULT_WHITE)
                        .putExtra("NAVIGATIONBTNTYPE", App_Enum.NavigationBtnType.NAV_BACK));
            }
        });


    }

    /**
     * Without a connection no request is made and only the refresh spinner is stopped. Otherwise
     * the response arrives in OnAPIResponseExecute, where rows are filed by group and the chip
     * lists are built.
     */
    private void callGetSearchParameter() {
        if (utils.checkInternetConnection(getActivity())) {
            new ApiGetSearchParameter(getActivity(), new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE responseTable, String responseCode, String responseMsg, String alertTypeCode, boolean isError) {
                    // Rows are used only when the code is "1", isError is false and the table has
                    // at least one row. Any other response leaves the lists as they are, which
                    // after a refresh means empty.
                    if (responseCode.equals("1") && !isError) {
                        if (responseTable != null) {
                            if (responseTable.rOW != null && responseTable.rOW.size() > 0) {
                                for (int i = 0; i < responseTable.rOW.size(); i++) {
                                    ResponseModel.ROW item = responseTable.rOW.get(i);
                                    // ParameterType is matched by upper-casing it, so case does
                                    // not matter; a type with no case here is dropped. Example: a
                                    // row with ParameterType "Color" becomes "COLOR" and goes to
                                    // arrColorList.
                                    switch (responseTable.rOW.get(i).ParameterType.toUpperCase()) {
                                        case "SHAPE":
                                            arrShapeList.add(item);
                                            break;
                                        case "SIZEGROUP":
                                            // SIZEGROUP rows are not kept as rows. Only their
                                            // code, as the title, and their id go into an Element
                                            // for the multi-size dialog.
                                            Element elementData = new Element();
                                            elementData.setTitle(item.ParameterValue_Code);
                                            elementData.setTitleID(item.ParameterValue_Id);

                                            arrSizeDialogList.add(elementData);
                                            break;
                                        case "COLOR":
                                            arrColorList.add(item);
                                            break;
                                        case "CLARITY":
                                            arrClarityList.add(item);
                                            break;
                                        case "CUT":
                                            arrCutList.add(item);
                                            break;
                                        case "POLISH":
                                            arrPolishList.add(item);
                                            break;
                                        case "SYMMETRY":
                                            arrSymmetryList.add(item);
                                            break;
                                        case "FLUORESCENCE":
                                            arrFlourList.add(item);
                                            break;
                                        case "LAB":
                                            arrLabList.add(item);
                                            break;
                                        case "LOCATION":
                                            arrLocationList.add(item);
                                            break;
                                        case "MILKY":
                                            arrMilkyList.add(item);
                                            break;
                                        case "BROWN":
                                            arrBrownList.add(item);
                                            break;
                                        case "EYECLEAN":
                                            arrEyecleanList.add(item);
                                            break;
                                        case "TINGE":
                                            arrTingeList.add(item);
                                            break;
                                        case "WEBSTATUS":
                                            arrStatusList.add(item);
                                            break;
                                        case "BGM":
                                            arrBGMList.add(item);
                                            break;
                                        case "SORT":
                                            // SORT rows go to the application-wide list held on
                                            // appApplication, not to a list in this fragment.
                                            appApplication.arrSortingList.add(item);
                                            break;
                                    }
                                }

                                // Adapters are built first because setSavedRecentData writes into
                                // their mapSelect. Running it earlier would find null adapters and
                                // skip every chip group.
                                setSearchData();
                                if (navigationType == App_Enum.NavigationType.SAVED_UPDATE_SEARCH || navigationType == App_Enum.NavigationType.RECENT_UPDATE_SEARCH)
                                    setSavedRecentData();
                            }
                        }
                    }

                    // Stops the spinner after every response, including failed or empty ones.
                    loutSwipeRefresh.setRefreshing(false);
                }
            });
        } else {
            loutSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Creates a fresh layout manager and adapter for each group that has rows. A group with no
     * rows gets no new adapter, so its field stays null on a first load. Shapes use a vertical
     * five-column grid, and every other group is a single horizontal row.
     */
    private void setSearchData() {
        if (arrShapeList.size() != 0) {
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 5, LinearLayoutManager.VERTICAL, false);
            listShape.setLayoutManager(manager);
            // This adapter owns the mapSelect that resetData clears and setSavedRecentData fills
            // for shapes.
            adapterShape = new DiamondImageAdapter(getActivity(), arrShapeList, false);
            listShape.setAdapter(adapterShape);
        }

        if (arrColorList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listColor.setLayoutManager(manager);
            // Color and clarity pass true as the third argument and no click callback. Cut, polish
            // and symmetry get a callback from onSearchClickRawInterface, and the remaining groups
            // pass false and null.
            adapterColor = new PVLimitSelectionAdapter(getActivity(), arrColorList, true, null);
            listColor.setAdapter(adapterColor);
        }

        if (arrClarityList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listClarity.setLayoutManager(manager);
            adapterClarity = new PVLimitSelectionAdapter(getActivity(), arrClarityList, true, null);
            listClarity.setAdapter(adapterClarity);
        }

        if (arrCutList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listCut.setLayoutManager(manager);
            adapterCut = new PVLimitSelectionAdapter(getActivity(), arrCutList, false, onSearchClickRawInterface(arrCutList, listCut));
            listCut.setAdapter(adapterCut);
        }

        if (arrPolishList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listPolish.setLayoutManager(manager);
            adapterPolish = new PVLimitSelectionAdapter(getActivity(), arrPolishList, false, onSearchClickRawInterface(arrPolishList, listPolish));
            listPolish.setAdapter(adapterPolish);
        }

        if (arrSymmetryList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listSymmetry.setLayoutManager(manager);
            adapterSymmetry = new PVLimitSelectionAdapter(getActivity(), arrSymmetryList, false, onSearchClickRawInterface(arrSymmetryList, listSymmetry));
            listSymmetry.setAdapter(adapterSymmetry);
        }

        if (arrFlourList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listFluor.setLayoutManager(manager);
            adapterFlour = new PVLimitSelectionAdapter(getActivity(), arrFlourList, false, null);
            listFluor.setAdapter(adapterFlour);
        }

        if (arrLabList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listLab.setLayoutManager(manager);
            adapterLab = new PVLimitSelectionAdapter(getActivity(), arrLabList, false, null);
            listLab.setAdapter(adapterLab);
        }

        if (arrLocationList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listLocation.setLayoutManager(manager);
            adapterLocation = new PVLimitSelectionAdapter(getActivity(), arrLocationList, false, null);
            listLocation.setAdapter(adapterLocation);
        }

        if (arrMilkyList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listMilky.setLayoutManager(manager);
            adapterMilky = new PVLimitSelectionAdapter(getActivity(), arrMilkyList, false, null);
            listMilky.setAdapter(adapterMilky);
        }

        if (arrBrownList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listBrown.setLayoutManager(manager);
            adapterBrown = new PVLimitSelectionAdapter(getActivity(), arrBrownList, false, null);
            listBrown.setAdapter(adapterBrown);
        }

        if (arrEyecleanList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listEyeclean.setLayoutManager(manager);
            adapterEyeclean = new PVLimitSelectionAdapter(getActivity(), arrEyecleanList, false, null);
            listEyeclean.setAdapter(adapterEyeclean);
        }

        if (arrTingeList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listTinge.setLayoutManager(manager);
            adapterTinge = new PVLimitSelectionAdapter(getActivity(), arrTingeList, false, null);
            listTinge.setAdapter(adapterTinge);
        }

        if (arrStatusList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listStatus.setLayoutManager(manager);
            adapterStatus = new PVLimitSelectionAdapter(getActivity(), arrStatusList, false, null);
            listStatus.setAdapter(adapterStatus);
        }

        if (arrBGMList.size() != 0) {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            listBGM.setLayoutManager(manager);
            adapterBGM = new PVLimitSelectionAdapter(getActivity(), arrBGMList, false, null);
            listBGM.setAdapter(adapterBGM);
        }
    }

    /**
     * Returns a click callback for one chip group. The adapter to redraw is chosen by the
     * RecyclerView's id: cut, polish and symmetry map to their adapter fields, and any other list
     * gets none.
     */
    private App_Interface.OnSearchClickRawInterface onSearchClickRawInterface(final List<ResponseModel.ROW> arrList, RecyclerView listView) {
        final PVLimitSelectionAdapter adapterToNotify;
        switch (listView.getId()) {
            case R.id.listCut:
                adapterToNotify = adapterCut;
                break;

            case R.id.listPolish:
                adapterToNotify = adapterPolish;
                break;

            case R.id.listSymmetry:
                adapterToNotify = adapterSymmetry;
                break;

            default:
                adapterToNotify = null;
        }

        return new App_Interface.OnSearchClickRawInterface() {
            @Override
            public void onRawClick(String slectedGDFRCode) {
                // Empty codes are ignored. For any other code, the chosen adapter, when there is
                // one, is told its data changed so its chips redraw.
                if (!utils.isEmpty(slectedGDFRCode)) {
                    if (slectedGDFRCode.toUpperCase().equals("GD")) {
                        for (int i = 0; i < arrList.size(); i++) {
                            if (arrList.get(i).ParameterValue_Code.toUpperCase().equals("FR")) {

                            } else if (arrList.get(i).ParameterValue_Code.toUpperCase().equals("PO")) {

                            }
                        }
                    }

                    if (adapterToNotify != null) {
                        adapterToNotify.notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * Returns the form to its empty state without reloading: range size mode, no chip selected in
     * any group that has an adapter, and every text field blank. Groups with a null adapter show
     * no chips and are skipped.
     */
    private void resetData() {
        /*Weight*/
        loutSizeFromTo.setVisibility(View.VISIBLE);
        loutSizeMulti.setVisibility(View.GONE);

        /*shape*/
        if (adapterShape != null) {
            // Shapes are handled here rather than by clearMapAndAdapter, which only takes a
            // PVLimitSelectionAdapter and not a DiamondImageAdapter. The list scrolls back to the
            // first shape before the selection is cleared.
            listShape.smoothScrollToPosition(0);
            adapterShape.mapSelect.clear();
            adapterShape.notifyDataSetChanged();
        }

        /*clear map and adapter*/
        clearMapAndAdapter(listColor, adapterColor);
        clearMapAndAdapter(listClarity, adapterClarity);
        clearMapAndAdapter(listCut, adapterCut);
        clearMapAndAdapter(listPolish, adapterPolish);
        clearMapAndAdapter(listSymmetry, adapterSymmetry);
        clearMapAndAdapter(listFluor, adapterFlour);
        clearMapAndAdapter(listLocation, adapterLocation);
        clearMapAndAdapter(listLab, adapterLab);
        clearMapAndAdapter(listMilky, adapterMilky);
        clearMapAndAdapter(listBrown, adapterBrown);
        clearMapAndAdapter(listEyeclean, adapterEyeclean);
        clearMapAndAdapter(listTinge, adapterTinge);
        clearMapAndAdapter(listStatus, adapterStatus);
        clearMapAndAdapter(listBGM, adapterBGM);

        /*edt clear*/
        edtSizeFrom.setText("");
        edtSizeTo.setText("");
        edtSizeMulti.setText("");
        edtPacketNo.setText("");
        edtReportNo.setText("");
        edtPricePerCtsFrom.setText("");
        edtPricePerCtsTo.setText("");
        edtAmountFrom.setText("");
        edtAmountTo.setText("");
        edtDiscountFrom.setText("");
        edtDiscountTo.setText("");
        edtLengthFrom.setText("");
        edtLengthTo.setText("");
        edtWidthFrom.setText("");
        edtWidthTo.setText("");
        edtHeightFrom.setText("");
        edtHeightTo.setText("");
        edtTablePerFrom.setText("");
        edtTablePerTo.setText("");
        edtDepthPerFrom.setText("");
        edtDepthPerTo.setText("");
    }

    /**
     * Clears strSelectedItems as well as the map, because setSelectedSearchData reads the string,
     * not the map; clearing only the map would still send the old choice. notifyDataSetChanged
     * then redraws the chips as unselected.
     */
    private void clearMapAndAdapter(RecyclerView listView, PVLimitSelectionAdapter adapter) {
        if (adapter != null) {
            listView.smoothScrollToPosition(0);
            adapter.mapSelect.clear();
            adapter.strSelectedItems = "";
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the whole search XML from the current form on every call. One element is appended,
     * in a fixed order, for each filled field or non-empty selection, and the result is stored
     * under P_Searchxml. An untouched form in range mode yields only an ISCARATFT element of 0
     * inside the envelope.
     */
    private void setSelectedSearchData() {
        StringBuilder sb = new StringBuilder();
        // Emptied first, so nothing from an earlier search stays in the map beside the new XML.
        appApplication.mapSelectedData.clear();

        /*shape select and data append*/
        if (adapterShape != null && !utils.isEmpty(adapterShape.strSelectedItems)) {
            // Each chip group adds an element only when its adapter exists and its joined
            // selection is non-empty, so groups with nothing selected add nothing.
            sb.append(getSearchEdtXml("SHAPE", adapterShape.strSelectedItems));
        }

        /*weight get data*/
        if (loutSizeFromTo.getVisibility() == View.VISIBLE) {
            /*weight range*/
            if (!utils.isEmptyEdt(edtSizeFrom, false) && utils.isEmptyEdt(edtSizeTo, false)) {
                // Only From is filled, so it is sent as both bounds. Example: From 0.50 with To
                // empty searches 0.50 to 0.50.
                sb.append(getSearchEdtXml("ISCARATFT", "0"));
                sb.append(getSearchEdtXml("FROMSIZE", utils.getEdtVal(edtSizeFrom)));
                sb.append(getSearchEdtXml("TOSIZE", utils.getEdtVal(edtSizeFrom)));
            } else if (utils.isEmptyEdt(edtSizeFrom, false) && !utils.isEmptyEdt(edtSizeTo, false)) {
                sb.append(getSearchEdtXml("ISCARATFT", "0"));
                // Only To is filled, so it is likewise used for both bounds.
                sb.append(getSearchEdtXml("FROMSIZE", utils.getEdtVal(edtSizeTo)));
                sb.append(getSearchEdtXml("TOSIZE", utils.getEdtVal(edtSizeTo)));
            } else if (!utils.isEmptyEdt(edtSizeFrom, false) && !utils.isEmptyEdt(edtSizeTo, false)) {
                sb.append(getSearchEdtXml("ISCARATFT", "0"));
                sb.append(getSearchEdtXml("FROMSIZE", utils.getEdtVal(edtSizeFrom)));
                sb.append(getSearchEdtXml("TOSIZE", utils.getEdtVal(edtSizeTo)));
            } else {
                // Range mode with both fields empty still sends ISCARATFT 0, with no size bounds.
                sb.append(getSearchEdtXml("ISCARATFT", "0"));
            }
        } else {
            /*multi weight*/
            if (!utils.isEmptyEdt(edtSizeMulti, false)) {
                // List mode sends ISCARATFT 1 and the picked sizes as CARATLIST. With an empty
                // list, no size element is sent at all.
                sb.append(getSearchEdtXml("ISCARATFT", "1"));
                sb.append(getSearchEdtXml("CARATLIST", utils.getEdtVal(edtSizeMulti)));
            }
        }

        /*color select and data append*/
        if (adapterColor != null && !utils.isEmpty(adapterColor.strSelectedItems)) {
            sb.append(getSearchEdtXml("COLOR", adapterColor.strSelectedItems));
        }

        /*select clarity append*/
        if (adapterClarity != null && !utils.isEmpty(adapterClarity.strSelectedItems)) {
            sb.append(getSearchEdtXml("CLARITY", adapterClarity.strSelectedItems));
        }

        /*cut*/
        if (adapterCut != null && !utils.isEmpty(adapterCut.strSelectedItems)) {
            sb.append(getSearchEdtXml("CUT", adapterCut.strSelectedItems));
        }

        /*polish*/
        if (adapterPolish != null && !utils.isEmpty(adapterPolish.strSelectedItems)) {
            sb.append(getSearchEdtXml("POLISH", adapterPolish.strSelectedItems));
        }

        /*symmetry*/
        if (adapterSymmetry != null && !utils.isEmpty(adapterSymmetry.strSelectedItems)) {
            sb.append(getSearchEdtXml("SYMMETRY", adapterSymmetry.strSelectedItems));
        }

        /*fluorescence*/
        if (adapterFlour != null && !utils.isEmpty(adapterFlour.strSelectedItems)) {
            sb.append(getSearchEdtXml("FLUORESCENCE", adapterFlour.strSelectedItems));
        }

        /*lab*/
        if (adapterLab != null && !utils.isEmpty(adapterLab.strSelectedItems)) {
            sb.append(getSearchEdtXml("LAB", adapterLab.strSelectedItems));
        }

        /*location*/
        if (adapterLocation != null && !utils.isEmpty(adapterLocation.strSelectedItems)) {
            sb.append(getSearchEdtXml("LOCATION", adapterLocation.strSelectedItems));
        }

        /*milky*/
        if (adapterMilky != null && !utils.isEmpty(adapterMilky.strSelectedItems)) {
            sb.append(getSearchEdtXml("MILKY", adapterMilky.strSelectedItems));
        }

        /*brown*/
        if (adapterBrown != null && !utils.isEmpty(adapterBrown.strSelectedItems)) {
            sb.append(getSearchEdtXml("BROWN", adapterBrown.strSelectedItems));
        }

        /*eyeclean*/
        if (adapterEyeclean != null && !utils.isEmpty(adapterEyeclean.strSelectedItems)) {
            sb.append(getSearchEdtXml("EYECLEAN", adapterEyeclean.strSelectedItems));
        }

        /*tinge*/
        if (adapterTinge != null && !utils.isEmpty(adapterTinge.strSelectedItems)) {
            sb.append(getSearchEdtXml("TINGE", adapterTinge.strSelectedItems));
        }

        /*status*/
        if (adapterStatus != null && !utils.isEmpty(adapterStatus.strSelectedItems)) {
            // STATUS and BGM send strSelectedItemsTitle. When restoring, selectSavedRecent matches
            // those two groups on ParameterValue_Code and all other groups on ParameterValue_Id.
            sb.append(getSearchEdtXml("STATUS", adapterStatus.strSelectedItemsTitle));
        }

        /*BGM*/
        if (adapterBGM != null && !utils.isEmpty(adapterBGM.strSelectedItems)) {
            sb.append(getSearchEdtXml("BGM", adapterBGM.strSelectedItemsTitle));
        }

        /*Packet no.*/
        if (!utils.isEmptyEdt(edtPacketNo, false)) {
            // Typed text is sent as entered, and getSearchEdtXml escapes it so characters such as
            // < cannot add elements.
            sb.append(getSearchEdtXml("STONENO", utils.getEdtVal(edtPacketNo)));
        }

        /*report no*/
        if (!utils.isEmptyEdt(edtReportNo, false)) {
            sb.append(getSearchEdtXml("REPORTNO", utils.getEdtVal(edtReportNo)));
        }

        /*pricepercts from to*/
        if (!utils.isEmptyEdt(edtPricePerCtsFrom, false)) {
            // Unlike size, price bounds are sent independently, so a From value alone adds only
            // FROMRATE. The amount, discount and measurement ranges below follow the same rule.
            sb.append(getSearchEdtXml("FROMRATE", utils.getEdtVal(edtPricePerCtsFrom)));
        }
        if (!utils.isEmptyEdt(edtPricePerCtsTo, false)) {
            sb.append(getSearchEdtXml("TORATE", utils.getEdtVal(edtPricePerCtsTo)));
        }

        /*amount from to*/
        if (!utils.isEmptyEdt(edtAmountFrom, false)) {
            sb.append(getSearchEdtXml("FROMAMT", utils.getEdtVal(edtAmountFrom)));
        }
        if (!utils.isEmptyEdt(edtAmountTo, false)) {
            sb.append(getSearchEdtXml("TOAMT", utils.getEdtVal(edtAmountTo)));
        }

        /*discount from to*/
        if (!utils.isEmptyEdt(edtDiscountFrom, false)) {
            sb.append(getSearchEdtXml("FROMDIS", utils.getEdtVal(edtDiscountFrom)));
        }
        if (!utils.isEmptyEdt(edtDiscountTo, false)) {
            sb.append(getSearchEdtXml("TODIS", utils.getEdtVal(edtDiscountTo)));
        }

        /*length from to*/
        if (!utils.isEmptyEdt(edtLengthFrom, false)) {
            sb.append(getSearchEdtXml("FROMLEN", utils.getEdtVal(edtLengthFrom)));
        }
        if (!utils.isEmptyEdt(edtLengthTo, false)) {
            sb.append(getSearchEdtXml("TOLEN", utils.getEdtVal(edtLengthTo)));
        }

        /*width from to*/
        if (!utils.isEmptyEdt(edtWidthFrom, false)) {
            sb.append(getSearchEdtXml("FROMWID", utils.getEdtVal(edtWidthFrom)));
        }
        if (!utils.isEmptyEdt(edtWidthTo, false)) {
            sb.append(getSearchEdtXml("TOWID", utils.getEdtVal(edtWidthTo)));
        }

        /*height from to*/
        if (!utils.isEmptyEdt(edtHeightFrom, false)) {
            sb.append(getSearchEdtXml("FROMHGT", utils.getEdtVal(edtHeightFrom)));
        }
        if (!utils.isEmptyEdt(edtHeightTo, false)) {
            sb.append(getSearchEdtXml("TOHGT", utils.getEdtVal(edtHeightTo)));
        }

        /*table per from to*/
        if (!utils.isEmptyEdt(edtTablePerFrom, false)) {
            sb.append(getSearchEdtXml("FROMTAB", utils.getEdtVal(edtTablePerFrom)));
        }
        if (!utils.isEmptyEdt(edtTablePerTo, false)) {
            sb.append(getSearchEdtXml("TOTAB", utils.getEdtVal(edtTablePerTo)));
        }

        /*depth per from to*/
        if (!utils.isEmptyEdt(edtDepthPerFrom, false)) {
            sb.append(getSearchEdtXml("FROMDEP", utils.getEdtVal(edtDepthPerFrom)));
        }
        if (!utils.isEmptyEdt(edtDepthPerTo, false)) {
            sb.append(getSearchEdtXml("TODEP", utils.getEdtVal(edtDepthPerTo)));
        }

        // Wraps the elements in the fixed DocumentElement and SearchStockParameter envelope.
        // Example: if the shape adapter's strSelectedItems is "1,2" and nothing else is set in
        // range mode, the envelope holds a SHAPE element with 1,2 followed by an ISCARATFT element
        // with 0.
        appApplication.mapSelectedData.put(appApplication.P_Searchxml, "<DocumentElement><SearchStockParameter>" + sb.toString() + "</SearchStockParameter></DocumentElement>");
    }

    /**
     * Fills the form from the saved or recent search that SavedRecentSearchAdapter flattened into
     * mapSavedRecentData: chips by their ids (STATUS and BGM by their codes), then the fields.
     */
    private void setSavedRecentData() {
        Map<String, String> map = appApplication.mapSavedRecentData;
        // Shapes are restored by id (isCode false), like every group except STATUS and BGM.
        if (adapterShape != null)
            selectSavedRecent(adapterShape.mapSelect, arrShapeList, map.get("SHAPE"), false);
        // Each call is skipped when that group's adapter is null, so stored choices for a group
        // the server sent no rows for are dropped.
        selectSavedRecent(adapterColor, arrColorList, "COLOR");
        selectSavedRecent(adapterClarity, arrClarityList, "CLARITY");
        selectSavedRecent(adapterCut, arrCutList, "CUT");
        selectSavedRecent(adapterPolish, arrPolishList, "POLISH");
        selectSavedRecent(adapterSymmetry, arrSymmetryList, "SYMMETRY");
        selectSavedRecent(adapterFlour, arrFlourList, "FLUORESCENCE");
        selectSavedRecent(adapterLab, arrLabList, "LAB");
        selectSavedRecent(adapterLocation, arrLocationList, "LOCATION");
        selectSavedRecent(adapterMilky, arrMilkyList, "MILKY");
        selectSavedRecent(adapterBrown, arrBrownList, "BROWN");
        selectSavedRecent(adapterEyeclean, arrEyecleanList, "EYECLEAN");
        selectSavedRecent(adapterTinge, arrTingeList, "TINGE");
        selectSavedRecent(adapterStatus, arrStatusList, "STATUS");
        selectSavedRecent(adapterBGM, arrBGMList, "BGM");

        // edts and edtKeys are parallel: the field at each index is filled from the key at the
        // same index. Both arrays must keep the same order and length when a field is added.
        EditText[] edts = {edtSizeFrom, edtSizeTo, edtSizeMulti, edtPacketNo, edtReportNo, edtPricePerCtsFrom, edtPricePerCtsTo, edtAmountFrom, edtAmountTo, edtDiscountFrom,
                edtDiscountTo, edtLengthFrom, edtLengthTo, edtWidthFrom, edtWidthTo, edtHeightFrom, edtHeightTo, edtTablePerFrom, edtTablePerTo, edtDepthPerFrom, edtDepthPerTo};
        String[] edtKeys = {"FROMSIZE", "TOSIZE", "CARATLIST", "STONENO", "REPORTNO", "FROMRATE", "TORATE", "FROMAMT", "TOAMT", "FROMDIS",
                "TODIS", "FROMLEN", "TOLEN", "FROMWID", "TOWID", "FROMHGT", "TOHGT", "FROMTAB", "TOTAB", "FROMDEP", "TODEP"};
        // Only keys present in the map are written. Fields with no stored value keep their current
        // text.
        for (int i = 0; i < edts.length; i++)
            if (map.containsKey(edtKeys[i]))
                edts[i].setText(map.get(edtKeys[i]));
        // ISCARATFT "1" switches to list mode. Any other value, or none, leaves the size rows as
        // they are rather than forcing range mode.
        if ("1".equals(map.get("ISCARATFT"))) {
            loutSizeMulti.setVisibility(View.VISIBLE);
            loutSizeFromTo.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the stored value for key and skips groups that have no adapter.
     */
    private void selectSavedRecent(PVLimitSelectionAdapter adapter, List<ResponseModel.ROW> arrList, String key) {
        // STATUS and BGM are sent as codes (strSelectedItemsTitle), the other chips as ids.
        if (adapter != null)
            selectSavedRecent(adapter.mapSelect, arrList, appApplication.mapSavedRecentData.get(key), key.equals("STATUS") || key.equals("BGM"));
    }

    /**
     * Marks list positions, not ids: mapSelect gets an entry for each row index whose id, or code,
     * appears in sValues. Wrapping both sides in commas stops partial matches. With sValues "3,17"
     * the joined text is ",3,17,", so ids 3 and 17 match while 1 and 7 do not. A null sValues
     * becomes ",null,", which matches no real id or code. Existing entries in mapSelect are left
     * in place.
     */
    private void selectSavedRecent(Map<Integer, Boolean> mapSelect, List<ResponseModel.ROW> arrList, String sValues, boolean isCode) {
        String sJoined = "," + sValues + ",";
        for (int i = 0; i < arrList.size(); i++)
            if (sJoined.contains("," + (isCode ? arrList.get(i).ParameterValue_Code : arrList.get(i).ParameterValue_Id) + ","))
                mapSelect.put(i, true);
    }

    /**
     * Asks for the search's name (the saved name when updating) and saves the form's search under
     * it: over the saved search when updating one, else as a new saved search.
     */
    private void savedSearchDialog() {
        View viewDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_savedsearch, null);
        final EditText edtSearchName = viewDialog.findViewById(R.id.edtSearchName);
        // The stored name is pre-filled only in saved-update mode. Recent-update and new searches
        // start with an empty name.
        if (navigationType == App_Enum.NavigationType.SAVED_UPDATE_SEARCH)
            edtSearchName.setText(appApplication.mapSavedRecentData.get(appApplication.P_SavedSearchName));

        // The title reuses the save button's text, which findViewById sets for update mode.
        new AlertDialog.Builder(getActivity())
                .setTitle(txtSaveUpdateSearch.getText().toString())
                .setView(viewDialog)
                .setPositiveButton(getResources().getString(R.string.Done), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is passed as typed, even when empty. The Cancel button has no
                        // listener, so it only closes the dialog.
                        callAddUpdateSavedSearch(utils.getEdtVal(edtSearchName));
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.Saved_Search_Cancel), null).show();
    }

    /**
     * Does nothing offline. Otherwise it rebuilds the search XML from the form, overwriting the
     * same map entry the search button uses, and sends it with the name. The id is taken from
     * P_RecentSearchId in saved-update mode and is empty in every other mode.
     */
    private void callAddUpdateSavedSearch(String sSearchName) {
        if (utils.checkInternetConnection(getActivity())) {
            setSelectedSearchData();
            String sSavedSearchID = navigationType == App_Enum.NavigationType.SAVED_UPDATE_SEARCH ? appApplication.mapSavedRecentData.get(appApplication.P_RecentSearchId) : "";
            new ApiAddUpdateSavedSearch(getActivity(), sSavedSearchID, sSearchName, appApplication.mapSelectedData.get(appApplication.P_Searchxml), appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE table, String RESPONSE_CODE, String RESPONSE_MSG, String ALERT_TYPE_CODE, boolean isError) {
                    // Only a successful response shows the server's message; a failure shows
                    // nothing.
                    if (!isError && RESPONSE_CODE.equals("1"))
                        Toast.makeText(getActivity(), RESPONSE_MSG, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Wraps the escaped value in an element named by key. The key is not escaped, so it must stay
     * a fixed name. Example: ("STONENO", "A&B") gives a STONENO element holding A&amp;B. A null
     * value comes back from escapeXml as null, and string concatenation then writes the text null
     * inside the element.
     */
    private String getSearchEdtXml(String key, String value) {
        return "<" + key + ">" + escapeXml(value) + "</" + key + ">";
    }

    /*escape user text so it cannot change the search xml structure*/
    private String escapeXml(String value) {
        // null is returned unchanged instead of becoming an empty string, so the caller decides
        // how to treat it.
        if (value == null) {
            return null;
        }
        // The & must be replaced first. Otherwise the & inside the &lt; and &gt; just added would
        // be escaped again, so "<" would end up as "&amp;lt;". Example: "a<b&c" becomes
        // "a&lt;b&amp;c". Only &, < and > are replaced, which covers text placed between element
        // tags.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

}
