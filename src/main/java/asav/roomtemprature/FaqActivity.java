/*
 * Builds the FAQ address from WeatherUtils.SERVER plus a lang query read through AppSettings and
 * loads it in the WebView with JavaScript on. A cancelable progress dialog opens right after the
 * load starts. The WebView and the dialog are public fields, and the chrome client, the web client
 * and the cancel listener are each given this activity.
 */
package asav.roomtemprature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import unnamed.AppSettings;
import unnamed.DisplayActivity;
import unnamed.FaqCancelListener;
import unnamed.FaqChromeClient;
import unnamed.FaqWebViewClient;
import unnamed.WeatherUtils;

/**
 * Shows the FAQ page in a WebView. Both back and close leave by starting MainActivity as the only
 * activity in a fresh task.
 */
public class FaqActivity extends DisplayActivity
{
    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The dialog is cancelable, so the user may already have closed it; it is dismissed only
        // while still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Intent i = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the current task, so back from MainActivity
        // cannot return to this screen.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(i);
        finish();
    }

    public void onCloseClk(View v) {
        Intent i = new Intent(this, MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.startActivity(i);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, because Android throws once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_faq);
        getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        webView = findViewById(R.id.webview);
        webView.setWebChromeClient(new FaqChromeClient(this));
        webView.setWebViewClient(new FaqWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        String lang = AppSettings.getLanguage(this);
        // A null or empty language falls back to en, and trim drops outer spaces, so " de " yields
        // "faq/?lang=de".
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        String url = WeatherUtils.SERVER + "faq/?lang=" + lang.trim();
        webView.loadUrl(url);
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new FaqCancelListener(this));
    }
}
