/*
 * JSONObject.quote escapes the query, so quotes or backslashes in a city name still give valid
 * JSON.
 */
package unnamed;

import org.json.JSONObject;

/** The JSON body of a city search. */
public abstract class RequestBodyBuilder {
    public static String buildRequestBody(String query) {
        return "{\"q\":" + JSONObject.quote(query) + "}";
    }
}
