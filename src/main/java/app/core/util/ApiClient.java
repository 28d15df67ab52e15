package app.core.util;

import unnamed.WeatherUtils;

/**
 * Server address and small helpers of the older screens.
 */
public final class ApiClient {
    public static final String baseUrl = WeatherUtils.SERVER;
}
