/*
 * Fetches one page of diamond rows beginning at startIndex for the screen chosen by
 * navigationType: parcel results, the cart, memo or purchase details, or by default the standard
 * diamond search. The constructor shows a progress dialog, enqueues the call and reports to
 * onAPIExecuteInterface. errorCode "1" passes the table with the flag false, other codes add a
 * toast and pass true, and a missing body or a failure sends a timeout toast and a null table.
 * startIndex is sent as a decimal string, for example 20 becomes "20".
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiSearchDiamond {
  private Activity activity;
  private int startIndex;
  private String strSearchxml = "", strSort = "";
  private Utils utils = new Utils();
  private App_Enum.NavigationType navigationType;
  private AppApplication appApplication;
  private PVProgressDialog pvProgressDialog;
  private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

  public ApiSearchDiamond(Activity activity, int startIndex, String strSearchxml, String strSort, App_Enum.NavigationType navigationType,
                          AppApplication appApplication, App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
    this.activity = activity;
    this.startIndex = startIndex;
    this.strSearchxml = strSearchxml;
    this.strSort = strSort;
    this.navigationType = navigationType;
    this.appApplication = appApplication;
    this.onAPIExecuteInterface = onAPIExecuteInterface;
    pvProgressDialog = new PVProgressDialog(activity);
    pvProgressDialog.show();
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    Call<ResponseModel> call = null;

    // Search criteria are looked up in appApplication.mapSelectedData under the key
    // appApplication.P_Searchxml, so that map must hold the current search before this runs.
    switch (navigationType) {
      // Parcel search takes the same inputs as the default search but no sort order.
      case RESULT_PARCEL:
        call = apiInterface.SearchDiamondParcel(appApplication.L_Ledger_ID, appApplication.L_Token,
            startIndex + "", appApplication.L_IPAddress, utils.getSelectedDataValue(
                appApplication.P_Searchxml, appApplication.mapSelectedData), appApplication.Source);
        break;
      case MY_CART:
        call = apiInterface.ViewCart(appApplication.L_Ledger_ID, appApplication.L_Token, startIndex + "",
            appApplication.Source);
        break;
      // Memo and purchase detail pages are keyed only by appApplication.strOrderID and the page
      // start, with no ledger ID or token.
      case MY_MEMO_DETAIL:
        call = apiInterface.MyMemoDetail(appApplication.strOrderID, startIndex + "");
        break;
      case MY_PURCHASE_DETAIL:
        call = apiInterface.MyPurchaseDetail(appApplication.strOrderID, startIndex + "");
        break;
      // Every navigation type not listed above, including the normal result screen, runs the
      // standard search with strSort.
      default:
        call = apiInterface.SearchDiamond(appApplication.L_Ledger_ID, appApplication.L_Token,
            startIndex + "", appApplication.L_IPAddress, utils.getSelectedDataValue(
                appApplication.P_Searchxml, appApplication.mapSelectedData), appApplication.Source, strSort);
        break;
    }
    Log.e("SearchDiamondRequest", call.request() + "");

    call.enqueue(new Callback<ResponseModel>() {
      @Override
      public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        Log.e("SearchDiamondResponse :", new Gson().toJson(response.body()) + "");

        ResponseModel objResponseModel = response.body();

        if (objResponseModel != null && objResponseModel.zMESSAGE != null) {
          String errorCode = objResponseModel.zMESSAGE.errorCode;
          String errorMessage = objResponseModel.zMESSAGE.errorMessage;
          String alertTypeCode = objResponseModel.zMESSAGE.alertTypeCode;

          // On success the page of rows goes to the caller unchanged; appending pages together is
          // up to the caller.
          if (errorCode.equals("1")) {
            onAPIExecuteInterface.OnAPIResponseExecute(objResponseModel.tABLE, errorCode, errorMessage, alertTypeCode, false);
          } else {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            onAPIExecuteInterface.OnAPIResponseExecute(objResponseModel.tABLE, errorCode, errorMessage, alertTypeCode, true);
          }
        } else {
          // Reached when Retrofit returns no body (non-2xx status or empty reply) or the body
          // lacks zMESSAGE.
          Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
          onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
        }
        pvProgressDialog.dismiss();
        pvProgressDialog = null;
      }

      @Override
      public void onFailure(Call<ResponseModel> call, Throwable t) {
        // Network and parse failures get the same timeout message and null-table callback as an
        // unusable response.
        Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
        onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
        pvProgressDialog.dismiss();
        pvProgressDialog = null;
      }
    });
  }
}
