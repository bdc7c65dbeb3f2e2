/*
 * Collects an email address, checks that it is not blank and matches Android's email pattern, then
 * sends it to ApiForgotPassword and shows the server's message on success. onCreate sets the
 * layout, then the custom action bar, the bound views and the two button listeners, in that order.
 * The back-to-login button and the toolbar up arrow both leave through onBackPressed.
 */
package com.velnelia.srdworld;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelia.srdworld.Custom.PVLanguageHelper;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.WebService.ApiForgotPassword;

public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText edtUserNameOrEmail;
    private Button btnSubmit, btnBackToLogin;

    /**
     * Used for the blank check, for reading the field text and for the connectivity check before
     * the request.
     */
    private Utils utils = new Utils();

    /**
     * Makes the toolbar the action bar, hides its own title and shows an inflated view with the
     * Forgot_Password string. It must run after setContentView so the toolbar exists.
     */
    private void actionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_activity, null);
        TextView txtTil = view.findViewById(R.id.txtActionBarTitle);
        txtTil.setText(getResources().getString(R.string.Forgot_Password));

        getSupportActionBar().setCustomView(view);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(PVLanguageHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);

        actionBar();
        findViewById();
        init();
    }

    private void findViewById() {
        edtUserNameOrEmail = findViewById(R.id.edtUserNameOrEmail);
        btnSubmit = findViewById(R.id.btnSubmit);
        btnBackToLogin = findViewById(R.id.btnBackToLogin);
    }

    private void init() {

        // The blank check comes first, so an empty field gets the EmailID message and only
        // non-blank text is matched against Patterns.EMAIL_ADDRESS; for example, "abc" fails the
        // second check and nothing is sent. Whatever the field's name, a plain username fails the
        // pattern, so only email-shaped text reaches the request.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utils.isEmptyEdt(edtUserNameOrEmail, true)) {
                    Toast.makeText(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getResources().getString(R.string.Msg_Txt_EmailID), Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(utils.getEdtVal(edtUserNameOrEmail)).matches()) {
                    Toast.makeText(ForgotPasswordActivity.this, ForgotPasswordActivity.this.getResources().getString(R.string.Msg_Txt_Email_Valid), Toast.LENGTH_SHORT).show();
                } else {
                    callForgotPassword();
                }
            }
        });

        btnBackToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    /**
     * Nothing is sent when checkInternetConnection is false. Only success shows a toast; when
     * status is not "1" or isError is set, the callback does nothing and the field keeps its text.
     */
    private void callForgotPassword() {
        if (utils.checkInternetConnection(this)) {
            String emailID = utils.getEdtVal(edtUserNameOrEmail);
            new ApiForgotPassword(this, emailID, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE items, String status, String msg, String alertTypeCode, boolean isError) {
                    if (status.equals("1") && !isError) {
                        Toast.makeText(ForgotPasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Closes this screen and returns to the one below, for hardware back, the toolbar arrow and
     * the back-to-login button alike.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
