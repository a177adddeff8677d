/*
 * Holds one mutable static string, null until some code assigns it.
 */
package constants.prefs;

public class PrefDefaults {
    public static String PACKAGE_FALLBACK;
}
