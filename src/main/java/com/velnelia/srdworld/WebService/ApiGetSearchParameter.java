/*
 * Fetches the search parameters with a call that takes no arguments and gives the result to an
 * App_Interface.OnAPIExecuteInterface listener. The constructor shows a progress dialog, creates
 * the service from ApiClient, enqueues the call and returns. Exactly one Retrofit callback then
 * runs: onResponse checks the zMESSAGE block and error code, and onFailure reports a timeout
 * message. Every path calls the listener once and then dismisses and nulls the dialog.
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

public class ApiGetSearchParameter {

    private Activity activity;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

    /**
     * Opened in the constructor and closed by whichever callback runs; it is nulled afterwards
     * because each instance serves one request only.
     */
    private PVProgressDialog pvProgressDialog;

    public ApiGetSearchParameter(final Activity activity, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.onAPIExecuteInterface = onAPIExecuteInterface;

        pvProgressDialog = new PVProgressDialog(activity);
        // Shown before the call starts so the user sees progress for the whole request.
        pvProgressDialog.show();

        final ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = mApiService.GetSearchParameter();

        Log.e("SearchParameterRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("SearchParameterResponse :", "" + new Gson().toJson(response.body()));
                // Retrofit returns null here for non-2xx responses, and Gson logs that case as
                // "null" on the line above.
                ResponseModel responseModel = response.body();

                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode;
                    String strErrorMessage = responseModel.zMESSAGE.errorMessage;
                    String strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;

                    // Only "1" passes false and skips the Toast; any other code, such as "0",
                    // toasts errorMessage and passes true with the table still attached.
                    if (strErrorCode.equals("1")) {
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, false);
                    } else {
                        Toast.makeText(activity, strErrorMessage, Toast.LENGTH_SHORT).show();
                        onAPIExecuteInterface.OnAPIResponseExecute(responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, true);
                    }
                } else {
                    // No body or no message block: the string resource is shown, and the listener
                    // gets a null table and empty codes.
                    Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                    onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                }

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Failures are reported in the same way as a missing body, so the listener sees
                // identical arguments for both.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }

}
