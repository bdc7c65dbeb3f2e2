/*
 * Checks both fields and the connection, then calls ApiClientLogin, whose callback is the only way
 * forward. On success the callback rewrites the "PREFLOGIN" preferences and copies the first
 * returned row into AppApplication. It then opens PVNavigationActivity on the dashboard with the
 * side menu and finishes this screen. The sign-up and forgot-password links only start their
 * screens.
 */
package com.velnelia.srdworld;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.LoginResponseModel;
import com.velnelia.srdworld.WebService.ApiClientLogin;

/**
 * Login screen. A successful login copies the account row into AppApplication's L_ fields and
 * opens the dashboard; with remember-me checked the credentials fill the form at the next start.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText edtUsername, edtPassword;
    private CheckBox chkRememberMe;
    private SharedPreferences sharedPreferences;
    private Utils utils = new Utils();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        chkRememberMe = findViewById(R.id.chkRememberMe);

        // If remember-me was off at the last successful login, the stored strings are empty and
        // the fields start blank.
        sharedPreferences = getSharedPreferences("PREFLOGIN", MODE_PRIVATE);
        edtUsername.setText(sharedPreferences.getString("Username", ""));
        edtPassword.setText(sharedPreferences.getString("Password", ""));
        chkRememberMe.setChecked(sharedPreferences.getBoolean("RememberMe", false));

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        findViewById(R.id.txtSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.txtForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    private void login() {
        // The checks run in order: username, password, then connection; the first failure stops
        // the login, and a failed connection check shows no toast from this method.
        if (utils.isEmptyEdt(edtUsername, true)) {
            Toast.makeText(this, getResources().getString(R.string.Msg_Txt_Your_Name), Toast.LENGTH_SHORT).show();
            return;
        }
        if (utils.isEmptyEdt(edtPassword, true)) {
            Toast.makeText(this, getResources().getString(R.string.Msg_Txt_Password), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!utils.checkInternetConnection(this))
            return;
        // The values are read once and captured, so the callback stores the credentials that were
        // sent even if the fields are edited while the reply is pending.
        final String strUsername = utils.getEdtVal(edtUsername), strPassword = utils.getEdtVal(edtPassword);
        new ApiClientLogin(this, strUsername, strPassword, chkRememberMe, new App_Interface.OnAPILoginExecuteInterface() {
            @Override
            public void OnAPIResponseExecute(LoginResponseModel.TABLE table, String errorCode, String errorMessage, String alertTypeCode, boolean isError) {
                // A code other than "1", the error flag, or an empty row list keeps the user on
                // this screen with the preferences unchanged.
                if (!errorCode.equals("1") || isError || table.rOW.size() == 0)
                    return;
                // The box is read again when the reply arrives, so its state at that moment
                // decides what is stored.
                boolean isRemember = chkRememberMe.isChecked();
                // With the box unchecked, the stored username and password are cleared along with
                // the flag, not merely left in place.
                sharedPreferences.edit().putString("Username", isRemember ? strUsername : "")
                        .putString("Password", isRemember ? strPassword : "")
                        .putBoolean("RememberMe", isRemember).apply();
                // Only row 0 is used, and it is copied before the next screen starts so that
                // screen finds the L_ fields already set.
                setLoginData(table.rOW.get(0));
                startActivity(new Intent(LoginActivity.this, PVNavigationActivity.class)
                        .putExtra("NAVIGATIONTYPE", App_Enum.NavigationType.DASHBOARD)
                        .putExtra("NAVIGATIONBTNTYPE", App_Enum.NavigationBtnType.NAV_SLIDER));
                // Finishing removes the login screen from the back stack, so back from the
                // dashboard does not return here.
                finish();
            }
        });
    }

    /**
     * Copies each account field of the row into the AppApplication field with the same name after
     * the L_ prefix, overwriting any earlier login's values.
     */
    private void setLoginData(LoginResponseModel.ROW row) {
        AppApplication appApplication = (AppApplication) getApplication();
        appApplication.L_Token = row.Token;
        appApplication.L_LedgerCode = row.LedgerCode;
        appApplication.L_Ledger_ID = row.Ledger_ID;
        appApplication.L_LedgerName = row.LedgerName;
        appApplication.L_LedgerName1 = row.LedgerName1;
        appApplication.L_CompanyName = row.CompanyName;
        appApplication.L_ContactPer = row.ContactPer;
        appApplication.L_Username = row.Username;
        appApplication.L_Password = row.Password;
        appApplication.L_EmailID = row.EmailID;
        appApplication.L_SkypeID = row.SkypeID;
        appApplication.L_MobileNo1 = row.MobileNo1;
        appApplication.L_MobileNo2 = row.MobileNo2;
        appApplication.L_LandlineNo = row.LandlineNo;
        appApplication.L_QQID = row.QQID;
        appApplication.L_BillingAddress1 = row.BillingAddress1;
        appApplication.L_BillingAddress2 = row.BillingAddress2;
        appApplication.L_BillingAddress3 = row.BillingAddress3;
        appApplication.L_BillingState = row.BillingState;
        appApplication.L_BillingCity = row.BillingCity;
        appApplication.L_BillingCountry_ID = row.BillingCountry_ID;
        appApplication.L_ProfilePicMob = row.ProfilePicMob;
    }
}
