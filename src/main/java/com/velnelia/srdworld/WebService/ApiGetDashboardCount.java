/*
 * Fetches the dashboard counts for the current session and hands them to an
 * App_Interface.OnAPIExecuteInterface listener. The constructor reads L_Ledger_ID and L_Token from
 * the AppApplication it receives, creates a progress dialog, enqueues the request and returns.
 * When the single Retrofit callback arrives, it checks zMESSAGE, shows a Toast on any non-"1" code
 * or on failure, calls the listener once with the table and a flag, and then dismisses and nulls
 * the dialog.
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

public class ApiGetDashboardCount {

    private Activity activity;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

    private PVProgressDialog pvProgressDialog;

    /**
     * Supplies the session values for the request; they are read only once, in the constructor.
     */
    private AppApplication appApplication;

    public ApiGetDashboardCount(final Activity activity, final AppApplication appApplication, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;

        pvProgressDialog = new PVProgressDialog(activity);

        final ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        // The ledger id and token are captured when the call is built, so changing them on
        // appApplication afterwards does not affect this request.
        Call<ResponseModel> call = mApiService.GetDashboardCount(appApplication.L_Ledger_ID, appApplication.L_Token);

        Log.e("GetDashboardCountRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("GetDashboardCountResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();

                // A null body, from an HTTP error or an empty reply, or a body without zMESSAGE,
                // goes to the generic timeout branch rather than being parsed.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode;
                    String strErrorMessage = responseModel.zMESSAGE.errorMessage;
                    String strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;

                    // With "1", the listener gets the table and false; otherwise, for example with
                    // a rejected token code, the server's message is toasted and the listener gets
                    // true while still receiving tABLE.
                    if (strErrorCode.equals("1")) {
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, false);
                    } else {
                        Toast.makeText(activity, strErrorMessage, Toast.LENGTH_SHORT).show();
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, true);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                    onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                }

                // Runs after the listener returns, so the dialog is still present while the
                // listener handles the data.
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // For transport errors the listener receives a null table, empty strings and true,
                // the same shape as the no-body branch.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }

}
