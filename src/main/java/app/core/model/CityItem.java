/*
 * Immutable value for one search result. Latitude and longitude stay strings and are handed on as
 * strings when the city is picked.
 */
package app.core.model;

/**
 * A city row of the city search: its name and where it is.
 */
public class CityItem {
    public final String name, lat, lon;

    public CityItem(String name, String lat, String lon) {
        this.name = name;
        this.lat = lat;
        this.lon = lon;
    }
}
