/*
 * Holds one public static String field, with no value given here.
 */
package com.google.android.gms.common.api.internal.JEB;

public class aBvgXiRzaaO {
    public static String eOZltaOZcDd;
}
