/*
 * Holds text used elsewhere as keys, flags, log messages, error prefixes, media types and header
 * names, each as a public static field. None of the fields is final, so none is a compile-time
 * constant. Readers fetch the current value at run time, and one assignment anywhere changes it
 * for every later reader in the process.
 */
package ads.config;

/**
 * Shared string constants.
 */
public class ConfigStrings {

    public static String intentExtraTitle = "android.intent.extra.TITLE";
    public static String prefAodClockKey = "prefAodClockSettings";
    public static String aesAlgorithm = "AES";
    /**
     * HTTP header names are case-insensitive, so received headers may spell this differently;
     * equalsIgnoreCase matches every spelling.
     */
    public static String accessControlAllowOriginHeader = "Access-Control-Allow-Origin";
    public static String chipIconMissingMessage = "Please set start drawable using R.attr#chipIcon.";
    public static String appIdKey = "appid";
    public static String requestNativeAdLog = "Requesting native ad from adapter.";
    public static String variantSerializeError = "Unable to serialize variant: ";
    /**
     * Ends in a space after the word App, so a value is concatenated straight after it; with id 42
     * the message ends "for App 42".
     */
    public static String appSetIdCreationTimeError = "Failed to store app set ID creation time for App ";
    public static String sdkInitCuiName = "CUI_NAME_SDKINIT_CLD";
    public static String stateKey = "state";
    public static String interstitialRtbLoadError = "Remote exception loading a interstitial RTB ad";
    public static String ftlFormat = "ftl";
    public static String seekGlowEdgeScreenKey = "seekGlowEdgeScreen";
    public static String cacheServiceInterface = "com.google.android.gms.ads.internal.cache.ICacheService";
    public static String storeKey = "store";
    public static String invalidAdStringCode = "INVALID_AD_STRING";
    public static String continuationCompleteMessage = "This continuation is already complete";
    public static String seekSpotTimeoutCountKey = "seekSpotTimeoutCount";
    public static String playServicesUtilName = "GooglePlayServicesUtil";
    public static String zzgKey = "zzg";
    public static String bluetoothType = "BLUETOOTH";
    public static String webviewInitializedLog = "Initialized webview successfully for SDKCore.";
    public static String hexString = "a0784d7a4716f3feb4f64e7f4b39bf04";
    /**
     * Five names separated by commas with no spaces; split(",") yields exactly five entries, from
     * orientation through maxAdContentRating.
     */
    public static String consentFieldList = "orientation,npa,tagForChildDirectedTreatment,tagForUnderAgeOfConsent,maxAdContentRating";
    public static String rewardItemRemoteError = "Remote Exception to get reward item.";
    public static String encodedString = "+pOuZc4XP/KXmz3ZcR0Th/zrptiqFMKeADXdr6ffDtBODTAlpCvFIUU/DK0sXoAh";
    public static String gesturesInitCheckFlag = "gads:gestures:check_initialization_thread:enabled";
    public static String offerIdTokenKey = "offerIdToken";
    public static String odroidDeviceModel = "ODROID-XU3";
    public static String singleSpace = " ";
    public static String vp9MimeType = "video/x-vnd.on2.vp9";
    public static String bannerResumeBgThreadFlag = "gads:banner_resume_bg_thread";
    public static String zzkKey = "zzk";
    public static String httpTrackPath = "/httpTrack";
    public static String emptyValue = "";
    public static String retainedFragmentsLog = "Updating retained Fragments: Added ";
    public static String undLanguageTag = "und";
    public static String addFontWeightStyleMethod = "addFontWeightStyle";
    public static String dialogActionKey = "dialog_action";
    public static String supportSqliteName = "SupportSQLite";
    public static String advertisingIdFlagSeparator = ", shouldGetAdvertisingId=";
    public static String closingBrace = "}";
    public static String openKey = "open";
    public static String emptyProductDetailsMessage = "queryProductDetailsAsync got empty product details response.";
    public static String oKey = "o";
    /**
     * After Java escapes this is two characters, a double quote and a colon, so "\"" + "size" +
     * jsonKeySeparator builds "size": as a JSON key ahead of its value.
     */
    public static String jsonKeySeparator = "\":";
    /**
     * Same text as vp9MimeType; identical literals start out as one interned String, but either
     * field can later be reassigned on its own.
     */
    public static String vp9VideoMime = "video/x-vnd.on2.vp9";
}
