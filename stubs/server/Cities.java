/*
 * Lists the cities that StandInServer's search, nearest-city and woeid lookups all read by row
 * index, so inserting, removing or reordering rows changes every later city's woeid; the
 * coordinates stay text, parsed again on each lookup.
 */
package server;

/**
 * Stand-in data: the small city table of the stand-in server (StandInServer), in place of the app's
 * real city search service. Rows: name, country code, latitude, longitude, country name.
 * A city's woeid (the older Yahoo-era screens' city id) is 1000 + its row.
 */
final class Cities {
    static final String[][] TABLE = {
            {"London", "GB", "51.5074", "-0.1278", "United Kingdom"},
            {"Manchester", "GB", "53.4808", "-2.2426", "United Kingdom"},
            {"Paris", "FR", "48.8566", "2.3522", "France"},
            {"Berlin", "DE", "52.5200", "13.4050", "Germany"},
            {"Munich", "DE", "48.1351", "11.5820", "Germany"},
            {"Madrid", "ES", "40.4168", "-3.7038", "Spain"},
            {"Rome", "IT", "41.9028", "12.4964", "Italy"},
            {"Moscow", "RU", "55.7558", "37.6173", "Russia"},
            {"Istanbul", "TR", "41.0082", "28.9784", "Turkey"},
            {"Cairo", "EG", "30.0444", "31.2357", "Egypt"},
            {"Lagos", "NG", "6.5244", "3.3792", "Nigeria"},
            {"Nairobi", "KE", "-1.2921", "36.8219", "Kenya"},
            {"Cape Town", "ZA", "-33.9249", "18.4241", "South Africa"},
            {"Dubai", "AE", "25.2048", "55.2708", "United Arab Emirates"},
            {"Karachi", "PK", "24.8607", "67.0011", "Pakistan"},
            {"Delhi", "IN", "28.6139", "77.2090", "India"},
            {"New Delhi", "IN", "28.6139", "77.2090", "India"},
            {"Mumbai", "IN", "19.0760", "72.8777", "India"},
            {"Bengaluru", "IN", "12.9716", "77.5946", "India"},
            {"Chennai", "IN", "13.0827", "80.2707", "India"},
            {"Kolkata", "IN", "22.5726", "88.3639", "India"},
            {"Dhaka", "BD", "23.8103", "90.4125", "Bangladesh"},
            {"Bangkok", "TH", "13.7563", "100.5018", "Thailand"},
            {"Singapore", "SG", "1.3521", "103.8198", "Singapore"},
            {"Jakarta", "ID", "-6.2088", "106.8456", "Indonesia"},
            {"Beijing", "CN", "39.9042", "116.4074", "China"},
            {"Shanghai", "CN", "31.2304", "121.4737", "China"},
            {"Seoul", "KR", "37.5665", "126.9780", "South Korea"},
            {"Tokyo", "JP", "35.6762", "139.6503", "Japan"},
            {"Sydney", "AU", "-33.8688", "151.2093", "Australia"},
            {"Melbourne", "AU", "-37.8136", "144.9631", "Australia"},
            {"Auckland", "NZ", "-36.8485", "174.7633", "New Zealand"},
            {"New York", "US", "40.7128", "-74.0060", "United States"},
            {"Newark", "US", "40.7357", "-74.1724", "United States"},
            {"Chicago", "US", "41.8781", "-87.6298", "United States"},
            {"Los Angeles", "US", "34.0522", "-118.2437", "United States"},
            {"San Francisco", "US", "37.7749", "-122.4194", "United States"},
            {"Toronto", "CA", "43.6532", "-79.3832", "Canada"},
            {"Vancouver", "CA", "49.2827", "-123.1207", "Canada"},
            {"Mexico City", "MX", "19.4326", "-99.1332", "Mexico"},
            {"Sao Paulo", "BR", "-23.5505", "-46.6333", "Brazil"},
            {"Buenos Aires", "AR", "-34.6037", "-58.3816", "Argentina"},
            {"Reykjavik", "IS", "64.1466", "-21.9426", "Iceland"},
    };

    private Cities() {
    }
}
