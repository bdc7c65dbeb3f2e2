/*
 * Shows a change-password form, checks its three fields locally and sends the old and new password
 * to the server through ApiChangePassword. onCreateView sets the action-bar title, binds the views
 * and then attaches the submit listener. When the server reports success, it shows the server's
 * message and sends the user to the login page through Utils.moveToLoginPage.
 */
package com.velnelia.srdworld.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelia.srdworld.AppApplication;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.R;
import com.velnelia.srdworld.WebService.ApiChangePassword;

public class ChangePasswordFragment extends Fragment {

    private View rootView;
    private AppApplication appApplication;
    private Utils utils = new Utils();
    private EditText edtOldPass, edtNewPass, edtConPass;
    private Button btnSubmit;

    /**
     * Replaces the action bar's content with a custom title view; the cast requires the host
     * activity to be an AppCompatActivity that has a support action bar.
     */
    private void actionBar() {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(true);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.actionbar_fragment, null);
        TextView txtActionBarTitle = view.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.Change_Password));

        ((AppCompatActivity) getActivity()).getSupportActionBar().setCustomView(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        // The application object is handed to ApiChangePassword with each request.
        appApplication = (AppApplication) getActivity().getApplication();

        actionBar();
        // findViewById must run before init, because init attaches its listener to btnSubmit,
        // which is only assigned there.
        findViewById();
        init();
        return rootView;
    }

    private void init() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changepasswordValidation();
            }
        });
    }

    /**
     * Checks run in order (old, new, confirm, then match), and only the first failure shows its
     * toast and stops the request. For example, new "abc1" with confirm "abc2" passes the empty
     * checks but shows the mismatch message.
     */
    private void changepasswordValidation() {
        if (utils.isEmptyEdt(edtOldPass, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_Old_Password), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtNewPass, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_New_Password), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtConPass, true)) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_Confirm_Password), Toast.LENGTH_SHORT).show();
        } else if (!utils.getEdtVal(edtNewPass).equals(utils.getEdtVal(edtConPass))) {
            Toast.makeText(getActivity(), getResources().getString(R.string.Msg_Txt_Same_Password), Toast.LENGTH_SHORT).show();
        } else {
            callChangePassword();
        }
    }

    private void findViewById() {
        edtOldPass = rootView.findViewById(R.id.edtOldPass);
        edtNewPass = rootView.findViewById(R.id.edtNewPass);
        edtConPass = rootView.findViewById(R.id.edtConPass);

        btnSubmit = rootView.findViewById(R.id.btnSubmit);
    }

    private void callChangePassword() {
        // When checkInternetConnection reports no connection, this method sends nothing.
        if (utils.checkInternetConnection(getActivity())) {
            new ApiChangePassword(getActivity(), utils.getEdtVal(edtOldPass),
                    utils.getEdtVal(edtNewPass), appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE res, String status, String message, String alert_type_code, boolean isError) {
                    // Success means status "1" together with isError false; any other reply is
                    // ignored here.
                    if (status.equals("1") && !isError) {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        utils.moveToLoginPage(getActivity());
                    }
                }
            });
        }
    }
}
