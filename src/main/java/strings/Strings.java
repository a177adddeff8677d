/*
 * Holds one mutable static string, null until some code assigns it.
 */
package strings;

public class Strings {
    public static String DELAY_KEY;
}
