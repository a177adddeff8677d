/*
 * Supplies public static text fields: platform intent actions, format templates, log and error
 * messages, media types and storage keys. Because none are final, each is read at run time, and
 * one reassignment is seen by every later reader.
 */
package ads.logging;

/**
 * Shared string constants.
 */
public class LogStrings {

    /**
     * Platform broadcast action for storage becoming available again; its low-storage counterpart
     * is deviceStorageLowAction.
     */
    public static String deviceStorageOkAction = "android.intent.action.DEVICE_STORAGE_OK";
    /**
     * Template for String.format: the first argument fills the first %s and the second the next,
     * so format(msg, "A", "B") gives "Unexpected object type. Expected, Received: A, B".
     */
    public static String unexpectedObjectTypeMessage = "Unexpected object type. Expected, Received: %s, %s";
    public static String media3DataSourceName = "media3.datasource";
    public static String crashWithoutWriteKey = "crash_without_write";
    public static String admobHandlerReleaseLog = "loadJavascriptEngine > ADMOB_UI_HANDLER.postDelayed: Lock released";
    public static String clientApiInterface = "com.google.android.gms.ads.internal.client.IClientApi";
    public static String trueHdCodec = "A_TRUEHD";
    public static String deviceStorageLowAction = "android.intent.action.DEVICE_STORAGE_LOW";
    public static String reflectionInitError = "Unable to initialize via reflection.";
    public static String flickDetectedLog = "Flick detected.";
    public static String alphaRangeError = "alpha must be between 0 and 255.";
    public static String inspectorManagerNullMessage = "The Inspector Manager must not be null";
    public static String loadedState = "loaded";
    public static String audioType = "audio";
    public static String unusedMethodMessage = "Unused method";
    public static String notificationTitleExtra = "android.title";
    public static String shortEncodedString = "iGzI9nGYHak=";
    public static String webviewResumeError = "Could not resume webview.";
    public static String inspectorNotTestModeCode = "AD_INSPECTOR_NOT_IN_TEST_MODE";
    public static String dynamiteVersionKey = "dynamite_version";
    /**
     * Anchored alternation where each branch needs its literal prefix at the very start, matched
     * case-sensitively, and .* accepts any remainder; with String.matches, "unity-3" matches while
     * "my-unity-3" does not.
     */
    public static String adNetworkPatternRegex = "^Flutter-GMA-.*|^unity-.*";
    public static String forceOrientationKey = "forceOrientation";
    public static String zzmKey = "zzm";
    public static String mp4MimeType = "application/mp4";
    public static String encodedString = "iz9pI8M74OdFMOjBXhk6CVKK/c29GtinDT3TfbuphLdYOSnoV+Rg8WuW9whaa7rD";
    public static String integerType = "INTEGER";
    /**
     * The leading semicolon lets it follow another field directly: "a" + modificationTimeSeparator
     * + 5 gives "a;modificationTime=5".
     */
    public static String modificationTimeSeparator = ";modificationTime=";
    public static String dequeTooBigMessage = "Deque is too big.";
    public static String customTabsSessionIdExtra = "android.support.customtabs.extra.SESSION_ID";
    public static String accountIdKey = "accountId";
    public static String fadeTransitionAlphaKey = "android:fade:transitionAlpha";
    public static String fitsSystemWindowsError = "Could not invoke makeOptionalFitsSystemWindows";
    public static String descriptionType = "DESCRIPTION";
    public static String queryInfoTypeKey = "query_info_type";
    public static String aftsoCode = "AFTSO001";
    /**
     * Ends with a colon and a space, so negativeSizePrefix + -1 reads "negative size: -1".
     */
    public static String negativeSizePrefix = "negative size: ";
    public static String offlinePingDbError = "Failed to get offline buffered ping database: ";
    public static String packageNameKey = "packageName";
    public static String continueOnProcessResponseFlag = "gads:continue_on_process_response:enabled";
    public static String otherEncodedString = "Rx5KxmHu63h8QT7T4cYR2mu7F4LQnYkocG/Azb9HP8ZHyjUHnRxxCuB99BIp3kbl";
    public static String zzfKey = "zzf";
}
