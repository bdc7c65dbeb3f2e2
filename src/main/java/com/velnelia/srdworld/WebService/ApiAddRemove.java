/*
 * Sends one cart or purchase request for a set of stock IDs and reports the outcome through
 * OnAPIExecuteInterface, all from the constructor. The constructor shows a PVProgressDialog, picks
 * the ApiInterface call from addRemoveType and enqueues it. Retrofit then runs exactly one of
 * onResponse or onFailure, and each path calls OnAPIResponseExecute once and then dismisses the
 * dialog. The last argument passed to the listener is false only when the server returns error
 * code "1". Ledger ID, IP address, Source and token are read from appApplication when the call is
 * built.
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
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiAddRemove {
    private Activity activity;
    private AppApplication appApplication;
    private App_Enum.AddRemoveType addRemoveType;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
    private PVProgressDialog pvProgressDialog;
    private String strRemark, strStockIDXML;

    public ApiAddRemove(final Activity activity, App_Enum.AddRemoveType addRemoveType, String strStockIDXML, String strRemark, AppApplication appApplication, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.addRemoveType = addRemoveType;
        this.strStockIDXML = strStockIDXML;
        this.strRemark = strRemark;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = null;
        // The three cases send different argument lists. REMOVE_CART sends only ledger ID, stock
        // XML and token, and ADD_TO_CART adds IP address and Source. BUY_NOW also appends
        // strRemark, so it is the only case that sends the remark.
        switch (addRemoveType) {
            case ADD_TO_CART:
                call = apiInterface.AddToCart(appApplication.L_Ledger_ID, strStockIDXML, appApplication.L_IPAddress, appApplication.Source, appApplication.L_Token);
                break;
            case REMOVE_CART:
                call = apiInterface.RemoveCart(appApplication.L_Ledger_ID, strStockIDXML, appApplication.L_Token);
                break;
            case BUY_NOW:
                call = apiInterface.BuyNow(appApplication.L_Ledger_ID, strStockIDXML, appApplication.L_IPAddress, appApplication.Source, appApplication.L_Token, strRemark);
                break;
        }
        Log.e("AddRemoveRequest : ", "" + call.request());
        // enqueue runs the request asynchronously, so the constructor returns before any result
        // exists, and the caller learns the outcome only through onAPIExecuteInterface.
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("AddRemoveResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();
                // Retrofit gives a null body for a non-2xx HTTP status, so such a reply, like a
                // body without zMESSAGE, falls to the server-timeout toast below.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode, strErrorMessage = responseModel.zMESSAGE.errorMessage, strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;
                    // Error code "1" is the only success: no toast, and the last argument is
                    // false. Any other code, e.g. "0", toasts the server's errorMessage and passes
                    // true, still forwarding tABLE.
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
                // The dialog is dismissed only after the listener call returns, so it stays up
                // while the result is handled. The field is nulled because the instance serves
                // this one call.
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
