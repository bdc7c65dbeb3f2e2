/*
 * Shows a yes/no AlertDialog titled after mAddRemoveType; on Yes it sends the selected stones, as
 * XML built by Utils, through ApiAddRemove. The reply callback shows the server's message and
 * notifies addDeleteInterface only when errorCode is "1" and isError is false. Any other reply
 * leaves the caller without a notification. No just closes the dialog.
 */
package com.velnelia.srdworld.Dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiAddRemove;

import java.util.List;

/**
 * Asks to confirm adding the selected stones to the cart, removing them from it or buying them
 * (with a remark), then sends the request. ADD_TO_CART reports OnAddToSuccess; REMOVE_CART and
 * BUY_NOW report OnDeleteToSuccess with their type.
 */
public class AddRemoveDialog {

    public AddRemoveDialog(final Activity activity, final List<ResponseModel.ROW> mSelectedData, final App_Enum.AddRemoveType mAddRemoveType, final App_Interface.OnAddDeleteInterface addDeleteInterface) {
        final AppApplication appApplication = (AppApplication) activity.getApplication();
        final Utils utils = new Utils();
        // The remark box is created for every type but placed in the dialog only for BUY_NOW; for
        // other types it stays empty, and its value is still sent.
        final EditText edtRemark = new EditText(activity);
        edtRemark.setHint(R.string.Remark);

        // ADD_TO_CART and REMOVE_CART have their own titles; any other type, BUY_NOW included,
        // falls through to Buy_Now.
        int title = mAddRemoveType == App_Enum.AddRemoveType.ADD_TO_CART ? R.string.Add_To_Cart
                : mAddRemoveType == App_Enum.AddRemoveType.REMOVE_CART ? R.string.Remove_Cart : R.string.Buy_Now;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.Msg_Que_Confirm)
                .setNegativeButton(R.string.No, null)
                .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The XML is built when Yes is tapped, not when the dialog opens, so it
                        // reflects mSelectedData at that moment.
                        new ApiAddRemove(activity, mAddRemoveType, utils.getSelectedStoneXML(mSelectedData, mAddRemoveType), utils.getEdtVal(edtRemark), appApplication, new App_Interface.OnAPIExecuteInterface() {
                            @Override
                            public void OnAPIResponseExecute(ResponseModel.TABLE table, String errorCode, String errorMessage, String alertTypeCode, boolean isError) {
                                // The success test is the literal string "1" plus the isError
                                // flag; failure replies get no toast from this callback.
                                if (errorCode.equals("1") && !isError) {
                                    Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
                                    if (mAddRemoveType == App_Enum.AddRemoveType.ADD_TO_CART)
                                        addDeleteInterface.OnAddToSuccess();
                                    else
                                        addDeleteInterface.OnDeleteToSuccess(mAddRemoveType);
                                }
                            }
                        });
                    }
                });
        // setView has to come before show, because the builder creates the dialog inside show.
        if (mAddRemoveType == App_Enum.AddRemoveType.BUY_NOW)
            builder.setView(edtRemark);
        builder.show();
    }
}
