/*
 * Requests the country list with a call that takes no arguments and passes the server's table to
 * an App_Interface.OnAPIExecuteInterface listener. The constructor creates a PVProgressDialog,
 * enqueues the call and returns before any reply. Exactly one callback then runs: onResponse
 * splits on the error code inside zMESSAGE, and onFailure reports a generic timeout. Each path
 * calls the listener once and then dismisses and nulls the dialog.
 */
package com.velnelia.srdworld.WebService;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiGetCountry {

    private Activity activity;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

    /**
     * Lives from construction until the single callback that runs, which dismisses it and drops
     * the reference.
     */
    private PVProgressDialog pvProgressDialog;

    public ApiGetCountry(final Activity activity, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.onAPIExecuteInterface = onAPIExecuteInterface;

        pvProgressDialog = new PVProgressDialog(activity);

        final ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = mApiService.GetCountry();

        // Logs the outgoing request at error level before enqueueing, so the request appears in
        // the log even when no response ever comes back.
        Log.e("CountryRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("CountryResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();

                // Both checks are needed because a non-2xx reply yields a null body, and a body
                // without a message block cannot be classified.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode;
                    String strErrorMessage = responseModel.zMESSAGE.errorMessage;
                    String strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;

                    // Code "1" reaches the listener with false and no Toast; any other code shows
                    // the server's own text and passes true, alongside whatever table came back.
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

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Shares the no-body branch's handling, so callers cannot tell a transport failure
                // from an empty reply by the listener's arguments.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }

}
