/*
 * Fetches Contact Us or About Us content, chosen by navigationType, and passes the returned table
 * to OnAPIExecuteInterface. The constructor shows a PVProgressDialog, builds the matching
 * argument-free call and enqueues it. The response or failure callback then calls the listener
 * once and dismisses the dialog.
 */
package com.velnelia.srdworld.WebService;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiContactAbout {
    private Activity activity;
    private App_Enum.NavigationType navigationType;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
    private PVProgressDialog pvProgressDialog;

    public ApiContactAbout(final Activity activity, App_Enum.NavigationType navigationType, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.navigationType = navigationType;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = null;
        // Neither content call sends a ledger ID or token, so this request reads no AppApplication
        // state and the constructor takes none.
        switch (navigationType) {
            case CONTACT_US:
                call = apiService.GetContentContactUS();
                break;
            case ABOUT_US:
                call = apiService.GetContentAboutUS();
                break;
        }
        // call.request() only builds the HTTP request for logging. The request goes out through
        // enqueue below.
        Log.e("ContactAboutRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("ContactAboutResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();
                // A null body from a non-2xx status, or a reply without zMESSAGE, gives the
                // timeout toast and a null table, so the listener has to handle a null table
                // before reading content.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode, strErrorMessage = responseModel.zMESSAGE.errorMessage, strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;
                    // Content is delivered with false only when errorCode is "1". Any other code
                    // shows errorMessage in a toast and passes true along with tABLE as received.
                    if (strErrorCode.equals("1"))
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, false);
                    else {
                        Toast.makeText(activity, strErrorMessage, Toast.LENGTH_SHORT).show();
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, true);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                    onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                }
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Failures, such as no network or a body Gson cannot read, take the same path as
                // an empty reply: timeout toast, listener called with empty strings and true, then
                // dismissal.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }
}
