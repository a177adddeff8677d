/*
 * Holds one mutable static string, null until some code assigns it.
 */
package s1.osjV;

public class LbvZ {
    public static String vuDi;
}
