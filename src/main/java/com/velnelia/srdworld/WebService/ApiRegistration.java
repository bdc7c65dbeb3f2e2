/*
 * Sends either a new-account registration or a profile update, chosen by navigationType, as soon
 * as the object is constructed, so creating it is the call. The constructor shows a progress
 * dialog, builds the Retrofit call from values looked up by key in mapRegistrationParam, logs it
 * and enqueues it. The callback then reports the outcome to onAPIExecuteInterface and dismisses
 * the dialog. A zMESSAGE errorCode of "1" is forwarded with the error flag false. Any other code
 * also shows the server's message as a toast and passes true. A missing body or zMESSAGE, or a
 * transport failure, shows a timeout toast and passes a null table with empty strings.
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

public class ApiRegistration {
  private Activity activity;
  private Map<String, String> mapRegistrationParam;
  private App_Enum.NavigationType navigationType;
  private AppApplication appApplication;
  private PVProgressDialog pvProgressDialog;
  private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
  /**
   * Only used to read values out of mapRegistrationParam by key name.
   */
  private Utils utils = new Utils();

  public ApiRegistration(Activity activity, Map<String, String> mapRegistrationParam, App_Enum.NavigationType navigationType,
                         AppApplication appApplication, App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
    this.activity = activity;
    this.mapRegistrationParam = mapRegistrationParam;
    this.navigationType = navigationType;
    this.appApplication = appApplication;
    this.onAPIExecuteInterface = onAPIExecuteInterface;
    // The dialog is shown before the request is built and is cleared in both callback paths, so it
    // stays up for the whole round trip.
    pvProgressDialog = new PVProgressDialog(activity);
    pvProgressDialog.show();
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    Call<ResponseModel> call = null;

    switch (navigationType) {
      case REGISTRATION:
        // Argument positions must line up with the parameters of ApiInterface.Registration. Keys
        // are case-sensitive and differ between branches (for example "Username" here but
        // "UserName" for MY_PROFILE), so the caller's map must use the keys of the branch being
        // sent.
        call = apiInterface.Registration(utils.getSelectedDataValue("LedgerName", mapRegistrationParam),
            utils.getSelectedDataValue("CompanyName", mapRegistrationParam), utils.getSelectedDataValue("ContactPerson",
                mapRegistrationParam), utils.getSelectedDataValue("Username", mapRegistrationParam),
            utils.getSelectedDataValue("Password", mapRegistrationParam), utils.getSelectedDataValue("Address1",
                mapRegistrationParam), utils.getSelectedDataValue("Address2", mapRegistrationParam),
            utils.getSelectedDataValue("Address3", mapRegistrationParam), utils.getSelectedDataValue("CountryID",
                mapRegistrationParam), utils.getSelectedDataValue("State", mapRegistrationParam),
            utils.getSelectedDataValue("City", mapRegistrationParam), utils.getSelectedDataValue("Mobile1",
                mapRegistrationParam), utils.getSelectedDataValue("Mobile2", mapRegistrationParam),
            utils.getSelectedDataValue("LandlineNo", mapRegistrationParam), utils.getSelectedDataValue("ZipCode",
                mapRegistrationParam), utils.getSelectedDataValue("Website", mapRegistrationParam),
            utils.getSelectedDataValue("Email", mapRegistrationParam), utils.getSelectedDataValue("QQId",
                mapRegistrationParam), utils.getSelectedDataValue("WeChatID", mapRegistrationParam),
            utils.getSelectedDataValue("IPAddress", mapRegistrationParam), utils.getSelectedDataValue("Source",
                mapRegistrationParam));
        break;
      case MY_PROFILE:
        // Ledger ID and token come from the logged-in session held in appApplication, not from the
        // map. The remaining values follow the parameter order of ApiInterface.ChangeProfile.
        call = apiInterface.ChangeProfile(appApplication.L_Ledger_ID, appApplication.L_Token, utils.getSelectedDataValue("Name", mapRegistrationParam),
            utils.getSelectedDataValue("CompanyName", mapRegistrationParam), utils.getSelectedDataValue("UserName",
                mapRegistrationParam), utils.getSelectedDataValue("Address1", mapRegistrationParam),
            utils.getSelectedDataValue("Address2", mapRegistrationParam), utils.getSelectedDataValue("Address3",
                mapRegistrationParam), utils.getSelectedDataValue("EmailID", mapRegistrationParam),
            utils.getSelectedDataValue("QQID", mapRegistrationParam), utils.getSelectedDataValue("MobileNo1",
                mapRegistrationParam), utils.getSelectedDataValue("MobileNo2", mapRegistrationParam),
            utils.getSelectedDataValue("LandlineNo", mapRegistrationParam), utils.getSelectedDataValue("Country",
                mapRegistrationParam), utils.getSelectedDataValue("State", mapRegistrationParam),
            utils.getSelectedDataValue("City", mapRegistrationParam), utils.getSelectedDataValue("xmlUploadDoc",
                mapRegistrationParam));
        break;
    }
    // Logs only the HTTP method and encoded path, without query or body, so the form values such
    // as Password are not written to the log by this line.
    Log.e("RegistrationRequest", call.request().method() + " " + call.request().url().encodedPath());

    // enqueue returns at once and the request runs in the background; Retrofit on Android delivers
    // these callbacks on the main thread, which is why Toasts and the dialog are touched directly.
    call.enqueue(new Callback<ResponseModel>() {
      @Override
      public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
        // Gson writes a null body as "null", so this log line still runs when the server returns
        // nothing usable.
        Log.e("RegistrationResponse :", new Gson().toJson(response.body()) + "");

        ResponseModel objResponseModel = response.body();

        // Retrofit gives a null body for non-2xx statuses, so HTTP errors fall to the else branch
        // along with bodies that lack zMESSAGE.
        if (objResponseModel != null && objResponseModel.zMESSAGE != null) {
          String errorCode = objResponseModel.zMESSAGE.errorCode;
          String errorMessage = objResponseModel.zMESSAGE.errorMessage;
          String alertTypeCode = objResponseModel.zMESSAGE.alertTypeCode;

          // "1" is the success code: the table rows reach the caller with the error flag false and
          // no toast.
          if (errorCode.equals("1")) {
            onAPIExecuteInterface.OnAPIResponseExecute(objResponseModel.tABLE, errorCode, errorMessage, alertTypeCode, false);
          } else {
            // Any other code, for example "0", shows the server's own errorMessage, and tABLE is
            // still forwarded so the caller can inspect it alongside the flag true.
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            onAPIExecuteInterface.OnAPIResponseExecute(objResponseModel.tABLE, errorCode, errorMessage, alertTypeCode, true);
          }
        } else {
          // An empty or malformed reply is handled exactly like a network failure: generic timeout
          // message, null table, empty codes, flag true.
          Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
          onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
        }
        // Dismissed only after the caller's handler has run, so the dialog covers any work the
        // handler does; nulling drops the reference.
        pvProgressDialog.dismiss();
        pvProgressDialog = null;
      }

      @Override
      public void onFailure(Call<ResponseModel> call, Throwable t) {
        // Connection errors, timeouts and responses the converter cannot parse arrive here rather
        // than in onResponse.
        Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
        onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
        pvProgressDialog.dismiss();
        pvProgressDialog = null;
      }
    });
  }
}
