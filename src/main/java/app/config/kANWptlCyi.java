/*
 * Holds one public static String slot that any class can reach statically.
 */
package app.config;

public class kANWptlCyi {
    public static String Dfz;
}
