/*
 * Sends the Contact Us form's first name, last name, phone, email and message, and reports the
 * server's reply through OnAPIExecuteInterface. A PVProgressDialog is shown before the call and
 * dismissed in whichever Retrofit callback runs, after the listener has been notified. The
 * listener's final argument is false only when the server answers with error code "1". Any other
 * code, an empty reply or a transport failure passes true.
 */
package com.velnelia.srdworld.WebService;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Submits the Contact Us form from its constructor. The form values come from
 * mapContactParam, and each instance makes one request.
 */
public class ApiContactUSSaveDetail {
    private Activity activity;
    private Map<String, String> mapContactParam = null;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
    private PVProgressDialog pvProgressDialog;

    /**
     * utils is used only to read the five form values while building the call, and no reference to
     * it is kept.
     */
    public ApiContactUSSaveDetail(final Activity activity, Map<String, String> mapContactParam, Utils utils, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.mapContactParam = mapContactParam;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // Each value is looked up in mapContactParam by a fixed upper-case key through
        // getSelectedDataValue. The five results are passed positionally in the order FIRSTNAME,
        // LASTNAME, PHONENO, EMAIL, SENDMESSAGE, so the map's keys have to match these names
        // exactly.
        Call<ResponseModel> call = apiService.ContactUSSaveDetail(utils.getSelectedDataValue("FIRSTNAME", mapContactParam),
                utils.getSelectedDataValue("LASTNAME", mapContactParam),
                utils.getSelectedDataValue("PHONENO", mapContactParam),
                utils.getSelectedDataValue("EMAIL", mapContactParam),
                utils.getSelectedDataValue("SENDMESSAGE", mapContactParam));
        // Request and response are logged under the ForgotPasswordRequest and
        // ForgotPasswordResponse tags, which is where to look for this call in the log.
        Log.e("ForgotPasswordRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("ForgotPasswordResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();
                // A missing body or zMESSAGE leaves the server's outcome unknown, so the user sees
                // the timeout message and the listener gets a null table.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode, strErrorMessage = responseModel.zMESSAGE.errorMessage, strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;
                    // Any code other than "1" shows the server's own errorMessage and passes true,
                    // with tABLE as returned.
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
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Network and parsing failures reach the listener with the same arguments as an
                // empty reply, so the caller cannot tell the two apart from what it receives.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }
}
