/*
 * Performs a login with a user name and password and reports the parsed LoginResponseModel through
 * OnAPILoginExecuteInterface, all from the constructor. Unlike the other request classes, it takes
 * the AppApplication from the activity rather than as a parameter. It sends the IP address, UDID
 * and Source stored there along with the credentials. A PVProgressDialog stays up from
 * construction until whichever Retrofit callback runs, and the listener is called once on every
 * path.
 */
package com.velnelia.srdworld.WebService;

import android.app.Activity;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Model.LoginResponseModel;
import com.velnelia.srdworld.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiClientLogin {
    private Activity activity;
    private AppApplication appApplication;
    private PVProgressDialog pvProgressDialog;
    private String UserName, Password;
    private CheckBox Chk_RememberMe;
    private App_Interface.OnAPILoginExecuteInterface onAPILoginExecuteInterface;

    public ApiClientLogin(final Activity activity, String UserName, String Password, CheckBox Chk_RememberMe, final App_Interface.OnAPILoginExecuteInterface onAPILoginExecuteInterface) {
        this.activity = activity;
        // The cast requires the activity's Application to be an AppApplication. Any other type
        // throws ClassCastException here, before the dialog is created.
        this.appApplication = (AppApplication) activity.getApplication();
        this.UserName = UserName;
        this.Password = Password;
        this.Chk_RememberMe = Chk_RememberMe;
        this.onAPILoginExecuteInterface = onAPILoginExecuteInterface;
        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Unlike the other calls, no token or ledger ID is sent. The IP address, UDID and Source
        // are read from appApplication at this moment.
        Call<LoginResponseModel> call = apiInterface.Login(UserName, Password, appApplication.L_IPAddress, appApplication.L_UDID, appApplication.Source);
        Log.e("LoginRequest : ", "" + call.request());
        call.enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                Log.e("LoginResponse :", "" + new Gson().toJson(response.body()));
                LoginResponseModel loginResponseModel = response.body();
                if (loginResponseModel != null && loginResponseModel.zMESSAGE != null) {
                    String strErrorCode = loginResponseModel.zMESSAGE.errorCode, strErrorMessage = loginResponseModel.zMESSAGE.errorMessage, strAlertTypeCode = loginResponseModel.zMESSAGE.alertTypeCode;
                    // Error code "1" is success and passes false. Other codes show the server's
                    // message as a long toast, where the other request classes use a short one,
                    // and pass true with whatever tABLE came back.
                    if (strErrorCode.equals("1"))
                        onAPILoginExecuteInterface.OnAPIResponseExecute(loginResponseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, false);
                    else {
                        Toast.makeText(activity, strErrorMessage, Toast.LENGTH_LONG).show();
                        onAPILoginExecuteInterface.OnAPIResponseExecute(loginResponseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, true);
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                    onAPILoginExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                }
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                // Here the listener is called before the timeout toast is made, the reverse of the
                // other branches. Both still happen before the dialog is dismissed.
                onAPILoginExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }
}
