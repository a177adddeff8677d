/*
 * Keeps a set of text values as public static String fields with no methods, which other code
 * reads by field name through the class. None is final, so none is inlined as a compile-time
 * constant, and any code's reassignment is seen by every later read.
 */
package androidx.work.impl.foreground.Ws;

public class WMMgdq {

    /**
     * On Android, content types of the form vnd.android.cursor.dir/ mark a cursor of zero or more
     * rows, unlike vnd.android.cursor.item/, which marks a single row.
     */
    public static String CskLSYEqSnQ =                         "vnd.android.cursor.dir/event";
    public static String DunT =                                "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/production/sdk-core-v40-impl.js";
    public static String FuhQwUEK =                            ", ";
    public static String GeMtRe =                              "Fragment ";
    public static String IOpmjnbmb =                           "unknown";
    /**
     * Begins with a colon and a space, so it reads as a message when it is appended after an
     * identifying prefix.
     */
    public static String JMIoDhWQG =                           ": Invalid negative current timestamp. Updating PAID failed";
    public static String JoHaxHyYzfiG =                        "sgpcr";
    /**
     * The first apostrophe closes a quote opened by the preceding text, and the last opens one
     * that the following text must close, giving for example Field 'mode' has unrecognized value
     * 'x'.
     */
    public static String LRPkUbit =                            "' has unrecognized value '";
    public static String LfYOdJSsqEQin =                       "Failed to get service from broker.";
    public static String MmadrykFhIUd =                        "javascript";
    public static String RNyNZdKXqRl =                         "post_parameters";
    /**
     * Starts with a period and a space, so it completes a sentence built before it.
     */
    public static String TLFIXGUlC =                           ". This is likely due to a circular dependency.";
    public static String UYFb =                                "zzc";
    public static String UzVzbsYhhs =                          "Optional.absent()";
    public static String VXsYEfO =                             ";";
    public static String aJzKKqAIQ =                           "}";
    public static String aWqCr =                               "csg";
    public static String arUFEQ =                              "Can not use ChaCha20Poly1305 in FIPS-mode.";
    public static String bYYCZmGurZSFuT =                      "androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR";
    public static String cziZbjjwth =                          "Error in making CSI ping for reporting paid event callback";
    public static String dTckpCuiYzUQuUF =                     "cadetblue";
    /**
     * HTTP matches header names regardless of case.
     */
    public static String elbPikrOQlE =                         "Cache-Control";
    public static String fJNVRR =                              "2/TrxXzdli4Us4FPDPyGZmc5MrxtH8QgmFF/OAjS44SLVVLbzYRftaNDX3sVzVmu";
    public static String fthf =                                "application/dvbsubs";
    public static String hotykf =                              "";
    public static String hrHhpUn =                             "crash_without_write";
    public static String lTIXNhI =                             "Error invoking a remote callback";
    public static String nLhb =                                "audio/raw";
    public static String nWVILBMRvpHgWUu =                     "BOOL_LIST_PACKED";
    public static String okNroCLIcmgKMkO =                     "";
    /**
     * The trailing colon and space separate it from any text appended after it.
     */
    public static String pqZ =                                 "Missing resource: ";
    public static String qMWoVmrZE =                           "timeout";
    public static String qwBxpD =                              "PSN_GASS_CLIENT_FAIL";
    public static String ueHjVMaEOavE =                        "allow_custom_click_gesture";
    public static String ufw =                                 "Gson couldn't modify fields for ";
    public static String upERK =                               "clickToExpandRequested";
    public static String zKgTrp =                              "No custom template id for custom template ad response.";
}
