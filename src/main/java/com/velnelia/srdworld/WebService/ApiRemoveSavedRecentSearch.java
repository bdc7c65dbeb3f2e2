/*
 * Deletes one saved or recent search on the server, chosen by navigationType and identified by the
 * row's sEARCH_ID together with the session ledger ID and token from appApplication. Construction
 * does the work: it shows a progress dialog, enqueues the call, and the callback hands the result
 * to onAPIExecuteInterface. errorCode "1" gives the flag false, other codes give a toast and true,
 * and a missing body or failure gives a timeout toast, a null table and true. The dialog is
 * dismissed in every outcome.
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

public class ApiRemoveSavedRecentSearch {
  private Activity activity;
  private ResponseModel.ROW arrItem;
  private App_Enum.NavigationType navigationType;
  private AppApplication appApplication;
  private PVProgressDialog pvProgressDialog;
  private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

  public ApiRemoveSavedRecentSearch(Activity activity, ResponseModel.ROW arrItem, App_Enum.NavigationType navigationType,
                                    AppApplication appApplication, App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
    this.activity = activity;
    this.arrItem = arrItem;
    this.navigationType = navigationType;
    this.appApplication = appApplication;
    this.onAPIExecuteInterface = onAPIExecuteInterface;
    pvProgressDialog = new PVProgressDialog(activity);
    pvProgressDialog.show();
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    Call<ResponseModel> call = null;

    switch (navigationType) {
      case SAVED_SEARCH:
        // Only sEARCH_ID is read from the row; credentials come from the logged-in session, so the
        // same row object works for both lists.
        call = apiInterface.RemoveSavedSearch(appApplication.L_Ledger_ID, appApplication.L_Token, arrItem.sEARCH_ID);
        break;
      case RECENT_SEARCH:
        call = apiInterface.RemoveRecentSearch(appApplication.L_Ledger_ID, appApplication.L_Token, arrItem.sEARCH_ID);
        break;
    }
    // Request.toString includes the method and full URL but not the body.
    Log.e("RemoveSavedRecentRequest : ", call.request() + "");

    call.enqueue(new Callback<ResponseModel>() {
      @Override
      public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        Log.e("RemoveSavedRecentResponse :", new Gson().toJson(response.body()) + "");

        ResponseModel objResponseModel = response.body();

        if (objResponseModel != null && objResponseModel.zMESSAGE != null) {
          String errorCode = objResponseModel.zMESSAGE.errorCode;
          String errorMessage = objResponseModel.zMESSAGE.errorMessage;
          String alertTypeCode = objResponseModel.zMESSAGE.alertTypeCode;

          // Success leaves the toast to the caller, which gets the returned table with the flag
          // false.
          if (errorCode.equals("1")) {
            onAPIExecuteInterface.OnAPIResponseExecute(objResponseModel.tABLE, errorCode, errorMessage, alertTypeCode, false);
          } else {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            onAPIExecuteInterface.OnAPIResponseExecute(objResponseModel.tABLE, errorCode, errorMessage, alertTypeCode, true);
          }
        } else {
          // A null body covers both non-2xx statuses and empty replies.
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
        // Dismissal happens after the caller is notified, matching the onResponse path.
        pvProgressDialog.dismiss();
        pvProgressDialog = null;
      }
    });
  }
}
