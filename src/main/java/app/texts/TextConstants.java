/*
 * Holds forty-eight public static String fields of literal text, with no methods or other state,
 * read elsewhere as TextConstants.<field>. None is final, so a reassignment is seen by every later
 * reader. Punctuation pieces such as brackets, colons and the equals sign are separate fields, and
 * each one can be changed on its own.
 */
package app.texts;

public class TextConstants {
    public static String missingPropertiesError = "Missing required properties:";
    /**
     * openBracket and closeBracket are separate fields, so text built from both only balances
     * while neither has been reassigned.
     */
    public static String openBracket = "[";
    public static String idenType = "IDEN";
    public static String presentationErrorUrlsKey = "presentation_error_urls";
    public static String callAppSuffix = "_callApp";
    public static String accessibilityKey = "accessibility";
    public static String columnsKey = "columns";
    public static String fillUrlsKey = "fill_urls";
    public static String magentaName = "magenta";
    public static String fontColorUndefinedError = "Font color has not been defined.";
    /**
     * The platform permission name for precise location access.
     */
    public static String fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION";
    public static String zeroEightCode = "08";
    public static String idKey = "id";
    public static String iabParsedVendorConsentsKey = "IABConsent_ParsedVendorConsents";
    public static String pactCallbackMissingError = "PACT callback is not present, please initialize the PawCustomTabsImpl.";
    public static String pcmEncodingKey = "pcm-encoding";
    public static String skuParamsConflictError = "Set SkuDetails or ProductDetailsParams, not both.";
    public static String safeOrOtherType = "SAFE_OR_OTHER";
    public static String leftName = "left";
    public static String admobVideoStreamsKey = "admobVideoStreams";
    public static String tinkName = "TINK";
    public static String reflectiveNameH = "zzh";
    public static String closeBracket = "]";
    public static String invalidWireTypeError = "Protocol message tag had invalid wire type.";
    public static String colonSpace = ": ";
    /**
     * Matches the platform's system service name for the connectivity manager.
     */
    public static String connectivityService = "connectivity";
    public static String allowCustomClickGestureKey = "allow_sdk_custom_click_gesture";
    public static String statusKey = "status";
    public static String adJsonKey = "adJson";
    public static String updatingUrlDisabledError = "The updating URL feature is not enabled.";
    public static String emptyString = "";
    public static String naDateSentinel = "NA/NA/NA";
    public static String sgsCode = "sgs";
    public static String silentName = "silent";
    /**
     * The four-character ID3v2 frame identifier for a general encapsulated object.
     */
    public static String geobFrameId = "GEOB";
    public static String idEqualsPrefix = " id=";
    public static String nrwvCode = "nrwv";
    public static String messageListType = "MESSAGE_LIST";
    public static String equalsSign = "=";
    public static String customClickFailedError = "Custom click reporting failed. enableCustomClickGesture is not set.";
    /**
     * An SQLite insert with two ? parameters bound in order: work_spec_id first, then system_id.
     * OR REPLACE makes a row that clashes on a unique or primary key replace the existing row
     * instead of failing.
     */
    public static String systemIdInfoInsertQuery = "INSERT OR REPLACE INTO `SystemIdInfo` (`work_spec_id`,`system_id`) VALUES (?,?)";
    public static String pKey = "p";
    public static String audioSinkError = "Audio sink error";
    public static String colonSign = ":";
    public static String trueString = "true";
    public static String reflectiveNameO = "zzo";
    public static String sampleRateCapsKey = "sampleRate.caps";
    /**
     * Ends in a colon and a space, followed by the length that did not fit.
     */
    public static String utf8LengthOverflowError = "UTF-8 length does not fit in int: ";
}
