/*
 * Owns report.db at schema version 1. onCreate makes report_table the first time the file is
 * opened, getReadings copies every row into Reading objects, and deleteAll empties the table. Both
 * calls open the database lazily through SQLiteOpenHelper.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The SQLite store of the recorded readings: report_table with ID, TEMPERATURE and DATE_TIME.
 */
public class ReadingRepository extends SQLiteOpenHelper {

    public ReadingRepository(Context context) {
        super(context, "report.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table report_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPERATURE REAL, DATE_TIME INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** All readings, oldest first. */
    public final ArrayList<Reading> getReadings() {
        ArrayList<Reading> readings = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // The column order here fixes the indexes 0, 1 and 2 read in the loop below.
        Cursor cursor = db.query("report_table", new String[]{"ID", "TEMPERATURE", "DATE_TIME"}, null, null, null, null, "ID");
        while (cursor.moveToNext()) {
            readings.add(new Reading(cursor.getInt(0), cursor.getFloat(1), cursor.getLong(2)));
        }
        cursor.close();
        return readings;
    }

    public final void deleteAll() {
        // A null where clause deletes every row, but the AUTOINCREMENT counter is not reset, so
        // later IDs keep rising.
        getWritableDatabase().delete("report_table", null, null);
    }
}
