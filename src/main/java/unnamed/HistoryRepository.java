/*
 * Adds no storage of its own; getRecords returns ReadingRepository's getReadings under the name
 * the history screen uses.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The history screen's records: the readings the report recorded in report_table.
 */
public final class HistoryRepository extends ReadingRepository {

    public HistoryRepository(Context context) {
        super(context);
    }

    public ArrayList<Reading> getRecords() {
        return getReadings();
    }
}
