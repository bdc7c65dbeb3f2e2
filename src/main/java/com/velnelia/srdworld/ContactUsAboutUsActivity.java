/*
 * Loads a server-supplied HTML page into a WebView for the navigation type given in the intent.
 * For CONTACT_US it also shows a form whose fields are posted back to the server. onCreate reads
 * the title and navigation type, binds the views, starts the content request, shows or hides the
 * form, and wires the submit button. The content callback picks the English or Chinese HTML by the
 * current app language. Submit checks the fields one by one before sending.
 */
package com.velnelia.srdworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelia.srdworld.Custom.PVLanguageHelper;
import com.velnelia.srdworld.Global.App_Enum;
import com.velnelia.srdworld.Global.App_Interface;
import com.velnelia.srdworld.Global.Utils;
import com.velnelia.srdworld.Model.ResponseModel;
import com.velnelia.srdworld.WebService.ApiContactAbout;
import com.velnelia.srdworld.WebService.ApiContactUSSaveDetail;

import java.util.LinkedHashMap;
import java.util.Map;

public class ContactUsAboutUsActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private CardView loutContactUs;

    private EditText edtFirstName, edtLastName, edtPhoneNo, edtEmailID, edtYourMessage;
    private Button btnSubmit;

    private Utils utils = new Utils();
    /**
     * Set from the "TITLE" extra before actionBar runs; if the extra is absent, getStringExtra
     * gives null and the custom title shows empty text.
     */
    private String titleActionBar = "";

    /**
     * Null when the "NAVIGATIONTYPE" extra is absent or the cast throws; the form then stays
     * hidden, because only CONTACT_US shows it, and ApiContactAbout is handed null.
     */
    private App_Enum.NavigationType navigationType;

    /**
     * Wraps the base context through PVLanguageHelper before the activity uses it, so every
     * resource this screen loads comes from the wrapped context.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(PVLanguageHelper.onAttach(base));
    }

    /**
     * Makes the layout's Toolbar the action bar, hides its own title and shows an inflated custom
     * view whose text is titleActionBar. It must run after setContentView, so the toolbar exists,
     * and after titleActionBar is read, or the title is blank.
     */
    private void actionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_activity, null);
        TextView txtTil = view.findViewById(R.id.txtActionBarTitle);
        txtTil.setText(titleActionBar);

        getSupportActionBar().setCustomView(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // A failed cast of the serializable extra is caught here, so the fields keep their
        // defaults instead of the screen crashing.
        try {
            titleActionBar = getIntent().getStringExtra("TITLE");
            navigationType = (App_Enum.NavigationType) getIntent().getSerializableExtra("NAVIGATIONTYPE");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: views must be bound before callContactAbout, whose callback writes to
        // webView, and before loutContactUs and btnSubmit are used below.
        actionBar();
        findViewById();

        callContactAbout();


        loutContactUs.setVisibility(navigationType == App_Enum.NavigationType.CONTACT_US ? View.VISIBLE : View.GONE);


        // The checks run top to bottom and stop at the first failure, so each tap shows one toast.
        // For example, a blank first name and a bad email report only the first name. Email is
        // tested for blank before the pattern, so an empty email gets the EmailID message, not the
        // validity one. The request goes out only when all six checks pass.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utils.isEmptyEdt(edtFirstName, true)) {
                    Toast.makeText(ContactUsAboutUsActivity.this, ContactUsAboutUsActivity.this.getResources().getString(R.string.Msg_Txt_first_name), Toast.LENGTH_SHORT).show();
                } else if (utils.isEmptyEdt(edtLastName, true)) {
                    Toast.makeText(ContactUsAboutUsActivity.this, ContactUsAboutUsActivity.this.getResources().getString(R.string.Msg_Txt_last_name), Toast.LENGTH_SHORT).show();
                } else if (utils.isEmptyEdt(edtEmailID, true)) {
                    Toast.makeText(ContactUsAboutUsActivity.this, ContactUsAboutUsActivity.this.getResources().getString(R.string.Msg_Txt_EmailID), Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(utils.getEdtVal(edtEmailID)).matches()) {
                    Toast.makeText(ContactUsAboutUsActivity.this, ContactUsAboutUsActivity.this.getResources().getString(R.string.Msg_Txt_Email_Valid), Toast.LENGTH_SHORT).show();
                } else if (utils.isEmptyEdt(edtPhoneNo, true)) {
                    Toast.makeText(ContactUsAboutUsActivity.this, ContactUsAboutUsActivity.this.getResources().getString(R.string.Msg_Txt_Phone_number), Toast.LENGTH_SHORT).show();
                } else if (utils.isEmptyEdt(edtYourMessage, true)) {
                    Toast.makeText(ContactUsAboutUsActivity.this, ContactUsAboutUsActivity.this.getResources().getString(R.string.Msg_Txt_YourMessage), Toast.LENGTH_SHORT).show();
                } else {
                    callContactUSSaveDetail();
                }
            }
        });


        // The WebView client and settings are set only when the connectivity check passes; when it
        // fails, callContactAbout sends nothing either, and the page stays empty.
        if (utils.checkInternetConnection(this)) {

            webView.setWebViewClient(new webViewClient());
            WebSettings webSettings = webView.getSettings();
            // getDimension scales the dimen by screen density, and the int cast drops the
            // fraction; for example, a 12dp value at density 2.0 gives a default font size of 24.
            int textSize = (int) getResources().getDimension(R.dimen.DP_12dp);
            webSettings.setDefaultFontSize(textSize);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            // Passing true also clears disk-cached files, so linked resources are fetched again
            // each time the screen opens.
            webView.clearCache(true);
            // Shows the progress bar while load progress is below 100 and hides it once progress
            // reaches 100.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);

                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private void findViewById() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        loutContactUs = findViewById(R.id.loutContactUs);

        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtPhoneNo = findViewById(R.id.edtPhoneNo);
        edtEmailID = findViewById(R.id.edtEmailID);
        edtYourMessage = findViewById(R.id.edtYourMessage);
        btnSubmit = findViewById(R.id.btnSubmit);

    }

    /**
     * Sends the navigation type to ApiContactAbout and uses only the first returned row. Nothing
     * is loaded when status is not "1", when isError is set, when items is null or when the row
     * list is empty.
     */
    private void callContactAbout() {
        if (utils.checkInternetConnection(this)) {
            new ApiContactAbout(this, navigationType, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE items, String status, String msg, String alertTypeCode, boolean isError) {
                    if (status.equals("1") && !isError) {
                        if (items != null) {

                            if (items.rOW != null && items.rOW.size() > 0) {
                                String SettingValueENG = items.rOW.get(0).SettingValue;
                                String SettingValueCHN = items.rOW.get(0).SettingValueChinese;

                                // Show the Chinese content when the app language is Chinese, otherwise the default one
                                if (!utils.isEmpty(PVLanguageHelper.getLanguage(ContactUsAboutUsActivity.this)) && PVLanguageHelper.getLanguage(ContactUsAboutUsActivity.this).toUpperCase().equals("ZH")) {
                                    // There is no fallback between languages: with Chinese
                                    // selected but only the English value filled, nothing is
                                    // loaded, and the same holds the other way round.
                                    if (!utils.isEmpty(SettingValueCHN)) {
                                        // A null base URL makes the WebView use about:blank as the
                                        // origin, so relative links inside the HTML do not resolve
                                        // against any site.
                                        webView.loadDataWithBaseURL(null, SettingValueCHN, "text/html", "UTF-8", null);
                                    }
                                } else {
                                    if (!utils.isEmpty(SettingValueENG)) {
                                        webView.loadDataWithBaseURL(null, SettingValueENG, "text/html", "UTF-8", null);
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * A LinkedHashMap keeps the keys in insertion order (FIRSTNAME, LASTNAME, PHONENO, EMAIL,
     * SENDMESSAGE) when ApiContactUSSaveDetail reads them.
     */
    private void callContactUSSaveDetail() {
        if (utils.checkInternetConnection(this)) {

            Map<String, String> postParam = new LinkedHashMap<>();
            postParam.put("FIRSTNAME", utils.getEdtVal(edtFirstName));
            postParam.put("LASTNAME", utils.getEdtVal(edtLastName));
            postParam.put("PHONENO", utils.getEdtVal(edtPhoneNo));
            postParam.put("EMAIL", utils.getEdtVal(edtEmailID));
            postParam.put("SENDMESSAGE", utils.getEdtVal(edtYourMessage));

            new ApiContactUSSaveDetail(this, postParam, utils, new App_Interface.OnAPIExecuteInterface() {
                @Override
                public void OnAPIResponseExecute(ResponseModel.TABLE items, String status, String msg, String alertTypeCode, boolean isError) {
                    // The fields are cleared only on success, so after a failed send the typed
                    // text stays for a retry; the toast shows the server's msg.
                    if (status.equals("1") && !isError) {
                        edtFirstName.setText("");
                        edtLastName.setText("");
                        edtPhoneNo.setText("");
                        edtEmailID.setText("");
                        edtYourMessage.setText("");
                        Toast.makeText(ContactUsAboutUsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends the toolbar up arrow through onBackPressed, so both ways out share one exit.
     */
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
     * Both the toolbar home button and hardware back end up here. finish closes only this screen,
     * so the screen before shows again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Keeps link taps inside this WebView: shouldOverrideUrlLoading loads the URL itself and
     * returns true, so no other app handles it. The remaining overrides only call the base
     * implementations.
     */
    public static class webViewClient extends WebViewClient {
        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }
}
