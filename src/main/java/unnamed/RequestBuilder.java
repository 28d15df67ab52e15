/*
 * Puts the coordinates, unit, language and aqi flag into one JSONObject and returns its text. put
 * throws JSONException for a NaN or infinite coordinate.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON body of a forecast request by coordinates. */
public abstract class RequestBuilder {
    public static String buildRequest(boolean aqi, double lat, double lon, String units, String lang) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("lat", lat);
        json.put("lon", lon);
        json.put("units", units);
        json.put("lang", lang);
        json.put("aqi", aqi);
        return json.toString();
    }
}
