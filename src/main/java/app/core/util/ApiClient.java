/*
 * Static helpers shared by the screens: form encoding, image naming, gauge range checks, and the
 * share, rate and rate-reminder actions. Nothing here keeps state of its own. The rate flow keeps
 * its results in LocationStore: showReminder records the day, and rateApp marks the app rated.
 */
package app.core.util;

import android.text.format.DateUtils;

import unnamed.WeatherUtils;

/**
 * Server address and small shared helpers.
 */
public final class ApiClient {
    /**
     * Copied from WeatherUtils.SERVER once, when this class loads.
     */
    public static final String baseUrl = WeatherUtils.SERVER;

    /** Form-encodes the map as UTF-8 ("k1=v1&k2=v2"). */
    public static String encodeParams(java.util.Map<String, String> params) throws java.io.UnsupportedEncodingException {
        // Pairs follow the map's iteration order, and "&" goes before every pair but the first.
        // For a map iterating a=1 then b="x y", the result is "a=1&b=x+y", because URLEncoder
        // turns a space into a plus. An empty map gives an empty string.
        StringBuilder result = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) result.append("&");
            result.append(java.net.URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                    .append(java.net.URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }

    /** Where the weather background images are served. */
    public static String imageBaseUrl() {
        return WeatherUtils.getImagesUrl();
    }

    /** A condition code's image file: the MD5 of the code plus ".jpg". */
    public static String imageName(String code) {
        try {
            // code.getBytes() uses the platform default charset. A BigInteger with signum 1 reads
            // the digest as positive, and %032x pads it back to 32 hex digits because leading zero
            // bytes would otherwise vanish.
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(code.getBytes());
            return String.format("%032x", new java.math.BigInteger(1, digest)) + ".jpg";
        } catch (java.security.NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch only satisfies the checked
            // exception; callers would then get an empty name.
            return "";
        }
    }

    public static float celsiusToFahrenheit(float celsius) {
        return WeatherUtils.celsiusToFahrenheit(celsius);
    }

    /** The gauge runs from 0 to 100: Celsius readings below 0 are lifted onto it. */
    public static boolean isBelowScale(int celsius) {
        // Example: -5 is below the scale, and belowScaleOffset(-5) gives 5; 0 itself counts as on
        // the scale.
        return celsius < 0;
    }

    public static int belowScaleOffset(int celsius) {
        return -celsius;
    }

    /** Fahrenheit readings above 100 are brought back onto the gauge. */
    public static boolean isAboveScale(int fahrenheit) {
        return fahrenheit > 100;
    }

    /**
     * Example: 104 is above the scale, and this gives 4; exactly 100 is not above.
     */
    public static int aboveScaleOffset(int fahrenheit) {
        return fahrenheit - 100;
    }

    /** Shares the app's store link through the chooser. */
    public static void shareApp(android.app.Activity activity) {
        android.content.Intent share = new android.content.Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(android.content.Intent.EXTRA_TEXT, activity.getString(asav.roomtemprature.R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A null chooser title leaves the system's default heading.
        activity.startActivity(android.content.Intent.createChooser(share, null));
    }

    /** Opens the store app at the app's page, or the store's web page without it; the store app marks it rated. */
    public static void rateApp(android.app.Activity activity) {
        android.content.Intent goToMarket = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            // The app is marked rated only after the store app accepted the intent. The web
            // fallback does not mark it, so the reminder stays enabled.
            activity.startActivity(goToMarket);
            LocationStore.setRated(activity);
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /** Asks for a rating; the day is stored so the next reminder waits two days. */
    public static void showReminder(final android.app.Activity activity) {
        // The day is recorded before the dialog shows, so dismissing it or choosing later still
        // counts as a shown reminder. Example: a clock reading 1.5 days after the epoch stores day
        // 1.
        LocationStore.setLastReminderDay(activity, System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS);
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(asav.roomtemprature.R.string.rate_reminder)
                .setPositiveButton(asav.roomtemprature.R.string.rate, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        rateApp(activity);
                    }
                })
                .setNegativeButton(asav.roomtemprature.R.string.later, null)
                .show();
    }

    /** Makes the send button usable again after a send that added nothing. */
    public static void resetButton(android.widget.ImageButton button, android.content.Context context) {
        button.setEnabled(true);
    }
}
