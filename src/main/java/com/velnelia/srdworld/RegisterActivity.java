/*
 * Runs a sign-up screen. It marks the required labels with a red star and loads a country list in
 * the background, which the country picker then shows. The picked country's ID is kept as the
 * country field's tag. The Register button checks the fields in a fixed order and shows a toast
 * for the first one that fails. When every check passes, it sends the form as an ordered parameter
 * map through ApiRegistration and, on success, moves to the login page. Reset only clears the text
 * of every input.
 */
package com.velnelia.srdworld;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelia.srdworld.Custom.PVLanguageHelper;
import com.velnelia.srdworld.Custom.PVSingleMultiSelectionDialog;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Element;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.WebService.ApiGetCountry;
import com.velnelia.srdworld.WebService.ApiRegistration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegisterActivity extends AppCompatActivity {
    /**
     * Labels of the required fields; init appends a red star to each.
     */
    private TextView txtYourName, txtCompanyName, txtEmailID, txtMobileOne, txtUsername, txtPassword, txtCountry, txtState;
    private EditText edtYourName, edtCompanyName, edtEmailID, edtQQID, edtWeChatID, edtMobileOne, edtMobileTwo, edtLandlineNo, edtUsername, edtPassword, edtAddressOne, edtAddressTwo, edtAddressThree, edtCity, edtZipCode, edtCountry, edtState;
    private ImageView imgBg;
    private Button btnRegister, btnReset;
    private AppApplication appApplication;
    /**
     * Filled asynchronously by callGetCountry. The picker dialog gets this same list instance, so
     * opening it before the response arrives passes whatever has loaded so far, possibly nothing.
     */
    private List<Element> arrCountryList = new ArrayList<>();

    private Utils utils = new Utils();

    /**
     * Replaces the default toolbar title with an inflated custom view and enables the up arrow,
     * which onOptionsItemSelected turns into a back press.
     */
    private void actionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.actionbar_activity, null);
        TextView txtActionBarTitle = v.findViewById(R.id.txtActionBarTitle);
        txtActionBarTitle.setText(getResources().getString(R.string.Sign_Up));
        getSupportActionBar().setCustomView(v);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with PVLanguageHelper before any resource is read, so the title
        // and every toast string below are resolved through the context it returns.
        super.attachBaseContext(PVLanguageHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the layout must be set before actionBar and findViewById look up
        // views, and init needs the fields that findViewById assigns.
        setContentView(R.layout.activity_register);
        appApplication = (AppApplication) getApplication();
        actionBar();
        findViewById();
        init();
    }

    private void init() {
        setEndStar(txtYourName);
        setEndStar(txtCompanyName);
        setEndStar(txtEmailID);
        setEndStar(txtMobileOne);
        setEndStar(txtUsername);
        setEndStar(txtPassword);
        setEndStar(txtCountry);
        setEndStar(txtState);
        // The country request starts before the listeners are attached, so the list can fill while
        // the user is still typing.
        callGetCountry();
        edtCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On done, the first chosen element's ID becomes the country field's tag, which
                // callRegistration later sends as CountryID; cancel leaves the tag as it was.
                new PVSingleMultiSelectionDialog(RegisterActivity.this,
                        arrCountryList,
                        edtCountry,
                        true, true, new App_Interface.OnSheetDialogClickInterface() {
                    @Override
                    public void onDone(List<Element> countryList) {
                        // A null or empty selection keeps any previously stored tag.
                        if (countryList != null && countryList.size() > 0) {
                            edtCountry.setTag(countryList.get(0).getTitleID());
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerValidation();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the text of every EditText on the form and sends nothing.
                edtUsername.setText("");
                edtYourName.setText("");
                edtCompanyName.setText("");
                edtEmailID.setText("");
                edtQQID.setText("");
                edtWeChatID.setText("");
                edtMobileOne.setText("");
                edtMobileTwo.setText("");
                edtLandlineNo.setText("");
                edtPassword.setText("");
                edtAddressOne.setText("");
                edtAddressTwo.setText("");
                edtAddressThree.setText("");
                edtCountry.setText("");
                edtState.setText("");
                edtCity.setText("");
                edtZipCode.setText("");
            }
        });
    }

    /**
     * Checks run top to bottom and stop at the first failure, so only one toast appears. For
     * example, an empty name plus a malformed email shows only the name message. The email format
     * is tested only once the email is non-empty.
     */
    private void registerValidation() {
        if (utils.isEmptyEdt(edtYourName, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_Your_Name), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtCompanyName, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_Company_Name), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtEmailID, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_EmailID), Toast.LENGTH_SHORT).show();
        } else if (!(Patterns.EMAIL_ADDRESS.matcher(utils.getEdtVal(edtEmailID)).matches())) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_Email_Valid), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtMobileOne, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_Mobile1), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtCountry, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Raw_Country), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtState, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_State), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtUsername, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_Username), Toast.LENGTH_SHORT).show();
        } else if (utils.isEmptyEdt(edtPassword, true)) {
            Toast.makeText(RegisterActivity.this, getResources().getString(R.string.Msg_Txt_Password), Toast.LENGTH_SHORT).show();
        } else {
            //Registration Process
            callRegistration();
        }

    }

    /**
     * Must run after setContentView; before that, every lookup finds no view.
     */
    private void findViewById() {
        imgBg = findViewById(R.id.imgBg);
        txtYourName = findViewById(R.id.txtYourName);
        txtCompanyName = findViewById(R.id.txtCompanyName);
        txtEmailID = findViewById(R.id.txtEmailID);
        txtMobileOne = findViewById(R.id.txtMobileOne);
        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);
        txtCountry = findViewById(R.id.txtCountry);
        txtState = findViewById(R.id.txtState);
        edtYourName = findViewById(R.id.edtYourName);
        edtCompanyName = findViewById(R.id.edtCompanyName);
        edtEmailID = findViewById(R.id.edtEmailID);
        edtQQID = findViewById(R.id.edtQQID);
        edtWeChatID = findViewById(R.id.edtWeChatID);
        edtMobileOne = findViewById(R.id.edtMobileOne);
        edtMobileTwo = findViewById(R.id.edtMobileTwo);
        edtLandlineNo = findViewById(R.id.edtLandlineNo);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        edtAddressOne = findViewById(R.id.edtAddressOne);
        edtAddressTwo = findViewById(R.id.edtAddressTwo);
        edtAddressThree = findViewById(R.id.edtAddressThree);
        edtCountry = findViewById(R.id.edtCountry);
        edtState = findViewById(R.id.edtState);
        edtCity = findViewById(R.id.edtCity);
        edtZipCode = findViewById(R.id.edtZipCode);
        btnReset = findViewById(R.id.btnReset);
        btnRegister = findViewById(R.id.btnRegister);
    }

    private void callRegistration() {
        // Without a connection, this method sends nothing.
        if (utils.checkInternetConnection(RegisterActivity.this)) {
            // LinkedHashMap keeps insertion order, so the parameters reach ApiRegistration in the
            // order they are put here.
            Map<String, String> mapParam = new LinkedHashMap<>();
            mapParam.put("LedgerName", utils.getEdtVal(edtYourName));
            mapParam.put("CompanyName", utils.getEdtVal(edtCompanyName));
            // The same name field fills both LedgerName and ContactPerson.
            mapParam.put("ContactPerson", utils.getEdtVal(edtYourName));
            mapParam.put("Username", utils.getEdtVal(edtUsername));
            mapParam.put("Password", utils.getEdtVal(edtPassword));
            mapParam.put("Address1", utils.getEdtVal(edtAddressOne));
            mapParam.put("Address2", utils.getEdtVal(edtAddressTwo));
            mapParam.put("Address3", utils.getEdtVal(edtAddressThree));
            // Sends the ID stored by the picker dialog rather than the country's display text; the
            // tag is cast to String.
            mapParam.put("CountryID", (String) edtCountry.getTag());
            mapParam.put("State", utils.getEdtVal(edtState));
            mapParam.put("City", utils.getEdtVal(edtCity));
            mapParam.put("Mobile1", utils.getEdtVal(edtMobileOne));
            mapParam.put("Mobile2", utils.getEdtVal(edtMobileTwo));
            mapParam.put("LandlineNo", utils.getEdtVal(edtLandlineNo));
            mapParam.put("ZipCode", utils.getEdtVal(edtZipCode));
            // Website and IPAddress have no input on this form and are always sent as empty
            // strings.
            mapParam.put("Website", "");
            mapParam.put("Email", utils.getEdtVal(edtEmailID));
            mapParam.put("QQId", utils.getEdtVal(edtQQID));
            mapParam.put("WeChatID", utils.getEdtVal(edtWeChatID));
            mapParam.put("IPAddress", "");
            // Source comes from the application object taken in onCreate.
            mapParam.put("Source", appApplication.Source);

            new ApiRegistration(RegisterActivity.this, mapParam, App_Enum.NavigationType.REGISTRATION, appApplication, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE mTable, String success, String message, String alertTypeCode, boolean isShowError) {
                    // Only a success code of "1" is acted on here; any other code does nothing in
                    // this callback.
                    if (success.equals("1")) {
                        Toast.makeText(RegisterActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Shows the server's message and then leaves for the login page.
                        utils.moveToLoginPage(RegisterActivity.this);
                    }
                }
            });

        }
    }

    private void callGetCountry() {
        if (utils.checkInternetConnection(RegisterActivity.this)) {
            // Clears the list first so that a repeated call does not append duplicate countries.
            arrCountryList.clear();
            new ApiGetCountry(RegisterActivity.this, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE mTable, String success, String message, String alertTypeCode, boolean isShowError) {
                    if (success.equals("1")) {
                        // Rows are read only when the server reports success, no error is flagged,
                        // and at least one row exists; otherwise the list stays empty.
                        if (!isShowError && mTable != null && mTable.rOW != null && mTable.rOW.size() > 0) {
                            for (int i = 0; i < mTable.rOW.size(); i++) {
                                ResponseModel.ROW row = mTable.rOW.get(i);
                                Element mElement = new Element();
                                // Each row becomes an Element whose title is the name shown in the
                                // picker and whose ID is the value later stored as the field's
                                // tag.
                                mElement.setTitle(row.CountryName);
                                mElement.setTitleID(row.Country_ID);
                                arrCountryList.add(mElement);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Appends an HTML star to the trimmed label and renders it with Html.fromHtml. For example,
     * "Username " becomes "Username" followed by a red, enlarged star. Calling this twice on the
     * same view adds a second star.
     */
    private void setEndStar(TextView textView) {
        String label = textView.getText().toString().trim();
        label = label + "<font color=\"#E72A02\"><big>*</big></font>";
        textView.setText(Html.fromHtml(label));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes after the default back handling.
        finish();
    }

}
