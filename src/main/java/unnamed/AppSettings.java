package unnamed;

/**
 * Reads and writes the app's settings in the default shared preferences.
 */
public final class AppSettings {
}
