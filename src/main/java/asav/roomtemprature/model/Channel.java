/*
 * Parses one channel object into this instance: the city and humidity strings, the units, today's
 * condition and the forecast days. Units, atmosphere, item and item's condition are final and
 * refilled in place by each parse. The forecast array is replaced by a new one, so anyone holding
 * the old array keeps the old days.
 */
package asav.roomtemprature.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The feed's "channel": the city, units, atmosphere, and the item with today's condition and the forecast.
 */
public class Channel {
    private String city;
    private final Units units = new Units();
    private final Atmosphere atmosphere = new Atmosphere();
    private final Item item = new Item();

    public void parse(JSONObject channel) throws JSONException {
        // Container keys are read with strict getters and throw JSONException when absent, while
        // fields inside the conditions and units use opt lookups and fall back to defaults.
        city = channel.getJSONObject("location").getString("city");
        units.parse(channel.getJSONObject("units"));
        // Humidity stays a string here, unlike WeatherData, which keeps it as an int.
        atmosphere.humidity = channel.getJSONObject("atmosphere").getString("humidity");
        JSONObject itemObject = channel.getJSONObject("item");
        item.condition.parse(itemObject.getJSONObject("condition"));
        JSONArray days = itemObject.getJSONArray("forecast");
        // Sized from the JSON list; an empty list gives a zero-length array, the same as before
        // any parse.
        item.forecast = new Condition[days.length()];
        for (int i = 0; i < days.length(); i++) {
            item.forecast[i] = new Condition();
            item.forecast[i].parse(days.getJSONObject(i));
        }
    }

    public String getCity() { return city; }

    public Units getUnits() { return units; }

    public Atmosphere getAtmosphere() { return atmosphere; }

    public Item getItem() { return item; }

    public static class Atmosphere {
        private String humidity;

        public String getHumidity() { return humidity; }
    }

    public static class Item {
        private final Condition condition = new Condition();
        private Condition[] forecast = new Condition[0];

        public Condition getCondition() { return condition; }

        public Condition[] getForecast() { return forecast; }
    }
}
