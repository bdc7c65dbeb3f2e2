/*
 * Lists saved or recent searches in a RecyclerView, and navigationType decides whether the name
 * shows and which dialog text and update type apply. Each row has three actions: the search icon
 * parses the row's stored XML into AppApplication.mapSavedRecentData and opens
 * PVNavigationActivity for updating; the result icon puts the search id and raw XML into
 * mapSelectedData and opens it for RESULT_WHITE results; the delete icon confirms, then calls
 * ApiRemoveSavedRecentSearch. Both maps are shared on AppApplication, so each action clears its
 * map before filling it. A successful delete is reported to OnAddDeleteInterface with null, and
 * this adapter does not remove the row itself.
 */
package com.velnelia.srdworld.Adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.PVNavigationActivity;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiRemoveSavedRecentSearch;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class SavedRecentSearchAdapter extends RecyclerView.Adapter<SavedRecentSearchAdapter.SavedRecentSearchHolder> {

    private Activity activity;
    private List<ResponseModel.ROW> arrList;
    private Utils utils;
    private App_Interface.OnAddDeleteInterface onAddDeleteInterface;
    private App_Enum.NavigationType navigationType;
    private AppApplication appApplication;

    public SavedRecentSearchAdapter(Activity activity, List<ResponseModel.ROW> arrList, App_Enum.NavigationType navigationType, AppApplication appApplication, Utils utils, App_Interface.OnAddDeleteInterface onAddDeleteInterface) {

        this.activity = activity;
        this.arrList = arrList;
        this.navigationType = navigationType;
        this.appApplication = appApplication;
        this.utils = utils;
        this.onAddDeleteInterface = onAddDeleteInterface;
    }

    @Override
    public SavedRecentSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_savedrecentsearch, null);
        return new SavedRecentSearchHolder(v);
    }

    @Override
    public void onBindViewHolder(SavedRecentSearchHolder holder, int position) {

        final ResponseModel.ROW arrItem = arrList.get(position);
        holder.txtSearchName.setText(arrItem.saved_Search_Name);
        holder.txtSearch.setText(arrItem.sEARCH_QUERY);
        holder.txtSearch.setSelected(true);

        // Only the two search types are handled; any other type leaves the name's visibility as
        // the recycled holder last had it.
        switch (navigationType) {

            case SAVED_SEARCH:

                holder.txtSearchName.setVisibility(View.VISIBLE);

                break;

            case RECENT_SEARCH:

                holder.txtSearchName.setVisibility(View.GONE);
                break;
        }


        holder.imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared here so that, if the row's XML is empty or fails to parse, no values
                // from an earlier row carry over.
                appApplication.mapSavedRecentData.clear();

                setSavedRecentSearchData(arrItem);

                // SAVED_SEARCH becomes SAVED_UPDATE_SEARCH and every other type becomes
                // RECENT_UPDATE_SEARCH.
                activity.startActivity(new Intent(activity, PVNavigationActivity.class).putExtra("NAVIGATIONTYPE", navigationType == App_Enum.NavigationType.SAVED_SEARCH ? App_Enum.NavigationType.SAVED_UPDATE_SEARCH : App_Enum.NavigationType.RECENT_UPDATE_SEARCH).putExtra("NAVIGATIONBTNTYPE", App_Enum.NavigationBtnType.NAV_BACK));
            }
        });

        holder.imgResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The results path passes the XML unparsed, and clearing first drops every key
                // left by an earlier selection.
                appApplication.mapSelectedData.clear();
                appApplication.mapSelectedData.put(appApplication.P_RecentSearchId, arrItem.sEARCH_ID);
                appApplication.mapSelectedData.put(appApplication.P_Searchxml, arrItem.sEARCH_XML);

                activity.startActivity(new Intent(activity, PVNavigationActivity.class).putExtra("NAVIGATIONTYPE", App_Enum.NavigationType.RESULT_WHITE).putExtra("NAVIGATIONBTNTYPE", App_Enum.NavigationBtnType.NAV_BACK));
            }
        });

        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteSavedSearchDialog(arrItem);
            }
        });
    }

    @Override
    public int getItemCount() {

        return arrList.size();
    }

    public class SavedRecentSearchHolder extends RecyclerView.ViewHolder {

        public RelativeLayout loutSavedRecentSearchRaw;
        public TextView txtSearchName, txtSearch;
        public ImageView imgResult, imgDelete, imgSearch;

        public SavedRecentSearchHolder(View view) {
            super(view);

            loutSavedRecentSearchRaw = view.findViewById(R.id.loutSavedRecentSearchRaw);
            txtSearchName = view.findViewById(R.id.txtSearchName);
            txtSearch = view.findViewById(R.id.txtSearch);
            imgSearch = view.findViewById(R.id.imgSearch);
            imgResult = view.findViewById(R.id.imgResult);
            imgDelete = view.findViewById(R.id.imgDelete);
        }
    }

    /**
     * Builds a flat map: the search id, the name for saved searches, then each child of
     * DocumentElement/SearchStockParameter as a key and its string value. Because the XML keys are
     * put last, a parameter with the same key as the id or name replaces it.
     */
    private void setSavedRecentSearchData(ResponseModel.ROW arrItem) {

        Map<String, String> map = new HashMap<>();
        map.put(appApplication.P_RecentSearchId, arrItem.sEARCH_ID);

        if (navigationType == App_Enum.NavigationType.SAVED_SEARCH)
            map.put(appApplication.P_SavedSearchName, arrItem.saved_Search_Name);

        String sXML = arrItem.sEARCH_XML;

        if (!utils.isEmpty(sXML)) {

            try {

                JSONObject json = XML.toJSONObject(sXML);
                // getJSONObject throws JSONException when either element is missing, which jumps
                // to the catch below.
                JSONObject obj_DocEle = json.getJSONObject("DocumentElement");
                JSONObject obj_SearchStockParam = obj_DocEle.getJSONObject("SearchStockParameter");

                Iterator<?> iter_key = obj_SearchStockParam.keys();

                while (iter_key.hasNext()) {

                    String key = String.valueOf(iter_key.next());
                    String value = obj_SearchStockParam.getString(key);

                    map.put(key, value);
                }

                // The shared map is filled only after the whole parse succeeds, so a failure
                // leaves it as the caller cleared it rather than half-filled.
                appApplication.mapSavedRecentData.clear();
                appApplication.mapSavedRecentData.putAll(map);
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }

    private void deleteSavedSearchDialog(final ResponseModel.ROW arrItem) {

        String sMsg = "";

        // Only the two search types get a question text.
        switch (navigationType) {

            case SAVED_SEARCH:

                sMsg = activity.getResources().getString(R.string.Msg_Que_Saved_Search);
                break;

            case RECENT_SEARCH:

                sMsg = activity.getResources().getString(R.string.Msg_Que_Recent_Search);
                break;
        }

        // With setCancelable(false) only Yes or No closes the dialog.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(activity.getResources().getString(R.string.app_name))
                .setMessage(sMsg)
                .setPositiveButton(activity.getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The request starts before the dialog is dismissed; its result arrives
                        // later through the callback.
                        callRemoveSavedRecentSearch(arrItem);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).show();
    }

    private void callRemoveSavedRecentSearch(final ResponseModel.ROW arrItem) {

        // The request is sent only when checkInternetConnection reports a connection; otherwise
        // this method does nothing further.
        if (utils.checkInternetConnection(activity)) {

            new ApiRemoveSavedRecentSearch(activity, arrItem, navigationType, appApplication, new App_Interface.OnAPIExecuteInterface() {

                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE table, String errorCode, String resMsg, String alertTypeCode, boolean isError) {

                    // The callback treats isError false together with errorCode "1" as a completed
                    // delete.
                    if (!isError && errorCode.equals("1")) {

                        // The server message is shown, and the list owner must refresh through
                        // OnDeleteToSuccess, since arrList is not changed here.
                        Toast.makeText(activity, resMsg, Toast.LENGTH_SHORT).show();
                        onAddDeleteInterface.OnDeleteToSuccess(null);
                    }
                }
            });
        }
    }
}
