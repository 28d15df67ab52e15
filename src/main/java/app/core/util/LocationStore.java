package app.core.util;

/**
 * The older screens' stored values (weather answer, launch counters, flags) in the default shared preferences.
 */
public final class LocationStore {
}
