/*
 * Requests price data for a shape and carat under the current session, and passes both the raw
 * reply text and the parsed ResponseModel to an App_Interface.OnRapaportAPIExecuteInterface
 * listener. The call is typed as Object, so onResponse converts the body to a string and parses it
 * again with a lenient Gson JsonReader. Any exception during that work is caught and reported like
 * a failure. On every path the listener is called, and the progress dialog shown in the
 * constructor is then dismissed and nulled.
 */
package com.velnelia.srdworld.WebService;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Custom.PVProgressDialog;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;

import java.io.StringReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiGetRapaport {

    private Activity activity;
    /**
     * Unlike the other request classes, this listener also receives the raw body string as its
     * first argument, so it can keep data that ResponseModel does not map.
     */
    private App_Interface.OnRapaportAPIExecuteInterface onRapaportAPIExecuteInterface;

    private PVProgressDialog pvProgressDialog;

    private String strShape = "";
    private String strCarat = "";

    private AppApplication appApplication;

    public ApiGetRapaport(Activity activity, String strShape, String strCarat, AppApplication appApplication, App_Interface.OnRapaportAPIExecuteInterface onRapaportAPIExecuteInterface) {
        this.activity = activity;
        this.strShape = strShape;
        this.strCarat = strCarat;
        this.appApplication = appApplication;
        this.onRapaportAPIExecuteInterface = onRapaportAPIExecuteInterface;

        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();

        final ApiInterface mApiService = ApiClient.getClient().create(ApiInterface.class);
        // Session values L_Ledger_ID and L_Token are read once here, together with the shape and
        // carat parameters; the reply is typed as Object rather than ResponseModel.
        Call<Object> call = mApiService.GetRapaport(appApplication.L_Ledger_ID, appApplication.L_Token, strShape, strCarat);

        Log.e("GetRapaportRequest", "" + call.request());
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The try covers the whole body handling. For example, an HTTP error gives a null
                // body, response.body().toString() throws a NullPointerException, and the catch
                // below shows the timeout Toast.
                try {
                    Log.e("GetRapaportResponse :", "" + response.body().toString());

                    JsonReader jsonReader = new JsonReader(new StringReader(response.body().toString()));
                    // Lenient mode makes Gson accept text that strict JSON rejects, such as
                    // unquoted names or '=' between a name and a value, which the string form of
                    // the parsed body may contain.
                    jsonReader.setLenient(true);
                    ResponseModel responseModel = new Gson().fromJson(jsonReader, ResponseModel.class);

                    if (responseModel != null && responseModel.zMESSAGE != null) {
                        String strErrorCode = responseModel.zMESSAGE.errorCode;
                        String strErrorMessage = responseModel.zMESSAGE.errorMessage;
                        String strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;

                        if (strErrorCode.equals("1")) {
                            // The body's string form is recomputed for each listener call, and the
                            // same text that was parsed is passed along with tABLE and false for
                            // code "1".
                            onRapaportAPIExecuteInterface.onRapaportAPIResponseExecute(response.body().toString(), responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, false);
                        } else {
                            Toast.makeText(activity, strErrorMessage, Toast.LENGTH_SHORT).show();
                            onRapaportAPIExecuteInterface.onRapaportAPIResponseExecute(response.body().toString(), responseModel.tABLE, strErrorCode, strErrorMessage, strAlertTypeCode, true);
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                        // No parsable message block: the raw text argument is an empty string
                        // rather than the body, and the table is null.
                        onRapaportAPIExecuteInterface.onRapaportAPIResponseExecute("", null, "", "", "", true);
                    }
                } catch (Exception e) {
                    // Parsing or null-body exceptions are printed, then reported to the listener
                    // with the same empty values as the no-message branch.
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                    onRapaportAPIExecuteInterface.onRapaportAPIResponseExecute("", null, "", "", "", true);
                }

                // Sits outside the try, so the dialog closes after either the normal path or the
                // catch.
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onRapaportAPIExecuteInterface.onRapaportAPIResponseExecute("", null, "", "", "", true);

                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }

}
