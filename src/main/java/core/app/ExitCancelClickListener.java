/*
 * Click handler for the exit dialog's later button, bound to the dialog it closes.
 */
package core.app;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import asav.roomtemprature.MainActivity;

/**
 * The exit dialog's later button: closes the dialog and stays.
 */
public final class ExitCancelClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final AlertDialog dialog;

    public ExitCancelClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only the dialog is dismissed; the activity stays open.
        dialog.dismiss();
    }
}
