/*
 * Holds a fixed set of text values as public static String fields with no methods, so other code
 * reads them as AdStrings.name. None is final, so none is a compile-time constant. Each read goes
 * through the field at run time, any code may reassign one, and every later read sees the new
 * value.
 */
package ads.config2;

public class AdStrings {
    public static String bannerAdType =                       "BANNER";
    public static String skipInitAppOpenFlag =                "gads:skip_init_for_app_open_ad_request:enabled";
    public static String billingClientTag =                   "BillingClient";
    public static String parentActivityExtra =                "android.support.PARENT_ACTIVITY";
    public static String fileIdKey =                          "file_id";
    public static String steelBlueColor =                     "steelblue";
    /**
     * HTTP treats header names without regard to case, so a response may carry this name in other
     * capitalizations that an exact String comparison would miss.
     */
    public static String contentTypeHeader =                  "Content-Type";
    public static String tuneEventName =                      "tune";
    public static String publisherIdKey =                     "pubid";
    public static String osNameKey =                          "OS_NAME";
    public static String amrHeaderError =                     "Could not find AMR header.";
    public static String openDiagnosticCommand =              "CMD_OPEN_DIAGNOSTIC";
    public static String interstitialParameterFlag =          "gads:interstitial_ad_parameter_handler:enabled";
    /**
     * The @ signs belong to the value, so a literal replace of this text must include both of
     * them.
     */
    public static String sdkVersionPlaceholder =              "@gw_sdkver@";
    public static String adapterInitStartedKey =              "adapter_init_started";
    public static String idAssignment =                       " id=";
    public static String htmlVideoLoadError =                 "Html video Web View failed to load. Error code: ";
    public static String auxTag =                             "zzy";
    public static String locationCompiledMessage =            "GET LOCATION COMPILED";
    public static String risdTag =                            "risd";
    public static String customRenderAckKey =                 "custom-render-ack";
    public static String emptyStringC =                       "";
    /**
     * Template for String.format in which every %1$s takes the same first argument. In the
     * resulting regex the doubled backslash matches one literal backslash, and the escaped
     * parentheses match literal ones. The third and fourth values become capture groups 1 and 2,
     * and the optional non-capturing group allows two more values. Formatting with -?\d+ gives a
     * pattern that matches \move(1,2,30,40) with groups 30 and 40. An argument that has groups of
     * its own shifts those numbers.
     */
    public static String moveCommandPattern =                 "\\\\move\\(%1$s,%1$s,(%1$s),(%1$s)(?:,%1$s,%1$s)?\\)";
    public static String unsupportedFormTypeError =           "Unsupported form type: ";
    public static String onMetaDataEvent =                    "onMetaData";
    public static String emptyStringD =                       "";
    public static String enumUnknownValue =                   "ENUM_UNKNOWN";
    public static String musicAppSuffix =                     "_musicApp";
    public static String seekGlowSizeYKey =                   "seekGlowSizeY";
    public static String offsetYKey =                         "offsetY";
    public static String opaqueBlob =                         "1LUIVO6lhWmBJfHw9DMAIriIU/Yodc7yYpCjENKu6ENqSuhgH3MJrJCpj/jKq6Pa";
    public static String tripleSpace =                        "   ";
    public static String validFromTimestampKey =              "valid_from_timestamp";
    public static String stopAction =                         "stop";
    public static String crdbTag =                            "crdb";
    /**
     * Ends with a space and an unclosed square bracket, so text appended after it lands inside the
     * bracket.
     */
    public static String runningOnPrefix =                    "running=[RUNNING ON ";
    public static String srcAttribute =                       "src";
    public static String closeBracketText =                   "]";
    public static String extrasKey =                          "extras";
    public static String invalidInputError =                  "Invalid input received";
    public static String nativeMode =                         "native";
    public static String gpsProvider =                        "gps";
    /**
     * SQL selection with one ? placeholder, so a query using it must bind exactly one argument
     * instead of putting the value into the SQL text.
     */
    public static String contextIdWhereClause =               "context_id = ?";
    public static String fallbackTag =                        "zzf";
    public static String fullScreenCallbackName =             "com.google.android.gms.ads.internal.client.IFullScreenContentCallback";
    public static String lmdOverlayFlag =                     "gads:lmd_overlay:enabled";
    public static String evenLengthError =                    "Expected a string of even length";
    public static String versionPrefix =                      " v";
    public static String oneValue =                           "1";
}
