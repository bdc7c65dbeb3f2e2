/*
 * Requests an Excel export of stones and reports the server's reply through OnAPIExecuteInterface.
 * exportType chooses between two calls. A search or detail export sends both the search XML and
 * the selected-stone XML with a page type, while a purchase-memo export sends only the selected
 * XML. The constructor shows a PVProgressDialog and enqueues the call, and whichever callback runs
 * notifies the listener once and then dismisses the dialog.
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

public class ApiExport {
    private Activity activity;
    private AppApplication appApplication;
    private App_Enum.ExportType exportType;
    private App_Interface.OnAPIExecuteInterface onAPIExecuteInterface;
    private PVProgressDialog pvProgressDialog;
    /**
     * The empty-string defaults are always overwritten by the constructor's arguments.
     */
    private String strSelectedStoneXML = "", strSearchStoneXML = "", strRemark = "", strPageType = "";

    public ApiExport(final Activity activity, String strSelectedStoneXML, String strSearchStoneXML, String strPageType, String strRemark, App_Enum.ExportType exportType, AppApplication appApplication, final App_Interface.OnAPIExecuteInterface onAPIExecuteInterface) {
        this.activity = activity;
        this.strSelectedStoneXML = strSelectedStoneXML;
        this.strSearchStoneXML = strSearchStoneXML;
        this.strPageType = strPageType;
        this.strRemark = strRemark;
        this.exportType = exportType;
        this.appApplication = appApplication;
        this.onAPIExecuteInterface = onAPIExecuteInterface;
        pvProgressDialog = new PVProgressDialog(activity);
        pvProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<ResponseModel> call = null;
        // EXPORTEXCEL and EXPORTEXCEL_DETAIL share one ExportExcel call, and the enum value is not
        // sent, so the server can tell them apart only from the strings passed.
        // EXPORTEXCEL_MYPURCHASE leaves out strSearchStoneXML, strPageType and Source and sends
        // only ledger ID, selected XML and token.
        switch (exportType) {
            case EXPORTEXCEL:
            case EXPORTEXCEL_DETAIL:
                // Mind the argument order: token comes before the two XML strings, and the search
                // XML comes before the selected XML, the reverse of the constructor's parameter
                // order.
                call = apiService.ExportExcel(appApplication.L_Ledger_ID, appApplication.L_Token, strSearchStoneXML, strSelectedStoneXML, strPageType, appApplication.Source);
                break;
            case EXPORTEXCEL_MYPURCHASE:
                call = apiService.ExportExcelForPurchaseMemo(appApplication.L_Ledger_ID, strSelectedStoneXML, appApplication.L_Token);
                break;
        }

        Log.e("ExportRequest : ", "" + call.request());
        call.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                Log.e("ExportResponse :", "" + new Gson().toJson(response.body()));
                ResponseModel responseModel = response.body();
                // A null body, which Retrofit returns for a non-2xx status, or a missing zMESSAGE
                // leads to the timeout toast and a null table.
                if (responseModel != null && responseModel.zMESSAGE != null) {
                    String strErrorCode = responseModel.zMESSAGE.errorCode, strErrorMessage = responseModel.zMESSAGE.errorMessage, strAlertTypeCode = responseModel.zMESSAGE.alertTypeCode;
                    // Only "1" is success. For example, code "0" toasts errorMessage and passes
                    // true along with whatever tABLE the server sent.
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
                // Transport and conversion failures give the same listener arguments as an empty
                // reply: null table, empty strings and true.
                Toast.makeText(activity, activity.getResources().getString(R.string.Msg_Error_ServerTimeOut), Toast.LENGTH_SHORT).show();
                onAPIExecuteInterface.OnAPIResponseExecute(null, "", "", "", true);
                pvProgressDialog.dismiss();
                pvProgressDialog = null;
            }
        });
    }
}
