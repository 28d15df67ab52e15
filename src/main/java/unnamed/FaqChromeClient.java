/*
 * Passes WebView progress callbacks on to the activity's window progress bar.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import asav.roomtemprature.FaqActivity;

/**
 * Shows the FAQ page's load progress in FaqActivity's window progress bar.
 */
public final class FaqChromeClient extends WebChromeClient {

    public final FaqActivity activity;

    public FaqChromeClient(FaqActivity activity) {
        this.activity = activity;
    }

    /**
     * newProgress is a percentage; for example, 45 becomes 4500 of the window's 10000.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // The window progress runs from 0 to 10000.
        activity.setProgress(newProgress * 100);
    }
}
