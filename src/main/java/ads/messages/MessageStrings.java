/*
 * Gathers shared text: format templates, a SQL query, JSON and preference keys, and message
 * fragments built up by concatenation. The fields are public, static and not final, so every
 * reader sees whatever value was last assigned.
 */
package ads.messages;

/**
 * Shared string constants.
 */
public class MessageStrings {

    public static String userAgentInitMessage = "User agent is already initialized on Google Play Services.";
    /**
     * Takes two arguments in order: the unsupported encoding, then the supported list.
     * String.format given fewer than two arguments throws MissingFormatArgumentException.
     */
    public static String unsupportedEncodingMessage = "%s is not supported byt this factory. Supported encodings are: %s.";
    public static String contentProviderType = "CONTENT_PROVIDER";
    public static String prefLiveAppsKey = "prefLiveApps";
    /**
     * With String.format, a null argument prints as "null" rather than failing.
     */
    public static String stringFormat = "%s";
    public static String workSpecTable = "WorkSpec";
    public static String loadJsEngineBeforeExecutorLog = "loadJavascriptEngine > Before UI_THREAD_EXECUTOR";
    public static String parserRegistrationError = "Attempt to register non-equal parser for already existing object of type: ";
    public static String initialStateKey = "initialState";
    public static String emptyJsonObject = "{}";
    public static String modeCodeM = "m";
    public static String zzxKey = "zzx";
    public static String perCellOptionKey = "pcopt";
    public static String endMillisKey = "endMs";
    public static String afterKey = "after";
    public static String secondsSuffix = " sec";
    public static String preorderReleaseTimeKey = "preorderReleaseTimeMillis";
    public static String yKey = "y";
    public static String textKey = "text";
    public static String adShieldOptionsPrefix = "AdShield2Options{clientVersion=";
    public static String actionKey = "action";
    public static String imageViewClassName = "ImageView";
    public static String requiresStorageNotLowKey = "requires_storage_not_low";
    public static String titleLabel = "Rhythmic Soul" ;
    public static String emptyString = "";
    public static String blankString = "";
    public static String prefGroupSuffix = "_prefGroup";
    /**
     * Starts with a space so a class name can precede it: "Foo" + defaultConstructorMessage reads
     * "Foo must have default constructor in order to be automatically recreated".
     */
    public static String defaultConstructorMessage = " must have default constructor in order to be automatically recreated";
    public static String spaceString = " ";
    public static String sgpdUnsupportedMessage = "Variable length description in sgpd found (unsupported)" ;
    /**
     * Has one positional ? parameter, bound to the name matched in workname. Rows whose state is
     * 2, 3 or 5 are left out. Because of the IN subquery, each matching workspec row comes back
     * once even if several workname rows match it.
     */
    public static String workSpecNameQuery = "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)";
    public static String cctOpenStatusKey = "cct_open_status";
    public static String upperCamelCaseName = "UPPER_CAMEL_CASE";
    public static String unknownEncryptionMethod = "UNKNOWN_ENCRYPTION_METHOD";
    public static String configFetchTrace = "ConfigLoader.maybeFetchNewAppSettings";
    public static String billingSetupStartLog = "Starting in-app billing setup.";
    public static String immediateFutureClassName = "com.google.common.util.concurrent.ImmediateFuture";
    public static String vendorName = "Illbient";
    public static String trademarkSymbol = "TM";
    public static String errorKey = "error";
    public static String lightSlateGreyColor = "lightslategrey";
    public static String negativeKey = "neg";
    /**
     * Concatenation prefix: badIdPrefix + 7 gives "Bad id: 7".
     */
    public static String badIdPrefix = "Bad id: ";
    public static String keySizeNotSetMessage = "key size is not set";
}
