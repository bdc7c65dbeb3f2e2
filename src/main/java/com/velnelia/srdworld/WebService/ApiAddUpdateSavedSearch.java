/*
 * Shows a progress dialog, then enqueues an AddUpdateSavedSearch call carrying the login's ledger
 * id, token, IP address and source. Retrofit calls exactly one of onResponse and onFailure, and
 * each branch calls onAPIExecuteInterface once. Error branches show a toast before that call, and
 * every branch dismisses and drops the progress dialog after it.
 */
package com.velnelia.srdworld.WebService;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves the search form's XML under a name, as a new saved search when strSavedSearchID is empty
 * or over the saved search of that id, and reports through onAPIExecuteInterface.
 */
public class ApiAddUpdateSavedSearch {
    private Activity activity;
    private AppApplication appApplication;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
    /**
     * A field so the Retrofit callbacks can dismiss it; it is set to null once dismissed.
     */
    private PVProgressDialog pvProgressDialog;

    public ApiAddUpdateSavedSearch(final Activity activity, String strSavedSearchID, String strSavedSearchName, String strSearchXML, AppApplication appApplication, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();
        // getClient builds against the current ApiClient.BASE_URL, rebuilding the client if that
        // URL has changed.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = apiService.AddUpdateSavedSearch(appApplication.L_Ledger_ID, appApplication.L_Token, strSavedSearchID, strSavedSearchName, strSearchXML, appApplication.L_IPAddress, appApplication.Source);

        Log.e("AddUpdateSavedSearchRequest : ", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("AddUpdateSavedSearchResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();
                // A null body, which Retrofit gives for a non-2xx status, or a reply without
                // zMESSAGE is handled the same as a timeout.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode, strErrorMessage = responseModel.zMESSAGE.errorMessage, strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;
                    // Only the string "1" counts as success; any other code passes the returned
                    // table with isError true, after showing the server's message.
                    if (strErrorCode.equals("1")) {
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, false);
                    } else {
                        Toast.makeText(activity, strErrorMessage, Toast.LENGTH_SHORT).show();
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, true);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                    // Empty strings rather than nulls are passed, so callers that test
                    // errorCode.equals("1") see a failure instead of a NullPointerException.
                    onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                }
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network errors and replies that fail to convert both land here, with the same
                // toast and callback arguments as a missing body.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }
}
