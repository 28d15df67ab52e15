/*
 * Keeps only the temperature unit, which is null before parse runs and empty when the key is
 * absent.
 */
package asav.roomtemprature.model;

import org.json.JSONObject;

/**
 * The feed's units ("units" of the channel).
 */
public class Units {
    private String temperatureUnit;

    public void parse(JSONObject units) {
        temperatureUnit = units.optString("temperature");
    }

    public String getTemperatureUnit() {
        return temperatureUnit;
    }
}
