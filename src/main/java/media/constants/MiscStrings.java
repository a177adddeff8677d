/*
 * Gathers strings for column names, preference and flag keys, user-facing error messages, MIME
 * types, codec names and message fragments. Every field is static and not final, so values are
 * looked up at run time and can be replaced by assignment. Equal literals here and in the other
 * constant classes share one interned String until a field is reassigned.
 */
package media.constants;

public class MiscStrings {

    /**
     * Android's CursorAdapter requires a column with exactly this name.
     */
    public static String idColumn = "_id";
    public static String zzkLegacyTag = "zzk";
    public static String prefAlwaysOnKey = "prefAlwaysOn";
    public static String pValue = "p";
    public static String nullEventMessage = "Null event";
    public static String keywordsKey = "keywords";
    public static String saiServerSideNpaTtlKey = "gads:sai:server_side_npa:ttl";
    public static String vp8MimeType = "video/x-vnd.on2.vp8";
    public static String cp8676DeviceCode = "CP8676_I02";
    public static String playServicesUpdateMessage = "Check that Google Play is enabled on your device and that you're using an up-to-date version before opening the app. If the problem persists try reinstalling the app.";
    public static String noExternalUpdatesMessage = "No external updates";
    /**
     * Service name for Context.getSystemService that yields the power manager.
     */
    public static String powerService = "power";
    public static String gmobSdkKey = "gmob_sdk";
    public static String noBroadcastListenerMessage = "No valid listener is set in BroadcastManager";
    public static String hrValue = "hr";
    /**
     * The escaped quotes place the two attribute names inside double quotes in the printed
     * message.
     */
    public static String adSizeAttributeMessage = "Either XML attribute \"adSize\" or XML attribute \"supportedAdSizes\" should be specified, but not both.";
    public static String flexDurationKey = "flex_duration";
    public static String outputPrefixMismatchMessage = "Decryption failed (OutputPrefix mismatch).";
    public static String debuggerStateNotInstalledKey = "DEBUGGER_STATE_NOT_INSTALLED";
    /**
     * Opens with a closing quote and ends with an opening one, so it goes between two quoted
     * names; for example "'a" + this + "b'" gives 'a' (track 0) and 'b'.
     */
    public static String trackZeroSeparator = "' (track 0) and '";
    public static String viewActionIntent = "android.intent.action.VIEW";
    public static String zzoLegacyTag = "zzo";
    public static String gqiLegacyTag = "gqi";
    public static String dmValue = "DM";
    public static String blockingSeparator = ", blocking = ";
    public static String elementPrefix = "Element ";
    public static String ampersandSeparator = " & ";
    public static String hardwareOverlayMessage = "Disabling hardware acceleration on an overlay.";
    public static String textType = "TEXT";
    public static String unableToConnectPrefix = "Unable to connect to ";
    /**
     * 2147483647 is Integer.MAX_VALUE, the largest value an int length can hold.
     */
    public static String skippingAtomMessage = "Skipping atom with length > 2147483647 (unsupported).";
    public static String zzcLegacyTag = "zzc";
    public static String nativeAdsImageSampleFlag = "gads:nativeads:image:sample:enabled";
    public static String appEventListenerInterface = "com.google.android.gms.ads.internal.client.IAppEventListener";
    public static String safeOrOtherType = "SAFE_OR_OTHER";
    public static String applicationBuildKey = "applicationBuild";
    public static String ogExtension = ".og";
    public static String rewardPath = "/reward";
    public static String set2Key = "set2";
    public static String setTestModeMethod = "setTestMode";
    public static String f03hCode = "F03H";
    public static String gesturesHpkEnabledFlag = "gads:gestures:hpk:enabled";
    public static String clearSelectionAction = "ACTION_CLEAR_SELECTION";
    public static String emptyText = "";
    public static String billingServiceBlockedMessage = "Connection to Billing service is blocked.";
    public static String f3311Code = "F3311";
    public static String fValue = "f";
    public static String mediaCodecRendererName = "MediaCodecRenderer";
    public static String encodedValue = "iGzI9nGYHak=";
    public static String topicOpenPrefix = "Topic { ";
    public static String timescaleSeparator = ", timescale=";
    public static String backtickSymbol = "`";
    /**
     * Same text as the two main-thread messages in AppStrings; each field can be reassigned on its
     * own.
     */
    public static String mainThreadMessage = "#008 Must be called on the main UI thread.";
    public static String layoutManagerErrorPrefix = ": Could not instantiate the LayoutManager: ";
    /**
     * Ends with a space so a numeric bit depth appended after it reads cleanly, for example
     * "Unknown AV1 bit depth: 9".
     */
    public static String unknownAv1BitDepthPrefix = "Unknown AV1 bit depth: ";
}
