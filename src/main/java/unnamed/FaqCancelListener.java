/*
 * Called when the progress dialog is cancelled, for example by back; it halts the WebView first
 * and then closes FaqActivity.
 */
package unnamed;

import android.content.DialogInterface;

import asav.roomtemprature.FaqActivity;

/**
 * Cancelling FaqActivity's progress dialog stops the page load and leaves the screen.
 */
public final class FaqCancelListener implements DialogInterface.OnCancelListener {

    public final FaqActivity activity;

    public FaqCancelListener(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.webView.stopLoading();
        activity.finish();
    }
}
