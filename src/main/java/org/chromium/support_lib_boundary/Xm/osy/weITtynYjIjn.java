/*
 * Holds two mutable static reflective Method fields, null until some code assigns them.
 */
package org.chromium.support_lib_boundary.Xm.osy;

public class weITtynYjIjn {
    public static java.lang.reflect.Method JHRkUcBxqhItsXI;
    public static java.lang.reflect.Method gCQO;
}
