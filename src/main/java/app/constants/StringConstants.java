/*
 * Holds string literals shared across the program as public static fields, including tags,
 * settings keys, status words, MIME types, SQL statements, class names and message text. The
 * fields are not final, so any code can reassign one and every later reader sees the new value;
 * there are no methods, no instance state and no call order to keep.
 */
package app.constants;

public class StringConstants {
    public static String celticLabel = "Celtic";
    public static String transcribesDialogTag = "transcribes-dialog";
    /**
     * Includes the trailing space, so joined items come out as "a, b" with nothing more to add.
     */
    public static String listSeparator = ", ";
    /**
     * Ends in an underscore so that a suffix can be appended directly to form a full key.
     */
    public static String mediaCodecRendererNegKey = "androidx.media3.exoplayer.mediacodec.MediaCodecRenderer_neg_";
    public static String grouperTag = "grouper";
    /**
     * A Java Cryptography Architecture transformation in algorithm/mode/padding form, here AES in
     * counter mode with no padding.
     */
    public static String aesCtrCipherTransform = "AES/CTR/NOPADDING";
    public static String cbc1SchemeType = "cbc1";
    /**
     * Starts with a comma and space so it can follow an earlier field when text is built piece by
     * piece.
     */
    public static String rightSeparator = ", right=";
    public static String webviewCookieKey = "webview-cookie";
    public static String peachpuffColor = "peachpuff";
    public static String deniedStatus = "denied";
    public static String unhandledInputFormatMessage = "Unhandled input format:";
    public static String prefPopupAutoColorizeKey = "prefPopupAutoColorize";
    /**
     * An ASS subtitle override tag for top-right alignment; the doubled backslash in the Java
     * source becomes a single backslash in the value.
     */
    public static String assTopRightTag = "{\\an9}";
    /**
     * The unique index rejects a second row with the same backend_name and priority pair.
     */
    public static String createContextsIndexSql = "CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)";
    public static String bindOnRequestKeepAliveKey = "gads:cache:bind_on_request_keep_alive";
    public static String emptyString = "";
    public static String thisParameterName = "<this>";
    public static String backendPrefix = "backend:";
    /**
     * The trailing space keeps appended text from running into the message.
     */
    public static String completionHandlerExceptionMessage = "Exception in completion handler ";
    public static String impressionRetryCountKey = "gads:gass:impression_retry:count";
    public static String emptyText = "";
    public static String closeLabel = "Close";
    public static String adRequestSignalsCuiName = "CUI_NAME_ADREQUEST_SIGNALS";
    public static String adLoaderBuilderCreatorImplClassName = "com.google.android.gms.ads.AdLoaderBuilderCreatorImpl";
    public static String sensorType = "sensor";
    public static String m3u8Extension = "m3u8";
    public static String foreignKeysSeparator = ", foreignKeys=";
    public static String ignoringRegionMessage = "Ignoring region without an origin";
    public static String instreamAdCallbackClassName = "com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback";
    public static String googleApiAvailabilityName = "GoogleApiAvailability";
    /**
     * Resets schedule_requested_at to -1 on every row whose state is not 2, 3 or 5.
     */
    public static String resetScheduleRequestedAtSql = "UPDATE workspec SET schedule_requested_at=-1 WHERE state NOT IN (2, 3, 5)";
    public static String phishingStatus = "PHISHING";
    public static String mobileAdsSettingsKey = "mobile_ads_settings";
    public static String onLmdOverlayCloseMethod = "onLMDOverlayClose";
    public static String nullAdvertiserNameMessage = "Null advertiserName";
    public static String audioAc3MimeType = "audio/ac3";
    public static String zzxValue = "zzx";
    public static String unifiedNativeAdLoadedListenerClassName = "com.google.android.gms.ads.internal.formats.client.IOnUnifiedNativeAdLoadedListener";
    public static String adFormatKey = "ad_format";
    public static String initializationStatusMessage = "MobileAds.initialize() must be called prior to getting initialization status.";
    public static String videoAvcMimeType = "video/avc";
    public static String boundsInWindowKey = "androidx.view.accessibility.AccessibilityNodeInfoCompat.BOUNDS_IN_WINDOW_KEY";
    public static String aacUtilTag = "AacUtil";
    public static String aftsTag = "AFTS";
    public static String videoCompleteUrlsKey = "video_complete_urls";
    public static String eventEmitterExceptionMessage = "Event emitter exception.";
    public static String naviAppKey = "_naviApp";
    public static String realStatus = "REAL";
    public static String readWriteMode = "RW";
    public static String notificationKey = "notification";
    public static String appIdKey = "appId";
    public static String connectionPerReadKey = "gads:cache:connection_per_read";
}
