/*
 * Holds a third pool of public static strings with no logic: flag keys, SQL fragments, message
 * prefixes, MIME types, intent actions and class names used by other code. Each field is read by
 * name, and because none is final, a reader sees whatever value was last assigned. Several fields
 * hold the same text as fields in the other pools, with no link between them, so changing one does
 * not change the others.
 */
package com.google.android.datatransport.cct.PH;

public class JnwaTImetfOZ {
    public static String CcVAmOUqA = "OPTIMIZE_AD_LOADING";
    /**
     * Prefix, with the size count appended directly after the equals sign.
     */
    public static String DsMhBigNiyNuXw = "readHeaderList size=";
    public static String ElbbKPvOMujlFoi = "";
    public static String FsQsZQIiHYXaa = "telecom";
    public static String IibTPNFlmfNqlag = "p";
    public static String LcBc = "ROOM";
    public static String MVfsUAkiZwG = "gads:app_id_as_session_token:enabled";
    public static String MXaFLLXMyWaEH = "sd_app_measure_npa_ts";
    public static String Mgzqdrk = "zzh";
    public static String OCEfQJ = "AUTO_HEIGHT";
    public static String OgCZD = "tw";
    public static String PiiEOPdPryYTTYF = "";
    public static String QJgrwo = "h_11";
    public static String RGlSKRQj = "interstitial";
    /**
     * Opening of a toString-style rendering. The caller appends the fields and the closing
     * parenthesis.
     */
    public static String RSUYxkA = "ColorInfo(";
    public static String SeM = "";
    public static String TRbPNPxIkKxFcWm = "com.google.android.gms.ads.internal.formats.client.IUnifiedNativeAd";
    public static String UkHl = "PSN_MD5_FAIL";
    public static String WGXcc = "android.intent.action.BATTERY_CHANGED";
    public static String XSakAJtrKXYD = "zzg";
    public static String ZSdTwMWTzQHOHlZ = "zzy";
    public static String ZnRbA = "AdtsReader";
    public static String ZstsQdlOUWWCv = "zzu";
    public static String adPBQoKLtZ = "";
    public static String bLckl = "skusToReplace";
    public static String cIzVZazTsdKZr = "Chip text must be vertically center and start aligned";
    public static String cJr = "sgf_reason";
    /**
     * Suffix that follows a name, which is why it has a leading space.
     */
    public static String cQZfa = " signature did not verify";
    public static String cVpdgEB = "font-weight";
    public static String chyZhBjN = "deeplinkUrl";
    public static String fsRTCpXmhr = "prefPopupAutoColorize";
    public static String fynbGYLV = "ResourceManagerInternal";
    public static String gizkKRQ = "next_job_scheduler_id";
    public static String ioFsf = "Format:";
    public static String kPTVHIQmmA = "bottom-left";
    public static String khEf = "Unable to call setMediaContent on delegate";
    public static String kpBnwxQfMIQ = ".doubleclick.net";
    /**
     * Prefix that is followed by the value that failed to parse.
     */
    public static String krM = "Unable to parse OutputPrefixType: ";
    public static String lCJGGpOHZHjeM = "Map";
    /**
     * Error text for a rounding mode that forbids rounding, used when the value cannot be
     * represented exactly.
     */
    public static String mGG = "mode was UNNECESSARY, but rounding was necessary";
    public static String mLMsjeNTDg = "StateSet";
    public static String nFqovwR = "ad_unit_quality_signals";
    /**
     * Opens a parameters description. The variant name and the closing parenthesis are appended
     * after it.
     */
    public static String qiWFhr = "XChaCha20Poly1305 Parameters (variant: ";
    public static String sREUrXJeNK = "initial_delay";
    public static String tqeMkatCvUfiI = "a";
    public static String ujR = "sgpcs";
    public static String vmwxLQMA = "ms";
    /**
     * SQL conjunction padded with spaces on both sides so it can join two conditions without extra
     * spacing.
     */
    public static String wFTkcSWLcbn = " AND ";
    public static String yZEUJWZmGvvE = "image/png";
    public static String yiRMB = "gads:signal:paid_v2_ttl";
    public static String ylWCoYyYpERoenE = "NG";
    public static String yxapyWpWEvHj = "com.google.android.gms.ads.inernal.overlay.AdOverlayInfo";
}
