/*
 * Holds a flat pool of string constants (messages, key names, identifiers, a SQL statement and
 * markup fragments) as public static fields that other code reads by name.
 */
package com.google.android.material.snackbar.Zl;

public class FYnyggxGSW {
    public static String hVPkfSgmCGKuDAV = "Parsing AesEaxcKey failed";
    public static String UjiCRuRGvPr = "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator";
    public static String RZurfPGbf = "callerPackage";
    public static String jIHRv = "C1";
    public static String zxJzSEehlfLgP = "";
    public static String WMksLOJwvq = "ENUM";
    public static String NwiyxjzU = "FragmentManager";
    /**
     * Ends in an open quote, so a caller must append the value and close the quote itself.
     */
    public static String cyGwHuRDRe = "ForeignKey{referenceTable='";
    public static String DCLZx = "l.gad-js";
    public static String FHtjKGjpxIG = "GmsClientSupervisor";
    public static String etazqfupSt = "Html video Web View failed to load. Error code: ";
    public static String pCHUyS = "gads:signals:doritos:v2:immediate:enabled";
    public static String MjbV = "Initializing on bg thread";
    public static String uLCDlHcOqJ = "Invalid cell resolution ";
    /**
     * Needs one integer for the %d placeholder, so pass it through String.format or similar before
     * use.
     */
    public static String UZXQDBXGejvgR = "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1";
    public static String aWxQUdWF = "zzj";
    public static String YTtOoGvAB = "zzL";
    public static String tQl = "Ignoring malformed Dolby Vision codec string: ";
    public static String YOPWsJhfngs = "mcc_mnc";
    public static String dgQ = "native";
    public static String qFmYqwrcmSPItIh = "onUserEarnedReward";
    public static String xqHmMiciDTmRjNf = "/pcs/click";
    /**
     * Starts with a newline and tab, so appended text begins on its own indented line.
     */
    public static String SPwb = "\n\tPools removed: ";
    public static String KLtVMdoxX = "priceAmountMicros";
    /**
     * Creates a temporary table keyed by an integer id, whose invalidated column defaults to 0
     * when an insert omits it.
     */
    public static String BpslMB = "CREATE TEMP TABLE room_table_modification_log(table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)";
    public static String kfEslWmUA = "}});</script>";
    public static String jKbBetGbwxEUTcL = "com.example.dynamicspot.seennotif";
    public static String SJKDAHhKVEyjjV = "setRenderInBrowser";
    public static String XQYdBnFpTlx = "shouldCallOnOverlayOpened";
    public static String FgpNpbth = "Skipping subtitle sample in laced block.";
    public static String UagZUqbUct = "tenc atom is mandatory";
    public static String UHC = "UINT64";
}
