/*
 * Collects string values as public static fields with no behavior: keys, names, log prefixes and
 * messages that other code reads by field name. Many prefix and separator fields carry leading or
 * trailing spaces, punctuation or a newline so callers can concatenate values onto them directly.
 * The fields are not final, so each is resolved at runtime and reassigning one changes the value
 * every reader sees, while fields that share the same text stay independent of each other.
 */
package androidx.vectordrawable.graphics.drawable.strings;

public class MiscConstants {

    public static String gmobSdkName = "gmob_sdk";

    public static String adsName = "Ads";

    public static String linkProgramName = "linkProgram";

    public static String htcVideoRotationName = "htc_video_rotA-270";

    public static String waitingForResponseName = "waiting-for-response";

    public static String spaceString = " ";

    /**
     * Ends with "=", so the encoding value is appended directly, for example "intEncoding=2".
     */
    public static String intEncodingPrefix = "intEncoding=";

    public static String rewardedName = "rewarded";

    public static String rewardsName = "rewards";

    public static String outputPrefixMismatchMessage = "Decryption failed (OutputPrefix mismatch).";

    /**
     * Same text as oneStringB below, but a separate field: reassigning one leaves the other
     * unchanged.
     */
    public static String oneString = "1";

    public static String rtmpDependencyMessage = "Attempting to play RTMP stream without depending on the RTMP extension";

    public static String mediaErrorMalformedName = "MEDIA_ERROR_MALFORMED";

    public static String zzdName = "zzd";

    public static String invalidFontSizeExpressionPrefix = "Invalid expression for fontSize: '";

    public static String fontStyleName = "font-style";

    public static String popEnterAnimPrefix = "getPopEnterAnim=";

    public static String notifyManagerName = "notify_manager";

    public static String adInspectorTestModeMessage = "Ad inspector cannot be opened because the device is not in test mode. See https://developers.google.com/admob/android/test-ads#enable_test_devices for more information.";

    public static String noAdLoadedUrl = "gmsg://noAdLoaded";

    public static String sizeSeparator = ", Size:";

    public static String alarmName = "alarm";

    public static String q427Name = "Q427";

    public static String backoffPolicyKey = "backoff_policy";

    public static String paidEventListenerMessage = "setOnPaidEventListener is not supported in Ad Manager AdView returned by AdLoader.";

    public static String invalidShearPrefix = "Invalid value for shear: ";

    /**
     * Begins with a newline, so when appended to earlier report text the entry counts start on a
     * line of their own.
     */
    public static String entriesRetrievedPrefix = "\nEntries retrieved: Valid: ";

    public static String microVideoOffsetName = "Camera:MicroVideoOffset";

    public static String dollarSuffix = "1$";

    public static String appOpenPrecachePoolCountKey = "gads:app_open_precache_pool:count";

    public static String colorAppSuffix = "_colorApp";

    public static String taskCancelledMessage = "Task was cancelled.";

    /**
     * Same text as fragmentPrefixB, yet a distinct field, so code reading one is not affected if
     * the other is reassigned.
     */
    public static String fragmentPrefixC = "Fragment ";

    /**
     * Opens with a closing quote and a space, so it is meant to follow a quoted actual id and be
     * followed by the expected id and a final quote supplied by the caller.
     */
    public static String idMismatchPrefix = "' didn't match expected id '";

    public static String microVideoName = "Camera:MicroVideo";

    public static String anyName = "any";

    /**
     * Ends with ": " so the offending value or object can be appended after the message.
     */
    public static String cancellationExceptionMessage = "get() did not throw CancellationException, despite reporting isCancelled() == true: ";

    public static String zzcName = "zzc";

    public static String neverPoolSlotsKey = "never_pool_slots";

    public static String zzeName = "zze";

    public static String airplaneModeOnKey = "airplane_mode_on";

    public static String pipeSeparator = "|";

    public static String setMediaContentFailureMessage = "Unable to call setMediaContent on delegate";

    public static String fragmentPrefixB = "Fragment ";

    public static String emptyStringD = "";

    public static String emptyStringF = "";

    /**
     * Ends with "=", so the size is appended directly, for example "readHeaderList size=4".
     */
    public static String headerListSizePrefix = "readHeaderList size=";

    public static String dotSeparatorB = ".";

    public static String prefModeAlwaysKey = "prefModeAlways";

    public static String prefNotifAppsKey = "prefNotifApps";

    public static String customEventLoopName = "CUSTOM_EVENT_LOOP";

    public static String odNotifyName = "odNotify";

    public static String signatureRecordTooShortMessage = "Signature record too short";

    public static String sdkCoreConstantsCapsKey = "gads:sdk_core_constants:caps";

    public static String emptyStringE = "";

    public static String oneStringB = "1";

    public static String unusedMethodName = "Unused method";

    public static String aodManagerApkName = "AOD Manager.apk";

    /**
     * Ends with "0x", so the caller appends hexadecimal digits, for example via
     * Integer.toHexString(31), giving " flags=0x1f"; the leading space lets it follow earlier
     * text.
     */
    public static String flagsHexPrefix = " flags=0x";

}
