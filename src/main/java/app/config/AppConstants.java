/*
 * Keeps string values as public static fields of one class with no methods: log and error
 * messages, feature-flag keys, names, an HTML template and separators. Separators carry their own
 * spaces and punctuation, so callers build messages by concatenation or String.format without
 * adding any. Since the fields are not final, each is read at runtime, and a reassignment is seen
 * by all code that reads it afterwards.
 */
package app.config;

public class AppConstants {

    /**
     * The escaped backslash makes this two characters, a backslash followed by "r", not a
     * carriage-return character.
     */
    public static String carriageReturnEscape = "\\r";

    public static String emptyStringC = "";
    public static String fontSizeWarning = "Multiple values in fontSize attribute. Picking the second value for vertical font size and ignoring the first.";

    public static String noThanksLabel = "No thanks";

    /**
     * Starts with ": " and ends with "=", so it sits between a preceding name and an appended
     * description value.
     */
    public static String descriptionSeparator = ": description=";

    public static String headersName = "headers";

    /**
     * Format string with one %s, the script URL; the result is a minimal HTML document whose head
     * loads only that script and whose body is empty.
     */
    public static String htmlWrapperTemplate = "<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>";

    public static String emptyStringA = "";

    public static String fragmentName = "fragment";

    public static String prefGlowContent = "prefGlowContent";

    public static String wrongExpSetupName = "WRONG_EXP_SETUP";

    public static String curSuffix = "_cur";

    public static String emptyStringB = "";

    public static String gesturesBrtEnabledKey = "gads:gestures:brt:enabled";

    public static String headlineName = "headline";

    public static String transformName = "Transform";

    public static String activityName = "activity";

    public static String precacheGmsgPrefix = "Precache GMSG: ";

    public static String euroTechno = "Euro-Techno";

    public static String pluginInitMessage = "MobileAds.initialize() must be called prior to setting the plugin.";

    public static String baseAdViewLoadAdTag = "BaseAdView.loadAd";

    public static String onePixelName = "onePixel";

    public static String superCallDefaultArgsError = "Super calls with default arguments not supported in this target, function: incrementUseCount";

    public static String windowName = "window";

    public static String keyName = "key";

    public static String audioEac3Mime = "audio/eac3";

    public static String aodOnetime = "aod_onetime";

    public static String webMessagePortCallbackKey = "WEB_MESSAGE_PORT_SET_MESSAGE_CALLBACK";

    public static String sdkCoreLocationHtmlTag = "gads:sdk_core_location:client:html";

    public static String dotSeparator = ".";

    public static String playName = "play";

    /**
     * Begins with a space so it can be appended directly to preceding text.
     */
    public static String skipChecksSuffix = " skipChecks";

    public static String containerItemName = "GContainerItem";

    public static String expireFailedName = "expireFailed";

    public static String showsUserInterfaceName = "showsUserInterface";

    public static String itelS41Model = "itel_S41";

    public static String dynamicSpotPackage = "com.example.dynamicspot";

    /**
     * Ends with ": ", so the count follows directly, for example "Too many chunks: 70".
     */
    public static String tooManyChunksPrefix = "Too many chunks: ";

    public static String photoSizeSeparator = ", photoSize=";

    public static String chaCha20Poly1305KeyType = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";

    /**
     * Begins with ". " so it ends the previous sentence before the domain value is appended.
     */
    public static String errorDomainSeparator = ". ErrorDomain = ";

    public static String insetsFailureMessage = "Failed to get insets from AttachInfo. ";

    public static String settingsName = "settings";

    public static String networkExtrasName = "networkExtras";

    /**
     * Ends with an underscore, so an appended suffix forms a name such as "fragment_2".
     */
    public static String fragmentUnderscorePrefix = "fragment_";

    public static String rewardedAdMetadataKey = "gads:rewarded:ad_metadata_enabled";

    public static String sha224Name = "SHA224";

    public static String workDbPathHelperName = "WrkDbPathHelper";

    public static String childDirectedTreatmentKey = "tag_for_child_directed_treatment";

    public static String screenSizeFailureMessage = "Failed to compute screen size";

}
