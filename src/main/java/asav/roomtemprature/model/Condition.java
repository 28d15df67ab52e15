/*
 * One parse fills every field with opt lookups, so an absent key leaves 0 for code and an empty
 * string for the text fields instead of throwing. The current condition and the forecast days
 * share this shape; keys one kind lacks simply stay empty.
 */
package asav.roomtemprature.model;

import org.json.JSONObject;

/**
 * The current condition or one forecast day of the feed.
 */
public class Condition {
    private int code;
    private String temperature, description, high, low, day, date;

    public void parse(JSONObject condition) {
        // optInt also gives 0 for a value that cannot be read as a number.
        code = condition.optInt("code");
        temperature = condition.optString("temp");
        description = condition.optString("text");
        high = condition.optString("high");
        low = condition.optString("low");
        day = condition.optString("day");
        date = condition.optString("date");
    }

    public int getCode() { return code; }

    public String getTemperature() { return temperature; }

    public String getDescription() { return description; }

    public String getHigh() { return high; }

    public String getLow() { return low; }

    public String getDay() { return day; }

    public String getDate() { return date; }
}
