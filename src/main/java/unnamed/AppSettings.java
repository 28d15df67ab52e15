package unnamed;

/**
 * Reads and writes the app's settings in the default shared preferences.
 */
public final class AppSettings {

    /** The JSON object of a server answer: the text from its first "{" to its last "}". */
    public static String unwrapJson(String answer) {
        return answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1);
    }
}
