/*
 * Holds a pool of string values as public static fields of one class with no methods, and other
 * code reads them by field name as log text, keys, flag names, MIME types and URL paths. The
 * fields are static but not final, so they are not compile-time constants: each read fetches the
 * current value at runtime, and a reassignment anywhere is seen by every later reader.
 */
package androidx.core.view.animation.ads;

public class AdsConstants {

    public static String backEventName = "backEvent";

    public static String diagnosticProfileExistsName = "DIAGNOSTIC_CURRENT_PROFILE_EXISTS";

    /**
     * The leading comma and spaces are part of the value, so plain concatenation such as "name" +
     * this + "3" yields "name, version >= 3" with no extra separators.
     */
    public static String versionGteSeparator = ", version >= ";

    public static String sessionTokenName = "sessionToken";

    public static String renderConfigInitName = "RENDER_CONFIG_INIT";

    public static String userDirName = "USER_DIR";

    public static String loadJsEngineLogMessage = "loadJavascriptEngine > Before newEngine.loadJavascript";

    public static String deepSkyBlueName = "deepskyblue";

    public static String deviceName = "device";

    public static String notificationName = "notification";

    /**
     * Ends with a comma and a space, so a value appended directly after it reads as a list item,
     * for example "channelCount.support, 2".
     */
    public static String channelCountSupportPrefix = "channelCount.support, ";

    public static String playBillingLibraryVersionKey = "playBillingLibraryVersion";

    public static String phishySiteInteractionsName = "PHISHY_SITE_INTERACTIONS";

    public static String callName = "call";

    public static String sensorName = "sensor";

    public static String androidAppVolumeKey = "android_app_volume";

    public static String gmsCoreAppSetFailure = "Failed putting gms core app set ID info.";

    public static String mainThreadMessage = "#008 Must be called on the main UI thread.";

    public static String iftsName = "ifts";

    public static String gmsChimeraPackage = "com.google.android.gms.chimera";

    public static String appLocalesRecordFile = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    public static String supplierReturnedPrefix = "<supplier that returned ";

    public static String unconfirmedClickPath = "/unconfirmedClick";

    public static String pauseBannerWebviewKey = "gads:pause_banner_webview_on_load:enabled";

    public static String fieldOrderName = "FO";

    /**
     * Format string with a single %d, so String.format must be given exactly one integer argument;
     * passing 20 gives "Invalid key size 20; only 16-byte, 24-byte and 32-byte AES keys are
     * supported".
     */
    public static String invalidAesKeySizeMessage = "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported";

    public static String audioName = "audio";

    public static String satireName = "Satire";

    public static String recordClickMethodName = "TaggingLibraryJsInterface.recordClick";

    public static String customTemplateListenerClass = "com.google.android.gms.ads.internal.formats.client.IOnCustomTemplateAdLoadedListener";

    public static String setAppMeasurementNpaName = "setAppMeasurementNPA";

    public static String sizeExceededName = "sizeExceeded";

    public static String ampersandSeparator = "&";

    /**
     * Starts with a space so it can be appended straight after a name, as in "token" + this giving
     * "token must be set".
     */
    public static String mustBeSetSuffix = " must be set";

    public static String mp4vEsMime = "video/mp4v-es";

    /**
     * Regular expression anchored at both ends: "NOTE" alone matches, and so does "NOTE" followed
     * by a space or tab and any text, such as "NOTE see below", while "NOTES" or " NOTE" do not
     * match.
     */
    public static String noteCommentPattern = "^NOTE([ \t].*)?$";

    public static String flatArrayOverflowMessage = "CodedOutputStream was writing to a flat byte array and ran out of space.";

    public static String crunchyName = "CRUNCHY";

    public static String customBackgroundMessage = "Setting a custom background is not supported.";

    public static String zznName = "zzn";

    public static String unspecifiedName = "UNSPECIFIED";

    public static String omidSkipAdTypeCheckKey = "gads:omid_signal_skip_ad_type_check:enabled";

    public static String dynamicSpotTitle = "dynamicSpot - Mini multitasking!";

}
