/*
 * Holds three mutable static strings, each null until some code assigns it.
 */
package com.talvovex.dynamicspot.customclass.colorpicker.keys;

public class AppKeys {
    public static String contactDummyPref;
    public static String messagesExtra;
    public static String receiverAction;
}
