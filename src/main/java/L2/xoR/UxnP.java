/*
 * Holds one public static String that any code in the program can set or read.
 */
package L2.xoR;

public class UxnP {
    public static String LeTyYXr;
}
