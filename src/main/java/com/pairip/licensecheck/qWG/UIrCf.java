/*
 * Holds one public static String slot, shared through static access.
 */
package com.pairip.licensecheck.qWG;

public class UIrCf {
    public static String kjNVFBSIkHbeX;
}
