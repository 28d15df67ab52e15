/*
 * Reaches ReportActivity through the given ReportActionListener, deletes every reading through its
 * dbHelper, then rebuilds the chart view; neither the button nor code is checked.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Code 1: OK of ReportActivity's reset question: deletes every reading and shows the start view.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final ReportActionListener listener;
    public final int code;

    public DialogActionListener(ReportActionListener listener, int code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        listener.activity.dbHelper.deleteAll();
        // setupChart runs after the delete, so it finds no readings.
        listener.activity.setupChart();
    }
}
