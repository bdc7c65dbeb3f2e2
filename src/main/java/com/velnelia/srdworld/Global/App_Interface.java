/*
 * Declares the callback interfaces that screens, adapters and dialogs use to report row clicks,
 * menu and footer actions, add or delete outcomes, bottom sheet choices and API results back to
 * their owner. Each is a single-purpose listener nested in one holder class, and the API variants
 * pass success data and error details side by side in one call.
 */
package com.velnelia.srdworld.Global;

import com.velnelia.srdworld.Model.LoginResponseModel;
import com.velnelia.srdworld.Model.ResponseModel;

import java.util.List;

public class App_Interface {


    public interface OnResultItemClickRawInterface {
        public void onResultItemClickRaw(ResponseModel.ROW item, Boolean mCardSelected, int mPosition);
    }

    public interface OnSearchClickRawInterface {
        public void onRawClick(String str);
    }

    public interface OnMoreMenuClickRawInterface {
        public void onMenuItemClick(App_Enum.AddRemoveType mAddRemoveType);
    }


    /**
     * Utils.addRemoveValidation hands this listener on to AddRemoveDialog and
     * ExportEmailPdfDialog, so it receives the outcome of whichever dialog the action opened.
     */
    public interface OnAddDeleteInterface {
        public void OnAddToSuccess();

        public void OnDeleteToSuccess(App_Enum.AddRemoveType mAddRemoveType);
    }

    public interface OnFooterMenuClickInterface {
        public void onFooterMenuClick(App_Enum.AddRemoveType mAddRemoveType);
    }

    public interface OnRawImageClickInterface {
        public void onImageRawClick(ResponseModel.ROW item, boolean isPcManual, int itemPosition);
    }

    public interface OnSheetDialogClickInterface {
        /**
         * onDone receives the chosen Element items, while onCancel carries no list.
         */
        public void onDone(List<Element> mSelectedList);

        public void onCancel();
    }

    public interface OnAPILoginExecuteInterface {
        public void OnAPIResponseExecute(LoginResponseModel.TABLE serviceResponse, String errorCode, String errorMessage, String alertTypeCode, boolean isError);
    }

    public interface OnAPIExecuteInterface {

        /**
         * The error code, message and alert type arrive together with the result, and isError is
         * passed separately from the response.
         */
        public void OnAPIResponseExecute(ResponseModel.TABLE serviceResponse, String errorCode, String errorMessage, String alertTypeCode, boolean isError);

    }

    public interface OnRapaportAPIExecuteInterface {

        /**
         * The same result shape as OnAPIExecuteInterface, with the response body text as an extra
         * first argument.
         */
        public void onRapaportAPIResponseExecute(String responseBody,ResponseModel.TABLE serviceResponse, String errorCode, String errorMessage, String alertTypeCode, boolean isError);

    }

}
