/*
 * Fetches the day's exchange rate from the GetTodayExchangeRate endpoint as soon as the object is
 * constructed, and hands the outcome to the caller's OnAPIExecuteInterface. The constructor builds
 * the Retrofit call from ApiInterface and enqueues it. The request therefore runs asynchronously,
 * and the constructor returns before any result arrives. The callback turns every outcome into a
 * single OnAPIResponseExecute call whose last argument is false only when the server reports error
 * code "1". Both callback paths then dismiss and release the progress dialog.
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

public class ApiGetTodayExchangeRate {

    private Activity activity;
    private PVProgressDialog pvProgressDialog;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

    public ApiGetTodayExchangeRate(Activity activity, App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        this.pvProgressDialog = new PVProgressDialog(activity);


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = apiService.GetTodayExchangeRate();
        Log.e("GetTodayExchangeRateRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("GetTodayExchangeRateResponse :", "" + new Gson().toJson(response.body()));

                ResponseModel jsonResponse = response.body();
                // A missing body falls to the generic timeout message below, with empty strings
                // and a null table. Retrofit leaves body() null for a non-success HTTP status, for
                // example. A body without zMESSAGE is handled the same way.
                if (jsonResponse != null && jsonResponse.zMESSAGE != null) {
                    String strErrorCode = jsonResponse.zMESSAGE.errorCode;
                    String strErrorMessage = jsonResponse.zMESSAGE.errorMessage;
                    String strAlertTypeCode = jsonResponse.zMESSAGE.alertTypeCode;

                    // Only the exact string "1" counts as success. Any other code shows the
                    // server's message as a toast and still passes the table along, flagged as an
                    // error.
                    if (strErrorCode.equals("1")) {
                        onAPIExecuteInterface.OnAPIResponseExecute(jsonResponse.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, false);
                    } else {
                        Toast.makeText(activity, strErrorMessage, Toast.LENGTH_SHORT).show();
                        onAPIExecuteInterface.OnAPIResponseExecute(jsonResponse.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, true);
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
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });


    }
}
