/*
 * Holds static state shared across the program: a raw-typed list, a list of found CityItem
 * entries, a mutable label string, and a set of byte-array keys. Every field is public, and the
 * final ones fix only the references, so any caller can still change the lists and the array
 * contents.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ReportColumnKeys {
    /**
     * The raw ArrayList type gives no compile-time element checking; anything can be added.
     */
    public static final ArrayList entries = new ArrayList<>();
    public static final ArrayList<CityItem> foundCities = new ArrayList<>();
    /**
     * Starts as null until some caller assigns it.
     */
    public static String label;

    // ASCII-encoded key names
    public static final byte[] boardKey = {66, 79, 65, 82, 68,};
    public static final byte[] brandKey = {66, 82, 65, 78, 68,};
    public static final byte[] cpuAbiKey = {67, 80, 85, 95, 65, 66, 73,};
    public static final byte[] deviceKey = {68, 69, 86, 73, 67, 69,};
    public static final byte[] displayKey = {68, 73, 83, 80, 76, 65, 89,};
    public static final byte[] hostKey = {72, 79, 83, 84,};
    public static final byte[] idKey = {73, 68,};
    public static final byte[] modelKey = {77, 79, 68, 69, 76,};
    public static final byte[] productKey = {80, 82, 79, 68, 85, 67, 84,};
    public static final byte[] tagsKey = {84, 65, 71, 83,};
    public static final byte[] typeKey = {84, 89, 80, 69,};
    public static final byte[] userKey = {85, 83, 69, 82,};
    public static final byte[] androidIdKey = {65, 78, 68, 82, 79, 73, 68, 95, 73, 68,};
    public static final byte[] versionSdkKey = {86, 69, 82, 83, 73, 79, 78, 95, 83, 68, 75,};
    public static final byte[] versionSdkIntKey = {86, 69, 82, 83, 73, 79, 78, 95, 83, 68, 75, 95, 73, 78, 84,};
    public static final byte[] fcmTokenKey = {70, 67, 77, 95, 84, 79, 75, 69, 78,};
}
