/*
 * Holds a pool of public static string values that other classes read directly: messages with
 * format specifiers, SQL, intent actions, colour names, event keys and lifecycle names. There is
 * no behaviour and no required order among the fields. The only state is the field values, which
 * are not final, so any code can reassign them.
 */
package com.google.android.gms.common.util.cc;

public class EHfEpsmi {
    /**
     * Prefix, with the negative size appended after it.
     */
    public static String AVeBnTuAmChdxAT = "serialized size must be non-negative, was ";
    public static String CvQNtmtAGby = "CUI_NAME_ADREQUEST_BUILDURL";
    public static String ENKUgAWRadiyQSR = "";
    /**
     * Message text for a main-thread precondition check when a listener is set.
     */
    public static String EQkWfmgD = "setOnPaidEventListener must be called on the main UI thread.";
    public static String GbtD = "IDM";
    public static String IejDZS = "KEY_WORKSPEC_ID";
    public static String JtDECcXkuPzzoN = "zzc";
    /**
     * Label in a composed string. The caller appends the password value after it.
     */
    public static String KNEcqEXyzo = "; password: ";
    public static String LIHFc = "Failed getting root view of activity. Content not extracted.";
    public static String LhxinhKagNQZ = "codecs-string";
    public static String MFNqusfdLY = "android.intent.action.MAIN";
    public static String NUVwPE = "other";
    public static String PEGVxjhfHPk = "RtbRendererAppOpenInterstitial";
    public static String PiZxiosLoduTf = "layout_inflater";
    public static String QAIR = "Unable to parse frame hash target time number.";
    public static String RXMKWcTB = "android.media.metadata.TITLE";
    public static String Rsmr = "com.google.android.gms";
    /**
     * Starts with a comma so it can follow earlier fields in a toString-style string.
     */
    public static String SwAta = ", criticalSectionEnterTimeoutMs=";
    public static String TXei = "android.support.customtabs.ICustomTabsService";
    public static String UaYW = "TRACE_TAG_APP";
    public static String VDHTcYkyLEPF = "android.intent.action.BATTERY_OKAY";
    public static String VSA = "work_spec_id";
    public static String VYstxM = "event_id";
    /**
     * String.format template with three %d specifiers that take the buffer length, index and size
     * in that order. For example, 8, 9 and 2 give "buffer length=8, index=9, size=2".
     */
    public static String YTN = "buffer length=%d, index=%d, size=%d";
    public static String ZMoYPZqQ = "Percentages must end with %";
    public static String ZnQUUOMSOeH = "sdkVersion";
    public static String aNBfFRa = "ON_START";
    public static String aSWiyfSNhqIQF = "javascript";
    /**
     * The leading space lets it be appended straight after another label.
     */
    public static String agfOEeU = " (15%)";
    public static String amXQjCH = "native";
    public static String cRmVlKngfVdXeY = "<this>";
    /**
     * Format template whose single %s receives the name of the source that returned the bundle.
     */
    public static String dXiDguQ = "Bundle returned from %s contains null purchases list.";
    public static String gSiOBntQL = "vlat";
    public static String hAJAmNUc = "mintcream";
    public static String jlC = "banner";
    public static String kBa = "zzm";
    public static String kEvK = "PsshAtomUtil";
    public static String kFZwqhYViuulPN = "/log";
    public static String lafdAogR = "palegreen";
    public static String mDHOsXhrPuA = "onMetadataEvent";
    public static String mNSnPqRzQGeUZ = "e_r";
    public static String pTSQGPqj = "sd_app_measure_npa";
    public static String peEAJUzmMMOswEO = "status";
    public static String qoRDaSpweYHVXd = "content-length";
    public static String rjbivSm = "LEGACY";
    public static String rltnmCzukYLkNpQ = "operation";
    public static String sRXifLPQqmVEB = "bufferForPlaybackMs";
    public static String sRrKDjbAPiad = " does not exist";
    public static String sXTaEoLsShAhE = "Default instance must be immutable.";
    public static String tIKNESxZbhptV = "Resolutions unknown. Codec max resolution: ";
    public static String uAdPywC = "Releasing 1 reference for JS Engine";
    public static String uBRtzvmqLTES = "Chip does not support multi-line text";
    public static String usLSTyDRyR = "UTF-8";
    public static String yHAoT = "empty keyset";
    /**
     * Two placeholders, bound as work spec id then prerequisite id. INSERT OR IGNORE skips a pair
     * that would violate a uniqueness constraint instead of failing.
     */
    public static String yyCXLfehJmZuSo = "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)";
    /**
     * Opening of a rendered result. The caller appends the result items and then closes both
     * brackets.
     */
    public static String zSPQciLLc = "[status=SUCCESS, result=[";
}
