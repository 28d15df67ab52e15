/*
 * Clears the history store and reloads TempHistory's list. Neither which nor code is checked, so
 * any button this listener is attached to clears the records.
 */
package unnamed;

import android.content.DialogInterface;

import asav.roomtemprature.history.TempHistory;

/**
 * Code 1: OK of TempHistory's clear question: deletes every record and shows the list again.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final TempHistory activity;
    public final HistoryRepository repository;
    public final int code;

    public DeleteConfirmListener(TempHistory activity, HistoryRepository repository, int code) {
        this.activity = activity;
        this.repository = repository;
        this.code = code;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        repository.deleteAll();
        // Reloading after the delete shows the now-empty list.
        activity.loadHistory(activity);
    }
}
