package unnamed;

/**
 * Weather and temperature helpers shared by the screens, services and tasks.
 */
public final class WeatherUtils {

    /** Base address of the app's web services; the system property "roomtemp.server" points it elsewhere. */
    public static final String SERVER = System.getProperty("roomtemp.server", "https://localhost:8443/");

    /** Forecast by coordinates: POST of encrypt(RequestBuilder.buildRequest(...)). */
    public static final String dateFormatPattern = SERVER + "weather";

    /** City search by name: POST of encrypt(RequestBodyBuilder.buildRequestBody(query)). */
    public static final String imageBaseUrl = SERVER + "search";

    /** Error reports: POST of encrypt(report JSON). */
    public static final String imageExtension = SERVER + "error";

    /** Reading uploads: POST of encrypt(reading JSON). */
    public static final String reportUrl = SERVER + "report";

    /** Base of the weather screen's pictures (header and background images). */
    public static String getApiUrl() {
        return SERVER + "images/";
    }

    public static String getBaseUrl() {
        return SERVER;
    }

    /** Path of a country's flag below getBaseUrl(). */
    public static String getPngUrl(String countryCode) {
        return "flags/" + String.valueOf(countryCode).toLowerCase() + ".png";
    }

    /** Name of a background picture below getApiUrl(). */
    public static String getJpgUrl(String name) {
        return name + ".jpg";
    }

    /** The protocol encoding of request bodies: Base64 of the UTF-8 text, no line breaks. */
    public static String encrypt(String text) {
        return android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static float celsiusToFahrenheit(float celsius) {
        return celsius * 9 / 5 + 32;
    }

    /**
     * A raw reading with the stored correction applied, by the rules of MainActivity.onSensorChanged:
     * manual adds manualValue, AI subtracts 3 to 9 by the time within the hour, off subtracts 1.
     */
    public static float getCorrectedTemperature(float temperature, android.content.Context context, int manualValue) {
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean("PREF_ROOM_CORRECTION", true)) {
            return temperature - 1;
        }
        if (prefs.getBoolean("auto_corr_togle", false)) {
            return temperature + manualValue;
        }
        java.util.Calendar calendar = new java.util.GregorianCalendar();
        double seconds = 60 * calendar.get(java.util.Calendar.MINUTE) + calendar.get(java.util.Calendar.SECOND);
        return (float) (temperature - 6.0 - 3.0 * Math.sin(seconds / 300.0));
    }

    /** Minutes from now until the next daily weather report time, 07:00 local time. */
    public static long getInitialDelayMinutes() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar next = (java.util.Calendar) now.clone();
        next.set(java.util.Calendar.HOUR_OF_DAY, 7);
        next.set(java.util.Calendar.MINUTE, 0);
        next.set(java.util.Calendar.SECOND, 0);
        if (!next.after(now)) {
            next.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return (next.getTimeInMillis() - now.getTimeInMillis()) / 60000;
    }
}
