/*
 * Shows a web page or a PDF given by the TITLE and URL intent extras. The URL gets an http scheme
 * if it has none. The toolbar shows the title and a download icon that hands the URL to
 * PVUrlToDownload. Loading happens only when online and the URL is non-empty. A PDF is shown
 * through an online document viewer, with the download icon appearing once loading reaches 100. A
 * receiver for download completion is registered in onCreate and unregistered in onDestroy.
 */
package com.velnelia.srdworld;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnelia.srdworld.Custom.PVLanguageHelper;
import com.velnelia.srdworld.Custom.PVUrlToDownload;
import com.velnelia.srdworld.Global.Utils;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private Utils utils = new Utils();
    /**
     * Both strings stay empty when the extras cannot be read.
     */
    private String titleActionBar = "";
    private String url = "";
    private ImageView imgDownload;
    private DownloadManager downloadManager;
    /**
     * Registered for download-complete broadcasts in onCreate, passed to PVUrlToDownload, then
     * unregistered and set to null in onDestroy.
     */
    private BroadcastReceiver onDownloadCompleteReceiver;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(PVLanguageHelper.onAttach(newBase));
    }

    /**
     * Must run after onCreate has read the title, because the title is set only once here.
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
        txtActionBarTitle.setText(titleActionBar);
        imgDownload = v.findViewById(R.id.imgDownload);
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads url and the receiver when clicked, so it uses their values at click time.
                new PVUrlToDownload(WebViewActivity.this, url, "Pdf", onDownloadCompleteReceiver);
            }
        });
        getSupportActionBar().setCustomView(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        try {
            titleActionBar = getIntent().getStringExtra("TITLE");
            String extraUrl = getIntent().getStringExtra("URL");
            if (!extraUrl.contains("http://") && !extraUrl.contains("https://")) {
                url = "http://" + extraUrl;
            } else {
                url = extraUrl;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("URL : ", "" + url);
        actionBar();
        findViewById();


        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        onDownloadCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        registerReceiver(onDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // If offline or the URL is empty, nothing is loaded and the WebView stays blank.
        if (utils.checkInternetConnection(WebViewActivity.this) && !utils.isEmpty(url)) {
            // Installs the nested client so that link clicks stay inside this WebView.
            webView.setWebViewClient(new webViewClient());
            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // Passing true also clears disk-cached files, so each visit fetches fresh content.
            webView.clearCache(true);
            String extension = Utils.getURLExtension(url);
            // Compared ignoring case with "Pdf", so the extension that Utils reports decides
            // between the viewer and a direct load.
            if (extension.equalsIgnoreCase("Pdf")) {
                // Uri.encode escapes the target address so that its own "?" and "&" do not break
                // the viewer's query string.
                webView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            } else {
                webView.loadUrl(url);
            }
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // At 100, the bar hides and the icon appears only for PDFs. Any lower value
                    // shows the bar and hides the icon, so the icon returns only after a load
                    // completes.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                        if (extension.equalsIgnoreCase("Pdf")) {
                            imgDownload.setVisibility(View.VISIBLE);
                        }
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        imgDownload.setVisibility(View.GONE);
                    }

                }
            });
        }

    }

    private void findViewById() {
        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
    }

    @Override
    protected void onDestroy() {
        // The null check and reset keep the receiver from being unregistered twice.
        if (onDownloadCompleteReceiver != null) {
            unregisterReceiver(onDownloadCompleteReceiver);
            onDownloadCompleteReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Static, so it holds no reference to the activity. shouldOverrideUrlLoading loads every
     * clicked link into the same WebView and returns true, which keeps navigation inside the app
     * instead of handing it to another app. The remaining overrides only call super.
     */
    public static class webViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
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
