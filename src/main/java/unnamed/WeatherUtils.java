/*
 * Stateless helpers: the server addresses all requests are built from, the Base64 body encoding,
 * temperature conversion and correction, time and unit formatting, display metrics and the report
 * screen's permission count. SERVER and every URL built from it are fixed at class load, so
 * setting the system property later changes none of them.
 */
package unnamed;

/**
 * Weather and temperature helpers shared by the screens, services and tasks.
 */
public final class WeatherUtils {

    /** Base address of the app's web services; the system property "roomtemp.server" points it elsewhere. */
    public static final String SERVER = System.getProperty("roomtemp.server", "https://localhost:8443/");

    /** Forecast by coordinates: POST of encrypt(RequestBuilder.buildRequest(...)). */
    public static final String weatherUrl = SERVER + "weather";

    /** City search by name: POST of encrypt(RequestBodyBuilder.buildRequestBody(query)). */
    public static final String searchUrl = SERVER + "search";

    /** Error reports: POST of encrypt(report JSON). */
    public static final String errorReportUrl = SERVER + "error";

    /** Reading uploads: POST of encrypt(reading JSON). */
    public static final String reportUrl = SERVER + "report";

    /** Base of the weather screen's pictures (header and background images). */
    public static String getImagesUrl() {
        return SERVER + "images/";
    }

    public static String getBaseUrl() {
        return SERVER;
    }

    /** Path of a country's flag below getBaseUrl(). */
    public static String getPngUrl(String countryCode) {
        // String.valueOf turns a null code into the text "null" instead of throwing; e.g. "DE"
        // gives flags/de.png.
        return "flags/" + String.valueOf(countryCode).toLowerCase() + ".png";
    }

    /** Name of a background picture below getImagesUrl(). */
    public static String getJpgUrl(String name) {
        return name + ".jpg";
    }

