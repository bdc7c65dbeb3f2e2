/*
 * Loads one page of either the user's purchases or memos, chosen by navigationType, and reports
 * the server's answer to the caller through OnAPIExecuteInterface. The constructor shows a
 * progress dialog and builds the matching Retrofit call from ApiInterface. That call uses the
 * ledger ID and token held on AppApplication, plus filter values pulled from mapData. It is then
 * enqueued, so the result arrives later on the callback. Both callback paths dismiss the dialog
 * and drop the reference, and the final boolean passed on is false only for server error code "1".
 */
package com.velnelia.srdworld.WebService;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiMyPurchase {

    private Activity activity;
    private AppApplication appApplication;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
    private PVProgressDialog pvProgressDialog;
    /**
     * Paging offset sent as StartIndex. It is converted with String.valueOf because the interface
     * takes every query value as a String.
     */
    private int startIndex;

    /// For Filter Data
    private Map<String, String> mapData;
    /**
     * Selects which endpoint the constructor calls: MY_PURCHASE goes to MyPurchase, and MY_MEMO
     * goes to MyMemo.
     */
    private App_Enum.NavigationType navigationType;

    private Utils utils = new Utils();

    public ApiMyPurchase(Activity activity, int startIndex, Map<String, String> mapData, App_Enum.NavigationType navigationType, AppApplication appApplication, App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.startIndex = startIndex;
        this.mapData = mapData;
        this.navigationType = navigationType;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        this.pvProgressDialog = new PVProgressDialog(activity);

        this.pvProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = null;
        switch (navigationType) {
            case MY_PURCHASE:
                // Both branches read the same filter keys from mapData. P_OrderMemoNo fills
                // OrderNo here and MemoNo in the MY_MEMO branch, so one filter map serves both
                // screens.
                call = apiService.MyPurchase(appApplication.L_Ledger_ID, appApplication.L_Token, String.valueOf(startIndex),
                        utils.getSelectedDataValue(appApplication.P_OrderMemoNo, mapData),
                        utils.getSelectedDataValue(appApplication.P_FromDate, mapData),
                        utils.getSelectedDataValue(appApplication.P_ToDate, mapData));
                break;
            case MY_MEMO:
                call = apiService.MyMemo(appApplication.L_Ledger_ID, appApplication.L_Token, String.valueOf(startIndex),
                        utils.getSelectedDataValue(appApplication.P_OrderMemoNo, mapData),
                        utils.getSelectedDataValue(appApplication.P_FromDate, mapData),
                        utils.getSelectedDataValue(appApplication.P_ToDate, mapData));
                break;
        }
        // The query carries the user's token, so only the method and path are logged
        Log.e("MyPurchaseMemoRequest", "" + call.request().method() + " " + call.request().url().encodedPath());
        call.enqueue(new Callback<ResponseModel>() {

            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("MyPurchaseMemoResponse", "" + new Gson().toJson(response.body()));

                ResponseModel jsonResponse = response.body();
                // A null body, as Retrofit gives for a non-success HTTP status, is treated like a
                // timeout. So is a body lacking zMESSAGE.
                if (jsonResponse != null && jsonResponse.zMESSAGE != null) {
                    String strErrorCode = jsonResponse.zMESSAGE.errorCode;
                    String strErrorMessage = jsonResponse.zMESSAGE.errorMessage;
                    String strAlertTypeCode = jsonResponse.zMESSAGE.alertTypeCode;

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

                // Dismissal comes after the listener call, so the dialog stays on screen while the
                // caller processes the page.
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Transport failures such as no connection or a timeout reach here. The caller
                // gets a null table and empty codes, the same shape as the missing-body case.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }


}
