/*
 * Submits a password change for the current ledger and hands the result to OnAPIExecuteInterface,
 * all from the constructor. The constructor shows a PVProgressDialog, then builds the
 * ChangePassword call from appApplication's ledger ID and token plus the old and new passwords,
 * and enqueues it. Whichever of the response or failure callbacks runs calls the listener once and
 * then dismisses the dialog.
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

public class ApiChangePassword {
    private Activity activity;
    private String strOldPassword = "", strNewPassword = "";
    private AppApplication appApplication;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
    private PVProgressDialog pvProgressDialog;

    public ApiChangePassword(final Activity activity, String strOldPassword, String strNewPassword, AppApplication appApplication, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.strOldPassword = strOldPassword;
        this.strNewPassword = strNewPassword;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Arguments are positional: ledger ID, token, old password, new password, in the order the
        // ApiInterface method declares them.
        Call<ResponseModel> call = apiService.ChangePassword(appApplication.L_Ledger_ID, appApplication.L_Token, strOldPassword, strNewPassword);
        Log.e("ChangePasswordRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("ChangePasswordResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();
                // A null body, as Retrofit gives for a non-2xx status, or a missing zMESSAGE is
                // handled like a network failure: timeout toast, null table, empty strings and
                // true.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode, strErrorMessage = responseModel.zMESSAGE.errorMessage, strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;
                    // Only error code "1" counts as success and skips the toast. For any other
                    // code the server's errorMessage is shown and true is passed, together with
                    // whatever tABLE came back.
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
                // On both paths the dialog is dismissed after the listener returns, and the field
                // is nulled since each instance carries out a single request.
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // onFailure covers transport errors and bodies the converter cannot read. It
                // reports them with the same timeout message and null table as an empty reply.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }
}
