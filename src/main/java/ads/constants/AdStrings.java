/*
 * Holds shared text values as public static String fields, read by name wherever a message, key,
 * MIME type or separator is needed. The fields are not final, so they are not compile-time
 * constants: each read fetches the field's current value at run time, and any code that assigns a
 * field changes what every later reader sees.
 */
package ads.constants;

public class AdStrings {

    public static String schiAtomRequiredMessage = "schi atom is mandatory";
    public static String tryFallbackDeepLinkKey = "try_fallback_for_deep_link";
    /**
     * Spaces on both sides let this sit between two values in a concatenation with no extra
     * padding.
     */
    public static String staleSeparator = " Stale: ";
    public static String tropRockGenre = "Trop Rock";
    /**
     * "und" is the ISO 639-2 code for an undetermined language.
     */
    public static String undLanguage = "und";
    public static String oneValue = "1";
    public static String otherValue = "other";
    public static String certificatesArrayPrefix = "mCertificatesArray: ";
    public static String webmMimeType = "video/webm";
    public static String setInspectorServerDataMethod = "setInspectorServerData";
    public static String displayCutoutKey = "display_cutout";
    public static String untrackActiveViewPath = "/untrackActiveViewUnit";
    public static String overlayClosedMessage = "AdMobCustomTabsAdapter overlay is closed.";
    public static String aesCtrFipsMessage = "Can not use AES-CTR in FIPS-mode, as BoringCrypto module is not available.";
    public static String appOpenAdCldFlag = "gads:use_app_open_ad_for_cld:enabled";
    public static String drxDebugLinkingUrlKey = "gads:drx_debug:debug_device_linking_url";
    /**
     * Takes exactly one argument through String.format; for example an argument of "5s" yields
     * "WakeLock held for 5s".
     */
    public static String wakeLockHeldFormat = "WakeLock held for %s";
    public static String rValue = "r";
    public static String newBuilderKey = "NEW_BUILDER";
    public static String pricingPhaseKey = "pricingPhase";
    public static String adFormatKey = "ad_format";
    public static String media3CuesMimeType = "application/x-media3-cues";
    public static String videoLabel = "Video";
    public static String asyncTaskExceptionMessage = "Async task throws exception!";
    public static String metadataKey = "metadata";
    public static String pendingState = "PENDING";
    public static String firstFrameRenderedKey = "firstFrameRendered";
    public static String crcCheckFailedMessage = "CRC check failed";
    public static String flagConfigurationKey = "flag_configuration";
    public static String originKey = "origin";
    public static String unableToParseHashTypePrefix = "Unable to parse HashType: ";
    public static String adMetadataPath = "/adMetadata";
    public static String screenshotIdKey = "Id_Screenshot_3";
    /**
     * Standard algorithm name accepted by MessageDigest.getInstance.
     */
    public static String sha256Algorithm = "SHA-256";
    public static String hashSymbol = "#";
    public static String offsetPrefix = "(offset:";
    public static String prefPopupPositionKey = "prefPopupPosition";
    public static String nativeFormat = "NATIVE";
    public static String negativeButtonTextResIdKey = "NEGATIVE_BUTTON_TEXT_RES_ID_KEY";
    public static String buyIntentExtraParamsMessage = "Current client doesn't support extra params for buy intent.";
    public static String mobileIaType = "MOBILE_IA";
    public static String yValue = "y";
    /**
     * Padded with spaces on both sides, so joining "a" and "b" around it gives "a OR FAIL b".
     */
    public static String orFailSeparator = " OR FAIL ";
}
