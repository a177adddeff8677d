/*
 * Holds four public static reflection Method slots, none of which gets a value here.
 */
package androidx.core.graphics.drawable.GeuP;

public class siRFMJBalZTYC {
    public static java.lang.reflect.Method DARACadLJPmQ;
    public static java.lang.reflect.Method DJRbIjpyU;
    public static java.lang.reflect.Method tVmn;
    public static java.lang.reflect.Method xBsDJUaAzzFcBru;
}
