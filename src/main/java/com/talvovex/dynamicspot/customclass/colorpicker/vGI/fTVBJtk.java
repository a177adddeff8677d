/*
 * Holds one mutable static string, null until some code assigns it.
 */
package com.talvovex.dynamicspot.customclass.colorpicker.vGI;

public class fTVBJtk {
    public static String XajLbohNnteoxBJ;
}
