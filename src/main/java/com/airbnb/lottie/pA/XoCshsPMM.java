/*
 * Holds two public static reflection Method slots, none of which is set here.
 */
package com.airbnb.lottie.pA;

public class XoCshsPMM {
    public static java.lang.reflect.Method RXi;
    public static java.lang.reflect.Method SSLQKP;
}
