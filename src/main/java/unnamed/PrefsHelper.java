/*
 * Reads the manual correction as text from the default shared preferences and parses it; stored
 * text that is not a whole number makes parseInt throw NumberFormatException.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the manual correction setting.
 */
public final class PrefsHelper {

    /** The manual correction in degrees, stored as an integer string in manual_val ("-3" when unset). */
    public static int getCorrectionValue(Context context) {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("manual_val", "-3"));
    }
}
