/*
 * Shows no dialog of its own. The constructor sends an ApiExport request at once, with the
 * selected-stone XML, the remark, exportType, and the search XML and navigation type read from
 * mapSelectedData under the keys appApplication.P_Searchxml and "NAVIGATIONTYPE". A successful
 * reply with at least one row opens the first row's Filepath in the browser and then calls
 * OnAddToSuccess.
 */
package com.velnelia.srdworld.Dialog;

import android.app.Activity;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.WebService.ApiExport;

import java.util.HashMap;
import java.util.List;

/**
 * Exports the selected stones, or all that match the search in mapSelectedData when none is
 * selected, to a spreadsheet; the file URL that comes back opens in the browser.
 */
public class ExportEmailPdfDialog {

    public ExportEmailPdfDialog(final Activity activity, List<ResponseModel.ROW> mSelectedData, HashMap<String, String> mapSelectedData, App_Enum.ExportType exportType, String strRemark, final App_Interface.OnAddDeleteInterface addDeleteInterface) {
        final AppApplication appApplication = (AppApplication) activity.getApplication();
        final Utils utils = new Utils();
        new ApiExport(activity, utils.getSelectedStoneXML(mSelectedData, App_Enum.AddRemoveType.EXPORT_EXCEL),
                utils.getSelectedDataValue(appApplication.P_Searchxml, mapSelectedData),
                utils.getSelectedDataValue("NAVIGATIONTYPE", mapSelectedData), strRemark, exportType, appApplication,
                new App_Interface.OnAPIExecuteInterface() {
                    @Override
                    public void OnAPIResponseExecute(ResponseModel.TABLE table, String errorCode, String errorMessage, String alertTypeCode, boolean isError) {
                        // The size check guards get(0); a successful reply with no rows does
                        // nothing at all.
                        if (errorCode.equals("1") && !isError && table.rOW.size() > 0) {
                            utils.openDefaultBrowser(activity, table.rOW.get(0).Filepath);
                            addDeleteInterface.OnAddToSuccess();
                        }
                    }
                });
    }
}
