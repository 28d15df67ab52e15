/*
 * Plain holder for one search result; lat and lon stay strings and are passed unchanged to
 * WeatherFetchTask when the row is tapped.
 */
package unnamed;

/**
 * One city found by the search: name, country code, coordinates as received and country name.
 */
public final class CityItem {
    public final String name;
    public final String countryCode;
    public final String lat;
    public final String lon;
    public final String countryName;

    public CityItem(String name, String countryCode, String lat, String lon, String countryName) {
        this.name = name;
        this.countryCode = countryCode;
        this.lat = lat;
        this.lon = lon;
        this.countryName = countryName;
    }
}
