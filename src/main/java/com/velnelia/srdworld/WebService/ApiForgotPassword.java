/*
 * Sends one forgot-password request for an email address and reports the outcome to an
 * App_Interface.OnAPIExecuteInterface listener. All the work happens in the constructor: it shows
 * a progress dialog, builds the service from ApiClient, enqueues the call and returns at once.
 * Later, exactly one of the two Retrofit callbacks runs. It shows a Toast unless the server's
 * error code is "1", calls the listener once, and then dismisses and clears the dialog.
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

public class ApiForgotPassword {

    private Activity activity;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

    private String strEmail = "";

    /**
     * Shared by the constructor and whichever callback fires, and set to null after dismissal so
     * the finished request keeps no reference to it.
     */
    private PVProgressDialog pvProgressDialog;

    public ApiForgotPassword(final Activity activity, String strEmail, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.strEmail = strEmail;
        this.onAPIExecuteInterface = onAPIExecuteInterface;

        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();

        final ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        // The request carries the constructor parameter; enqueue returns immediately, so the
        // constructor finishes before any result exists and callers must wait for the listener.
        Call<ResponseModel> call = mApiService.ForgotPassword(strEmail);

        Log.e("ForgotPasswordRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("ForgotPasswordResponse :", "" + new Gson().toJson(response.body()));
                // Retrofit gives a null body for non-2xx statuses, which sends control to the
                // timeout-message branch below; Gson logs such a body as "null".
                ResponseModel responseModel = response.body();

                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode;
                    String strErrorMessage = responseModel.zMESSAGE.errorMessage;
                    String strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;

                    // Only "1" takes the quiet path with a false final flag; any other code, for
                    // example "0", toasts the server's message and passes true, still forwarding
                    // tABLE.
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
                // Network and conversion errors land here, and the listener receives the same null
                // table, empty strings and true flag as when the body is missing.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }

}