    /** The protocol encoding of request bodies: Base64 of the UTF-8 text, no line breaks. */
    public static String encrypt(String text) {
        // NO_WRAP keeps the whole body on one line; e.g. "hi" becomes "aGk=".
        return android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), android.util.Base64.NO_WRAP);
    }

    public static float celsiusToFahrenheit(float celsius) {
        // E.g. 20 gives 20 × 9 / 5 + 32 = 68, and -40 stays -40.
        return celsius * 9 / 5 + 32;
    }

    /**
     * A raw reading with the stored correction applied, by the rules of MainActivity.onSensorChanged:
     * manual adds manualValue, AI subtracts 3 to 9 by the time within the hour, off subtracts 1.
     */
    public static float getCorrectedTemperature(float temperature, android.content.Context context, int manualValue) {
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        // Correction is on by default; when it is switched off the value still loses 1, so 25
        // becomes 24.
        if (!prefs.getBoolean("PREF_ROOM_CORRECTION", true)) {
            return temperature - 1;
        }
        // With auto_corr_togle on, the caller's value is added as given; the default -3 turns 24
        // into 21.
        if (prefs.getBoolean("auto_corr_togle", false)) {
            return temperature + manualValue;
        }
        java.util.Calendar calendar = new java.util.GregorianCalendar();
        double seconds = 60 * calendar.get(java.util.Calendar.MINUTE) + calendar.get(java.util.Calendar.SECOND);
        // The offset is 6 plus 3·sin(seconds / 300), where seconds runs from 0 to 3599 within the
        // hour, so it swings between 3 and 9. At 0 seconds 25 becomes 19; near 471 seconds, where
        // sin is about 1, it becomes 16.
        return (float) (temperature - 6.0 - 3.0 * Math.sin(seconds / 300.0));
    }

    /** Minutes from now until the next daily weather report time, 07:00 local time. */
    public static long getInitialDelayMinutes() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        java.util.Calendar next = (java.util.Calendar) now.clone();
        next.set(java.util.Calendar.HOUR_OF_DAY, 7);
        next.set(java.util.Calendar.MINUTE, 0);
        next.set(java.util.Calendar.SECOND, 0);
        // When 07:00 today is now or already past, the target moves to tomorrow. At 06:30 the
        // method gives 30, and at exactly 07:00:00 it gives 1440. The integer division below drops
        // any partial minute.
        if (!next.after(now)) {
            next.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return (next.getTimeInMillis() - now.getTimeInMillis()) / android.text.format.DateUtils.MINUTE_IN_MILLIS;
    }

    /** Key of the temperature unit setting. */
    public static final String TEMP_UNIT_KEY = "PREF_ROOM_TMP_UNIT";

    public static int dpToPx(int dp) {
        // Uses the system resources' density rather than an app context's; e.g. 8 dp at density
        // 2.75 is 22 px.
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(android.content.Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(android.content.Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** An anchored adaptive banner as wide as the screen. */
    public static com.google.android.gms.ads.AdSize getAdSize(boolean anchored, android.app.Activity activity) {
        android.util.DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The width in dp is pixels divided by density, truncated; e.g. 1080 / 2.625 = 411.43
        // gives 411.
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (metrics.widthPixels / metrics.density));
    }

    /** Daytime is 06:00 to 17:59 on the device clock. */
    public static boolean isDaytime() {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        // Hours 6 to 17 inclusive count as day, so 18:00 is already night.
        return hour >= 6 && hour < 18;
    }

    /** Wind speed as the server sends it: m/s for "c" and "k", mph for "f". */
    public static String formatWindSpeed(String unit, double speed) {
        // Locale.US keeps a dot as the decimal separator. Any unit other than f, including unknown
        // ones, is labelled m/s; e.g. 3.14159 with "c" gives "3.1 m/s".
        return String.format(java.util.Locale.US, "%.1f %s", speed, unit.equalsIgnoreCase("f") ? "mph" : "m/s");
    }

    /** Dew point (Magnus formula) of a temperature in the unit and a relative humidity in %. */
    public static String calculateDewPoint(String unit, int temp, int humidity) {
        // Converts to Celsius first: f subtracts 32 and divides by 1.8, k subtracts 273.15, and
        // any other unit is taken as Celsius. The result is converted back to the caller's unit
        // before rounding.
        double c = unit.equalsIgnoreCase("f") ? (temp - 32) / 1.8 : unit.equalsIgnoreCase("k") ? temp - 273.15 : temp;
        // E.g. 20 °C at 50 %: gamma = ln 0.5 + 17.62·20 / 263.12 ≈ 0.646, so dew ≈ 243.12·0.646 /
        // 16.974 ≈ 9.3, printed as 9. Humidity 0 makes gamma negative infinity and dew NaN, which
        // Math.round turns into 0.
        double gamma = Math.log(humidity / 100.0) + 17.62 * c / (243.12 + c);
        double dew = 243.12 * gamma / (17.62 - gamma);
        dew = unit.equalsIgnoreCase("f") ? dew * 1.8 + 32 : unit.equalsIgnoreCase("k") ? dew + 273.15 : dew;
        return Math.round(dew) + AppSettings.getUnitSymbol(unit);
    }

    /** Minutes since midnight of an "HH:mm" time. */
    public static int parseTimeToMinutes(String time) {
        String[] parts = time.split(":");
        // The result is not bounded: "07:30" gives 450 and "25:00" gives 1500. Text without ':'
        // throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Short day name of a city wall-clock time in ms (formatted as UTC). */
    public static String formatDayOfWeek(long time, android.content.Context context) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("EEE", context.getResources().getConfiguration().locale);
        // The time is already shifted to the city, so formatting in UTC shows it as given; the
        // device zone would shift it a second time.
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(time));
    }

    /** "HH:mm" of a city wall-clock time in ms (formatted as UTC). */
    public static String formatUtcTime(long time) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US);
        // E.g. 3 600 000 ms gives "01:00", whatever the device zone.
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(time));
    }

    /** The number in a text, 0 when it is none. */
    public static double parseDoubleSafe(String text) {
        try {
            // Any exception, including NullPointerException for null and NumberFormatException,
            // yields 0, so a real 0 and unreadable text look the same.
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    /** How many of the report's required permissions are not granted yet. */
    public static int checkPermissions(asav.roomtemprature.report.ReportActivity activity) {
        int missing = 0;
        // requiredPermissions must not be null. A result of 0 means every permission has been
        // granted.
        for (String permission : activity.requiredPermissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                missing++;
            }
        }
        return missing;
    }

    /** Explains the report's web-reporting switch. */
    public static void showReportingInfo(android.app.Activity activity) {
        new androidx.appcompat.app.AlertDialog.Builder(activity).setMessage(asav.roomtemprature.R.string.web_reporting_info)
                .setPositiveButton(asav.roomtemprature.R.string.ok_str, null).show();
    }

    /** A remaining time such as "1 h 5 min" or "25 min". */
    public static String formatDuration(long millis) {
        long minutes = millis / android.text.format.DateUtils.MINUTE_IN_MILLIS;
        // Counts whole minutes, rounded down: 3 900 000 ms is 65 minutes and prints "1 h 5 min",
        // while 59 999 ms prints "0 min".
        return minutes >= 60 ? String.format("%d h %d min", minutes / 60, minutes % 60) : minutes + " min";
    }

    /** The time of day of a reading, "HH:mm". */
    public static String formatHourMinute(long millis) {
        // Uses the device's default time zone and locale, unlike formatUtcTime, so it shows the
        // device's local time.
        return new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(millis));
    }
}
