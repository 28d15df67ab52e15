package app.core.util;

import unnamed.WeatherUtils;

/**
 * Server address and small helpers of the older screens.
 */
public final class ApiClient {
    public static final String baseUrl = WeatherUtils.SERVER;

    /** Form-encodes the map as UTF-8 ("k1=v1&k2=v2"). */
    public static String encodeParams(java.util.Map<String, String> params) throws java.io.UnsupportedEncodingException {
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
        return baseUrl + "images/";
    }

    /** A condition code's image file: the MD5 of the code plus ".jpg". */
    public static String imageName(String code) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(code.getBytes());
            return String.format("%032x", new java.math.BigInteger(1, digest)) + ".jpg";
        } catch (java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }
}
