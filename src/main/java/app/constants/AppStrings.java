/*
 * Groups string values used as log tags, error messages, preference and flag keys, MIME types and
 * text fragments for building messages. All fields are static and not final, so they need no
 * instance and can be reassigned at run time. Because they are not compile-time constants, they
 * cannot serve as switch case labels or annotation values, and readers always see the current
 * value.
 */
package app.constants;

public class AppStrings {

    public static String constraintLayoutStates = "ConstraintLayoutStates";
    /**
     * Starts with a comma and ends with "=", so it follows an earlier field in a key=value
     * listing; for example "left=1" plus this plus "2" gives "left=1, right=2".
     */
    public static String rightSeparator = ", right=";
    public static String nativeKeyword = "native";
    public static String fragmentManagerName = "FragmentManager";
    public static String fingerprintEntryClass = "com.samsung.android.settings.biometrics.fingerprint.FingerprintEntry";
    /**
     * Same text that Double.toString and Float.toString produce for a not-a-number value, so it
     * can be compared with their output.
     */
    public static String nanText = "NaN";
    public static String defaultAccountLabel = "<<default account>>";
    public static String dynamiteModuleName = "DynamiteModule";
    public static String nullClientBuilderError = "Cannot construct an Api with a null ClientBuilder";
    /**
     * Holds the same text as mainThreadUiMessage further down. Equal literals are interned to one
     * String object, but since both fields are assignable, changing one leaves the other as it
     * was.
     */
    public static String mainThreadError = "#008 Must be called on the main UI thread.";
    public static String opusMimeType = "audio/opus";
    public static String hourUnit = "h";
    public static String enterpriseAppLinkPolicy = "ENTERPRISE_AUTHENTICATION_APP_LINK_POLICY";
    public static String xsltFormat = "XSLT";
    public static String unableToLogMessage = "unable to log";
    public static String dashSeparator = "-";
    public static String closableAreaDisabledKey = "is_closable_area_disabled";
    /**
     * Begins with a space and closes a brace and then a bracket, so it ends a bracketed listing
     * right after its last item.
     */
    public static String closeBracketsSuffix = " } ]";
    public static String emptyString = "";
    public static String migrationFromPrefix = "Migration from ";
    public static String externalAbortValue = "externalAbort";
    public static String externalPaymentResultReceiver = "external_payment_dialog_result_receiver";
    public static String nativeVideoAdLoaderUrl = "https://imasdk.googleapis.com/admob/sdkloader/native_video.html";
    public static String c2GooglePrefix = "c2.google.";
    public static String trustlessTokenSignal = "TrustlessTokenSignal";
    public static String popupWindowErrorPrefix = "Cannot show popup window: ";
    public static String outOfContextTesterName = "ClientApiBroker.getOutOfContextTester";
    public static String trueHdCodecId = "A_TRUEHD";
    public static String remainingSamplesSeparator = ", remainingSamplesInChunk ";
    public static String doubleClickDomain = ".doubleclick.net";
    /**
     * JVM method descriptor form: one Object parameter and a String return value.
     */
    public static String getClassSimpleNameDescriptor = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;";
    public static String initOnBackgroundThreadName = "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread";
    public static String smallSizeSeparator = ", smallSize=";
    public static String unhandledInputFormatMessage = "Unhandled input format:";
    public static String mapEntryClassName = "kotlin.collections.Map.Entry";
    public static String legacyTag = "zzu";
    public static String viewHolderAttachedMessage = "ViewHolder views must not be attached when created. Ensure that you are not passing 'true' to the attachToRoot parameter of LayoutInflater.inflate(..., boolean attachToRoot)";
    public static String googleApiManagerTag = "GoogleApiManager";
    public static String billingLabMissingMessage = "The device doesn't have valid Play Billing Lab.";
    public static String eventKey = "event";
    public static String downloadTimeoutKey = "downloadTimeout";
    public static String optimizeAdLoadingFlag = "OPTIMIZE_AD_LOADING";
    public static String defaultHttpDataSourceName = "DefaultHttpDataSource";
    /**
     * Service name for Context.getSystemService, which returns the connectivity manager for it.
     */
    public static String connectivityService = "connectivity";
    public static String guavaConcurrentPackage = "com.google.common.util.concurrent.";
    public static String docTypePrefix = "DocType ";
    public static String batteryModeKey = "BatteryMode";
    public static String itKeyword = "it";
    public static String closingBacktickParen = "`)";
    public static String unexpectedMimeTypeMessage = "Unexpected MIME type.";
    public static String missingPropertiesMessage = "Missing required properties:";
    public static String openParen = "(";
    public static String ttmlParserName = "TtmlParser";
    public static String browserApplicationIdKey = "com.android.browser.application_id";
    public static String binderTransport = "BINDER";
    /**
     * Kept as text rather than a number, so comparing it with an int needs a parse first.
     */
    public static String errorCode3001 = "3001";
    public static String staticDeviceSignalTimeoutKey = "gads:static_device_signal_timeout_duration_in_ms";
    public static String percentKey = "percent";
    public static String mediaTitleMetadataKey = "android.media.metadata.TITLE";
    public static String ignoreDndFlag = "isIgnoreDND";
    public static String workSpecName = "WorkSpec";
    public static String mgf1Name = "MGF1";
    /**
     * Duplicate text of mainThreadError; see the note there.
     */
    public static String mainThreadUiMessage = "#008 Must be called on the main UI thread.";
}
