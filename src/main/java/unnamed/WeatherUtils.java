package unnamed;

/**
 * Weather and temperature helpers shared by the screens, services and tasks.
 */
public final class WeatherUtils {

    /** Base address of the app's web services; the system property "roomtemp.server" points it elsewhere. */
    public static final String SERVER = System.getProperty("roomtemp.server", "https://localhost:8443/");
}
