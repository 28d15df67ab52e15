/*
 * Both codes behave the same: the click only dismisses the dialog, whichever button it came from.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Cancel (code 0) and OK of the nothing-to-delete note (code 1): both only close the dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int code;

    public DialogButtonListener(int code) {
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
