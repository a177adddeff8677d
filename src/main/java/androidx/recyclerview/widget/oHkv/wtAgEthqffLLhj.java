/*
 * Holds a single public static String that other classes may set and read.
 */
package androidx.recyclerview.widget.oHkv;

public class wtAgEthqffLLhj {
    public static String kyCObPRAjXPWf;
}
