/*
 * Sends a calculation request built from six string inputs (shape, color, clarity, carat, discount
 * and exchange rate) and returns the server's table to an App_Interface.OnAPIExecuteInterface
 * listener. The constructor shows a progress dialog, enqueues the call and returns before any
 * reply. Exactly one Retrofit callback then runs. A reply whose zMESSAGE code is "1" reaches the
 * listener with a false flag; any other reply, a missing body or a transport failure shows a Toast
 * and passes true. The dialog is dismissed and nulled last on every path.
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

public class ApiGetRapCalc {

    private Activity activity;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;

    private PVProgressDialog pvProgressDialog;

    /**
     * Stored copies of the calculator inputs; the request itself is built from the constructor
     * parameters of the same names.
     */
    private String strShape = "";
    private String strColor = "";
    private String strClarity = "";
    private String strCarat = "";
    private String strDiscount = "";
    private String strExchangerate = "";

    private AppApplication appApplication;

    public ApiGetRapCalc(final Activity activity, String strShape, String strColor, String strClarity, String strCarat, String strDiscount, String strExchangerate, AppApplication appApplication, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.strShape = strShape;
        this.strColor = strColor;
        this.strClarity = strClarity;
        this.strCarat = strCarat;
        this.strDiscount = strDiscount;
        this.strExchangerate = strExchangerate;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;

        pvProgressDialog = new PVProgressDialog(activity);
        // Shown before the call is enqueued so that it is already on screen however quickly the
        // reply arrives.
        pvProgressDialog.show();

        final ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        // The argument order must match GetRapCalc: shape, color, clarity, carat, discount,
        // exchange rate. Swapping two of these strings still compiles but sends the wrong values,
        // and any formatting of the numbers is left to the caller.
        Call<ResponseModel> call = mApiService.GetRapCalc(strShape, strColor, strClarity, strCarat, strDiscount, strExchangerate);

        Log.e("GetRapCalcRequest", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("GetRapCalcResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();

                // Guards the field reads below: a null body, from a non-2xx status or an empty
                // reply, or a missing message block leads to the generic timeout Toast.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode;
                    String strErrorMessage = responseModel.zMESSAGE.errorMessage;
                    String strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;

                    // "1" sends the table to the listener with false and no Toast; any other code
                    // shows the server's errorMessage and passes true along with whatever tABLE
                    // holds.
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

                // Every branch of onResponse arrives here, so the dialog closes whether or not the
                // server reported an error.
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                // Transport or conversion failure: the listener receives a null table, empty
                // strings and true, and then the dialog closes.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }

}
