/*
 * Click handler for the exit button, bound to the exit dialog and the activity it closes.
 */
package core.app;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import asav.roomtemprature.MainActivity;

/**
 * The exit dialog's exit button: closes the dialog, shows the exit ad if one loaded, and leaves.
 */
public final class ExitAdClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public ExitAdClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // With no loaded ad the activity simply finishes.
        if (activity.exitAd.isLoaded()) {
            activity.exitAd.show();
        }
        // finish() is called whether or not an ad was shown.
        activity.finish();
    }
}
