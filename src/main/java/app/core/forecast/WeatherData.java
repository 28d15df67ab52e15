/*
 * Keeps the last parsed weather answer in static fields, so every screen reads the same copy
 * without passing it around. Until a part is parsed, its getters return blank defaults: empty
 * strings and humidity 0. Forecast, Condition, Humidity and Wind are immutable values whose
 * constructors are package-private, so only code in this package builds them. Parsing uses
 * org.json's strict getters, so a missing or mistyped key throws JSONException to the caller.
 */
package app.core.forecast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather service's answer (token.php: "location", "forecasts", "current_observation"),
 * parsed for the screens that show it. Each part is replaced by its own parse call.
 */
public final class WeatherData {

    public static final class LocationInfo {
        /**
         * These are blank until parse runs, and parse assigns them one after another, so a missing
         * key throws after the fields before it already hold new values.
         */
        private static String city = "", region = "", country = "";

        /**
         * Takes the object that holds city, region and country directly, unlike
         * ForecastInfo.parse, which is given the whole answer.
         */
        public static void parse(JSONObject location) throws JSONException {
            city = location.getString("city");
            region = location.getString("region");
            country = location.getString("country");
        }

        public static String getCity() { return city; }

        public static String getRegion() { return region; }

        public static String getCountry() { return country; }
    }

    public static final class ForecastInfo {
        /** Until the first parse one blank day, so a screen shown before its data shows blanks. */
        private static Forecast[] forecasts = {new Forecast("", "", "", "", "")};

        /** Reads the "forecasts" array of the whole answer. */
        public static void parse(JSONObject answer) throws JSONException {
            JSONArray list = answer.getJSONArray("forecasts");
            // Fills a fresh array and swaps it in only after every day has parsed, so a bad day
            // throws and leaves the previous forecasts in place. An empty list gives a zero-length
            // array, not the blank placeholder.
            Forecast[] days = new Forecast[list.length()];
            for (int i = 0; i < days.length; i++) {
                JSONObject day = list.getJSONObject(i);
                days[i] = new Forecast(day.getString("day"), day.getString("high"), day.getString("low"),
                        day.getString("code"), day.getString("text"));
            }
            forecasts = days;
        }

        /**
         * Returns the stored array itself, so a caller that writes into it changes what every
         * other screen sees.
         */
        public static Forecast[] getForecasts() { return forecasts; }
    }

    public static final class ConditionInfo {
        private static Condition condition = new Condition("", "", "");
        private static Humidity humidity = new Humidity(0);
        private static Wind wind = new Wind("", "");
        private static String sunrise = "", sunset = "";

        /**
         * Reads four nested objects. Each field is replaced as soon as its own lookup succeeds, so
         * an error part-way leaves a mix of new and old values.
         */
        public static void parse(JSONObject observation) throws JSONException {
            JSONObject now = observation.getJSONObject("condition");
            condition = new Condition(now.getString("text"), now.getString("temperature"), now.getString("code"));
            // getInt also accepts a numeric string such as "72" and throws for anything else.
            humidity = new Humidity(observation.getJSONObject("atmosphere").getInt("humidity"));
            wind = new Wind(observation.getJSONObject("wind").getString("speed"), observation.getJSONObject("wind").getString("direction"));
            sunrise = observation.getJSONObject("astronomy").getString("sunrise");
            sunset = observation.getJSONObject("astronomy").getString("sunset");
        }

        public static Condition getCondition() { return condition; }

        public static Humidity getHumidity() { return humidity; }

        public static Wind getWind() { return wind; }

        /** Sunrise time as the service gives it, e.g. "6:42 am". */
        public static String getSunrise() { return sunrise; }

        public static String getSunset() { return sunset; }
    }

    public static final class Forecast {
        /**
         * icon holds the service's condition code, not a drawable id.
         */
        private final String day, high, low, icon, text;

        Forecast(String day, String high, String low, String icon, String text) {
            this.day = day;
            this.high = high;
            this.low = low;
            this.icon = icon;
            this.text = text;
        }

        public String getDay() { return day; }

        public String getHigh() { return high; }

        public String getLow() { return low; }

        /** Condition code; the icon drawable is "ic_" + code. */
        public String getIcon() { return icon; }

        public String getText() { return text; }
    }

    public static final class Condition {
        /**
         * temp is kept as the text the service sent, without conversion.
         */
        private final String text, temp, icon;

        Condition(String text, String temp, String icon) {
            this.text = text;
            this.temp = temp;
            this.icon = icon;
        }

        public String getText() { return text; }

        public String getTemp() { return temp; }

        public String getIcon() { return icon; }
    }

    public static final class Humidity {
        private final int value;

        Humidity(int value) { this.value = value; }

        public int getValue() { return value; }
    }

    public static final class Wind {
        /**
         * Both are kept as the service's text. speed is returned unchanged, while getDirection
         * appends the degree sign on every call, so "270" comes back as 270 followed by that sign.
         */
        private final String speed, direction;

        Wind(String speed, String direction) {
            this.speed = speed;
            this.direction = direction;
        }

        public String getSpeed() { return speed; }

        /** Direction in degrees. */
        public String getDirection() { return direction + "\u00B0"; }
    }
}
