/*
 * Shows a Rapaport price grid for a chosen shape and carat size, and lets the user pick a color
 * and clarity within it. On view creation it fetches search parameters and turns them into choice
 * lists for four selection dialogs: two fixed shapes, plus color, clarity and size-group entries
 * from the reply. It then fills each field with its first choice and requests the grid for that
 * shape and size. The grid reply's raw JSON is read key by key into color headers, clarity headers
 * and per-color cell rows, which feed a PVRapaportDataView placed in loutData. Changing shape or
 * size clears those lists and fetches again. Changing color or clarity only passes the new
 * selection to the existing grid, and the reset icon restores the first choices.
 */
package com.velnelia.srdworld.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVRapaportDataView;
import com.velnelia.srdworld.Custom.PVSingleMultiSelectionDialog;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiGetRapaport;
import com.velnelia.srdworld.WebService.ApiGetSearchParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RapapaortFragment extends Fragment
{
    private View rootView;
    private AppApplication appApplication;

    private EditText edtClarityRapaport, edtColorRapaport, edtCaratRapaport, edtShapeRapaport;
    private RelativeLayout loutData;
    private PVRapaportDataView pvRapaportDataView;

    private Utils utils = new Utils();

    /**
     * Header lists and per-row cell lists for the grid. callGetRapaport fills them and clearData
     * empties them before each new fetch, because the reply loop only appends.
     */
    private List<ResponseModel.ROW> arrClarityList = new ArrayList<>();
    private List<ResponseModel.ROW> arrColorList = new ArrayList<>();
    private List<List<ResponseModel.ROW>> arrDataList = new ArrayList<>();

    /**
     * Choice lists for the selection dialogs. The shape list holds the two fixed entries; the
     * color and clarity lists come straight from the parameter reply.
     */
    private List<Element> arrDialogShapeList = new ArrayList<>(), arrDialogClarityList = new ArrayList<>(), arrDialogColorList = new ArrayList<>();
    /**
     * arrSizeList keeps every size group from the reply. arrDialogSizeList is the subset whose
     * ImagePath equals the current shape code, and filterSizeDialogList rebuilds it.
     */
    private List<Element> arrSizeList = new ArrayList<>(), arrDialogSizeList = new ArrayList<>();

    /**
     * Replaces the action bar content with a custom title view whose reset icon calls resetEdtVal.
     * This needs the host to be an AppCompatActivity with a support action bar.
     */
    private void actionBar() {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        TextView txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.Rapaport));
        ImageView imgReset = view.findViewById(R.id.imgReset);
        imgReset.setVisibility(View.VISIBLE);
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetEdtVal();
            }
        });
        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findViewById must run before init, because init's listeners and the parameter reply
        // write to these field views.
        rootView = inflater.inflate(R.layout.fragment_rapaport, container, false);
        appApplication = (AppApplication) getActivity().getApplication();
        actionBar();
        findViewById();
        init();
        return rootView;
    }

    private void findViewById() {
        loutData = rootView.findViewById(R.id.loutData);
        edtColorRapaport = rootView.findViewById(R.id.edtColorRapaport);
        edtCaratRapaport = rootView.findViewById(R.id.edtCaratRapaport);
        edtClarityRapaport = rootView.findViewById(R.id.edtClarityRapaport);
        edtShapeRapaport = rootView.findViewById(R.id.edtShapeRapaport);
    }

    private void init()
    {
        // The fetch is asynchronous. Until its reply arrives, the dialog lists are empty, and the
        // size checks below make every field click do nothing.
        callGetSearchParameter();

        edtClarityRapaport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrDialogClarityList.size() != 0) {
                    new PVSingleMultiSelectionDialog(getActivity(), arrDialogClarityList, edtClarityRapaport, true, false, new App_Interface.OnSheetDialogClickInterface() {
                        @Override
                        public void onDone(List<Element> elementList) {
                            // A new color changes only the selection shown in the current grid; no
                            // new request is made.
                            setSelectedDataRaw();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

        edtColorRapaport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrDialogColorList.size() != 0) {
                    new PVSingleMultiSelectionDialog(getActivity(), arrDialogColorList, edtColorRapaport, true, false, new App_Interface.OnSheetDialogClickInterface() {
                        @Override
                        public void onDone(List<Element> elementList) {
                            setSelectedDataRaw();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

        edtShapeRapaport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrDialogShapeList.size() != 0) {
                    new PVSingleMultiSelectionDialog(getActivity(), arrDialogShapeList, edtShapeRapaport, true, false, new App_Interface.OnSheetDialogClickInterface() {
                        @Override
                        public void onDone(List<Element> elementList) {
                            // The size list is rebuilt before the fetch, which also sets the carat
                            // text to the first size for the new shape, so the request uses a size
                            // that belongs to that shape.
                            filterSizeDialogList(utils.getEdtVal(edtShapeRapaport));
                            clearData();
                            callGetRapaport();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

        edtCaratRapaport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (arrDialogSizeList.size() != 0) {
                    new PVSingleMultiSelectionDialog(getActivity(), arrDialogSizeList, edtCaratRapaport, true, false, new App_Interface.OnSheetDialogClickInterface() {
                        @Override
                        public void onDone(List<Element> elementList) {
                            // A new size needs a different grid, so the old lists and view are
                            // dropped before the request.
                            clearData();
                            callGetRapaport();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });
    }

    private void callGetSearchParameter()
    {
        if (utils.checkInternetConnection(getActivity())) {
            new ApiGetSearchParameter(getActivity(), new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE table, String RESPONSE_CODE, String RESPONSE_MSG, String ALERT_TYPE_CODE, boolean isError) {
                    // The user may have left the screen before the reply came.
                    if (!isAdded())
                        return;
                    // A failure code, an error flag or an empty table leaves the existing choice
                    // lists and field values as they were.
                    if (RESPONSE_CODE.equals("1") && !isError && table != null && table.rOW != null && table.rOW.size() > 0) {
                        // Cleared first so that a recreated view, which runs init again, does not
                        // add every choice twice.
                        arrDialogShapeList.clear();
                        arrDialogColorList.clear();
                        arrDialogClarityList.clear();
                        arrSizeList.clear();

                        // The shape choices are fixed rather than read from the reply. Their
                        // titles are turned into the codes BR and PS in callGetRapaport and
                        // filterSizeDialogList.
                        Element elementRound = new Element();
                        elementRound.setTitle("Round");
                        elementRound.setTitleID("1001");
                        arrDialogShapeList.add(elementRound);

                        Element elementFancy = new Element();
                        elementFancy.setTitle("Fancy");
                        elementFancy.setTitleID("1002");
                        arrDialogShapeList.add(elementFancy);

                        for (int i = 0; i < table.rOW.size(); i++) {
                            ResponseModel.ROW rowItem = table.rOW.get(i);
                            Element element = new Element();
                            element.setTitle(rowItem.ParameterValue_Code);
                            element.setTitleID(rowItem.ParameterValue_Id);
                            element.setImagePath(rowItem.ImagePath);

                            // Types are compared upper-cased, so their case in the reply does not
                            // matter. Rows of any other type are skipped.
                            switch (table.rOW.get(i).ParameterType.toUpperCase()) {
                                case "RAPAPORTCOLOR":
                                    arrDialogColorList.add(element);
                                    break;

                                case "RAPAPORTCLARITY":
                                    arrDialogClarityList.add(element);
                                    break;

                                case "RAPAPORTSIZEGROUP":
                                    arrSizeList.add(element);
                                    break;
                            }
                        }
                        // Once the lists are filled, each field gets its list's first choice, and
                        // the first grid is fetched for those values.
                        resetEdtVal();
                        clearData();
                        callGetRapaport();
                    }
                }
            });
        }
    }

    private void callGetRapaport()
    {
        if (utils.checkInternetConnection(getActivity())) {
            // Shape names become request codes, for example "Round" becomes "ROUND" and then "BR",
            // and "Fancy" becomes "PS". These are the same codes matched against ImagePath in
            // filterSizeDialogList.
            new ApiGetRapaport(getActivity(), utils.getEdtVal(edtShapeRapaport).toUpperCase().replaceAll("ROUND", "BR").replaceAll("FANCY", "PS"), utils.getEdtVal(edtCaratRapaport), appApplication, new App_Interface.OnRapaportAPIExecuteInterface() {
                @Override
                public void onRapaportAPIResponseExecute(String result, ResponseModel.TABLE table, String RESPONSE_CODE, String RESPONSE_MSG, String ALERT_TYPE_CODE, boolean isError) {
                    if (!isAdded())
                        return;
                    // When the reply fails, the lists stay as clearData left them and no grid view
                    // is added.
                    if (RESPONSE_CODE.equals("1") && !isError && table != null) {
                        try {
                            if (table.rOW != null && table.rOW.size() > 0) {
                                // The typed table is used only to check that rows exist. The cells
                                // are read from the raw result string so that the clarity columns
                                // are whatever keys each row holds.
                                JSONObject objJSONTABLE = new JSONObject(result).getJSONObject("TABLE");
                                JSONArray objROW = objJSONTABLE.getJSONArray("ROW");

                                // Clarity headers are taken from the first row only
                                boolean isFirstColor = true;
                                for (int i = 0; i < objROW.length(); i++) {
                                    List<ResponseModel.ROW> arrRowDataList = new ArrayList<>();
                                    JSONObject objJSONRow = objROW.getJSONObject(i);
                                    Iterator<?> keys = objJSONRow.keys();

                                    // Example: the row {"COLOR":"D","IF":"100","VVS1":"90"}, read
                                    // in that key order, gives a color header D and the cells (D,
                                    // IF, 100) and (D, VVS1, 90). Any key iterated before COLOR
                                    // gets an empty color, because colorName is still "".
                                    String colorName = "";
                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        String value = objJSONRow.optString(key);

                                        ResponseModel.ROW rowItem = new ResponseModel.ROW();
                                        rowItem.TITLE = key;
                                        rowItem.VALUE = value;

                                        if (key.toUpperCase().equals("COLOR")) {
                                            rowItem.COLOR = value;
                                            arrColorList.add(rowItem);
                                            colorName = value;
                                        } else {
                                            rowItem.COLOR = colorName;
                                            rowItem.CLARITY = key;
                                            arrRowDataList.add(rowItem);

                                            // Only the first row supplies clarity headers, so the
                                            // grid's columns follow that row's key order.
                                            if (isFirstColor) {
                                                arrClarityList.add(rowItem);
                                            }
                                        }
                                    }
                                    arrDataList.add(arrRowDataList);
                                    // Set after the first row, so the clarity headers are not
                                    // added again for each color.
                                    isFirstColor = false;
                                }

                                if (loutData != null) {
                                    // Removes any earlier grid so that two replies arriving in
                                    // turn do not stack two grids.
                                    loutData.removeAllViews();
                                }

                                // A reply whose rows lack a COLOR key, or hold only COLOR keys,
                                // adds no view and leaves the area empty.
                                if (arrColorList.size() > 0 && arrClarityList.size() > 0 && arrDataList.size() > 0) {
                                    pvRapaportDataView = new PVRapaportDataView(getActivity(), arrColorList, arrClarityList, arrDataList);
                                    loutData.addView(pvRapaportDataView);
                                }
                            }
                        } catch (Exception e) {
                            // Malformed JSON is only logged; anything already appended before the
                            // error stays in the lists.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Sends the current color and clarity text to the grid. It has no effect before the first grid
     * has been built.
     */
    private void setSelectedDataRaw()
    {
        if (pvRapaportDataView != null)
            pvRapaportDataView.setSelectedData(utils.getEdtVal(edtColorRapaport), utils.getEdtVal(edtClarityRapaport));
    }

    /**
     * Empties the grid's source lists and, if a grid exists, clears its selection and removes it
     * from both itself and loutData.
     */
    private void clearData()
    {
        arrClarityList.clear();
        arrColorList.clear();
        arrDataList.clear();

        if (pvRapaportDataView != null) {
            pvRapaportDataView.setSelectedData("", "");
            pvRapaportDataView.removeAllViews();
            loutData.removeAllViews();
        }
    }

    /**
     * Resets fields to the first entry of each list. A list that is still empty leaves its field's
     * text unchanged.
     */
    private void resetEdtVal()
    {
        if (arrDialogColorList.size() > 0)
            edtColorRapaport.setText(arrDialogColorList.get(0).getTitle());

        if (arrDialogShapeList.size() > 0)
            edtShapeRapaport.setText(arrDialogShapeList.get(0).getTitle());

        // Runs after the shape is set, so the size choices and the carat text match the shape that
        // was just restored.
        filterSizeDialogList(utils.getEdtVal(edtShapeRapaport));

        if (arrDialogClarityList.size() > 0)
            edtClarityRapaport.setText(arrDialogClarityList.get(0).getTitle());

        if (arrDialogSizeList.size() > 0)
            edtCaratRapaport.setText(arrDialogSizeList.get(0).getTitle());

        if (pvRapaportDataView != null)
            pvRapaportDataView.setSelectedData("", "");
    }

    /**
     * Keeps only the size groups for the given shape. Any value other than "Fancy", compared
     * case-insensitively and including an empty one, selects BR. For example, "fancy" gives PS and
     * keeps groups whose ImagePath is "PS" or "ps"; groups with an empty ImagePath are never kept.
     */
    public void filterSizeDialogList(String selectedData)
    {
        arrDialogSizeList.clear();
        String shapeCode = "BR";
        if (!utils.isEmpty(selectedData)) {
            if (selectedData.toUpperCase().equals("FANCY"))
                shapeCode = "PS";
        }

        if (arrSizeList.size() > 0) {
            for (int i = 0; i < arrSizeList.size(); i++) {
                Element e = arrSizeList.get(i);
                if (!utils.isEmpty(e.getImagePath())) {
                    if (e.getImagePath().toUpperCase().equals(shapeCode))
                        arrDialogSizeList.add(e);
                }
            }
        }

        // When no size group matches, the carat field keeps its previous text.
        if (arrDialogSizeList.size() > 0)
            edtCaratRapaport.setText(arrDialogSizeList.get(0).getTitle());
    }
}
