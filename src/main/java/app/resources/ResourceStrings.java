/*
 * Provides public static text: a SQL selection, database and resource type names, media types,
 * preference keys and message pieces joined by concatenation. Not being final, the fields are
 * looked up at run time, and one reassignment changes them for all later readers.
 */
package app.resources;

/**
 * Shared string constants.
 */
public class ResourceStrings {

    /**
     * Spaces on both sides: "a" + assignmentSeparator + 1 gives "a = 1".
     */
    public static String assignmentSeparator = " = ";
    public static String notRetrievedSuffix = " could not be retrieved.";
    public static String wheatColor = "wheat";
    /**
     * SQL selection with two ? placeholders bound in order, backend_name first and then priority,
     * so the selection arguments must supply exactly two values.
     */
    public static String backendPriorityQuery = "backend_name = ? and priority = ?";
    public static String callbackProxyPrefix = "Callback proxy ";
    public static String offlineUploadDbName = "OfflineUpload.db";
    public static String gmsSignalsEndMarker = "GMS_SIGNALS_END";
    public static String contextKey = "ctx";
    public static String code601Lv = "601LV";
    public static String exoPlayerImplName = "ExoPlayerImpl";
    public static String imageUriMimeType = "application/x-image-uri";
    public static String eac3JocMimeType = "audio/eac3-joc";
    public static String appCompatWindowError = "AppCompat has already installed itself into the Window";
    public static String newlineChar = "\n";
    public static String requiresDeviceIdleKey = "requires_device_idle";
    public static String containerType = "Container";
    public static String secondsUnit = "s";
    public static String twoString = "2";
    /**
     * HTTP header names match case-insensitively, so received headers may spell this differently.
     */
    public static String contentRangeHeader = "Content-Range";
    public static String encodedString = "M2RhhRYJhjrQUa7n9jg23IBcTQvCkUFLA/9ZbQYvHFo=";
    public static String inAppType = "inapp";
    /**
     * Two-letter ISO 639 language code for Persian.
     */
    public static String farsiLanguageTag = "fa";
    public static String animResourceType = "anim";
    public static String remoteModuleLoadError = "Failed to load remote module.";
    public static String prefIgnoreUnlockedPrefix = "prefIgnoreUnlocked_";
    /**
     * Ends in 0x, so appending Integer.toHexString(id) shows the ID in hex; for id 255 the message
     * ends "#0xff".
     */
    public static String animationResourceError = "Can't load animation resource ID #0x";
    public static String thisPlaceholder = "<this>";
    public static String interstitialType = "interstitial";
    public static String appSetIdSignalTimeoutKey = "gads:app_set_id_info_signal:timeout:millis";
    public static String rewardedInterstitialUnsupported = " does not support rewarded interstitial ads.";
    /**
     * A single comma with no space; "a,b".split(commaSeparator) yields two entries, and although
     * split takes a regex, a comma matches literally.
     */
    public static String commaSeparator = ",";
    public static String connectionCallbacksNullMessage = "Connection progress callbacks cannot be null.";
    public static String emptyText = "";
    public static String remoteCallError = "#007 Could not call remote method.";
    public static String suggestionsAdapterName = "SuggestionsAdapter";
    public static String prefPromoShownKey = "prefPromoShown_3";
    public static String computeFitSystemWindowsMethod = "computeFitSystemWindows";
    public static String customEventLoopType = "CUSTOM_EVENT_LOOP";
    public static String nullProvidesError = "Cannot return null from a non-@Nullable @Provides method";
    public static String inAppContinuationTokenKey = "INAPP_CONTINUATION_TOKEN";
    public static String rewardedType = "REWARDED";
    public static String sphericalSuffix = " spherical";
    public static String adManagerInterface = "com.google.android.gms.ads.internal.client.IAdManager";
    public static String percentagesFormatError = "Percentages must end with %";
    /**
     * Begins with an ampersand so it continues an existing query string; it holds no equals sign
     * of its own.
     */
    public static String adUrlParam = "&adurl";
    public static String workManagerRetryLog = "WorkManager is not initialized; requesting retry.";
    public static String modeEquals = " mode=";
    public static String webmMimeType = "application/webm";
}
