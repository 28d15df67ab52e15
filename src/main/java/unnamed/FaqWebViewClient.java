/*
 * Closes the progress dialog once the FAQ page's load completes, leaving the page visible.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import asav.roomtemprature.FaqActivity;

/**
 * Dismisses FaqActivity's progress dialog when the page has finished loading.
 */
public final class FaqWebViewClient extends WebViewClient {

    public final FaqActivity activity;

    public FaqWebViewClient(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The dialog may be missing or already closed, for example after a cancel or an earlier
        // finished load, so it is dismissed only while it is showing.
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
