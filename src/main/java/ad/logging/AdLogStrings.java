/*
 * Holds a flat pool of shared text values: log and error messages, preference and intent keys, SQL
 * statements, codec and language codes, and feature-flag names. Nothing here runs. Other classes
 * read these static fields directly, so the only shared state is the strings themselves. The
 * fields are not final, so they are not compile-time constants, and an assignment anywhere changes
 * what every later reader sees.
 */
package ad.logging;

public class AdLogStrings {

    /**
     * Message prefix that ends in a space because the caller appends the subject directly after
     * it.
     */
    public static String recyclableUnderflowError = "isRecyclable decremented below 0: unmatched pair of setIsRecyable() calls for ";
    public static String connectivityService = "connectivity";
    public static String lbCode = "LB";
    public static String mediaPlayerInitMessage = "AdMediaPlayerView init MediaPlayer";
    public static String unsetColorTransferLabel = "Unset color transfer";
    public static String userPresentAction = "android.intent.action.USER_PRESENT";
    public static String interstitialType = "interstitial";
    /**
     * Parameterised SQL with two placeholders, bound in column order as key then long value.
     * INSERT OR REPLACE overwrites an existing row with the same key rather than failing.
     */
    public static String preferenceUpsertSql = "INSERT OR REPLACE INTO `Preference` (`key`,`long_value`) VALUES (?,?)";
    public static String clobType = "CLOB";
    public static String idKey = "id";
    public static String popFunkGenre = "Pop/Funk";
    public static String gcacheHasMetadataHeader = "X-Afma-Gcache-HasAdditionalMetadataFromReadV2";
    public static String videoCodecKey = "videoCodec";
    public static String workNameKey = "WorkName";
    public static String workerParamsNullError = "WorkerParameters is null";
    public static String clearcutLogError = "Clearcut log failed";
    public static String emptyText = "";
    public static String freCode = "fre";
    public static String touchEventMethodName = "TaggingLibraryJsInterface.reportTouchEvent";
    public static String genericTagO = "zzo";
    public static String jsEngineRejectMessage = "Rejecting reference for JS Engine.";
    public static String consentSignalTimeoutKey = "gads:consent_signal_timeout_duration_in_ms";
    public static String genericTagD = "zzd";
    /**
     * Middle part of a cast-failure message, meant to sit between the source type name and the
     * target type name.
     */
    public static String castErrorSuffix = " cannot be cast to ";
    public static String noFillMessage = "No fill.";
    public static String mediaPlayerMetadataMethod = "AdMediaPlayerView.reportMetadata";
    public static String startSessionName = "startSession";
    public static String requireKeyword = "require";
    public static String backoffPolicyKey = "backoff_policy";
    /**
     * Label meant to follow earlier fields in a composed string, which is why it starts with a
     * comma.
     */
    public static String logSourceNameLabel = ", logSourceName=";
    public static String osBuildName = "os-uild";
    public static String privCode = "PRIV";
    public static String pingUrlKey = "ping_url";
    public static String noDecisionName = "NO_DECISION";
    public static String activeViewAudioFlag = "gads:active_view_audio_signal_audio_mode:enabled";
    public static String backoffDelayKey = "backoff_delay_duration";
    public static String settingsPackageName = "com.android.settings";
    public static String jsLoadedLockMessage = "loadJavascriptEngine > /jsLoaded handler: Trying to acquire lock";
    /**
     * Starts with a newline so the value appended after it lands on its own line.
     */
    public static String viewableSignatureLabel = "\n viewableSignatureForVertical: ";
    /**
     * Holds the same text as genericTagD, but the two are separate non-final fields, so
     * reassigning one leaves the other unchanged.
     */
    public static String genericTagD2 = "zzd";
    public static String widthKey = "width";
    public static String vobsubCodec = "S_VOBSUB";
    public static String adsDynamitePackage = "com.google.android.gms.ads.dynamite";
    public static String afmaEventMessage = "Dispatching AFMA event on publisher webview: ";
    /**
     * Separator placed between two bracketed items, closing one and opening the next.
     */
    public static String bracketSeparator = "] [";
    public static String scarImpressionFlag = "gads:scar_v2:send_impression_pings:enabled";
    public static String noAdMediationMessage = "The mediation adapter did not return an ad.";
    public static String userNameKey = "USER_NAME";
    public static String requiresChargingKey = "requires_charging";
    public static String extraTitleKey = "android.intent.extra.TITLE";
    public static String priorityKey = "priority";
    public static String acceptThirdPartyCookieKey = "accept_3p_cookie";
}
