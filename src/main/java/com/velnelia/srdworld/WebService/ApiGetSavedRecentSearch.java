/*
 * Loads one page of saved or recent searches, chosen by an App_Enum.NavigationType, and passes the
 * result to an App_Interface.OnAPIExecuteInterface listener. The constructor picks the endpoint
 * with a switch. Both endpoints take L_Ledger_ID, L_Token and the start index as a string. The
 * call is enqueued at once, and its single callback classifies the reply by the zMESSAGE error
 * code, shows a Toast on failure paths, calls the listener once, and then dismisses and nulls the
 * dialog.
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

public class ApiGetSavedRecentSearch {

    private Activity activity;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

    private PVProgressDialog pvProgressDialog;

    /**
     * Decides which endpoint the constructor calls; the value is read only during construction.
     */
    private App_Enum.NavigationType navigationType;
    /**
     * The initializer value 1 is always replaced by the constructor argument before it is used.
     */
    private int StartIndex = 1;

    private AppApplication appApplication;

    public ApiGetSavedRecentSearch(Activity activity, App_Enum.NavigationType navigationType, int StartIndex, AppApplication appApplication, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.navigationType = navigationType;
        this.StartIndex = StartIndex;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;

        pvProgressDialog = new PVProgressDialog(activity);

        final ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        // Left null until the switch assigns it, because the request type depends on the
        // navigation type.
        Call<ResponseModel> call = null;
        // SAVED_SEARCH and RECENT_SEARCH select different endpoints but send the same three
        // arguments; a start index of 21, for example, goes out as the string "21".
        switch (navigationType) {
            case SAVED_SEARCH:
                call = mApiService.GetSavedSearch(appApplication.L_Ledger_ID, appApplication.L_Token, String.valueOf(StartIndex));
                break;
            case RECENT_SEARCH:
                call = mApiService.GetRecentSearch(appApplication.L_Ledger_ID, appApplication.L_Token, String.valueOf(StartIndex));
                break;
        }

        // Logging the request here, after the switch, shows which endpoint was chosen for this
        // page.
        Log.e("SavedRecentRequest : ", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("SavedRecentResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();

                // A non-2xx reply has a null body in Retrofit, so this check sends HTTP errors to
                // the timeout branch along with replies missing zMESSAGE.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode;
                    String strErrorMessage = responseModel.zMESSAGE.errorMessage;
                    String strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;

                    // With code "1", the page's table goes to the listener with false; with any
                    // other code, the server's message is toasted and the listener gets true and
                    // whatever table came back.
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

                // Runs after the listener, so any follow-up request the listener starts is created
                // while this dialog is still open.
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // On a transport failure, the listener cannot tell which navigation type or page
                // failed, since only a null table, empty strings and true are passed.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }

}
