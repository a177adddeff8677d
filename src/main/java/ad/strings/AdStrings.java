/*
 * Holds another table of shared static strings that other code reads directly: metadata and bundle
 * keys, error texts, service and algorithm names, flag keys and genre labels. The values are set
 * at class load but are not final, so a reassignment anywhere changes them for all readers.
 */
package ad.strings;

public class AdStrings {

    public static String gwsQueryIdKey = "gws_query_id";
    public static String constraintSetName = "ConstraintSet";
    public static String adSourceNameKey = "ad_source_name";
    public static String customBackgroundError = "Setting a custom background is not supported.";
    public static String workSpecName = "WorkSpec";
    /**
     * Joins sentences when messages are concatenated. The trailing space keeps the next sentence
     * apart.
     */
    public static String sentenceSeparator = ". ";
    public static String balladGenre = "Ballad";
    public static String networkKey = "network";
    public static String pauseResumeBannerFlag = "gads:pause_resume_banner_webview_on_visibility_change";
    public static String genericTagG = "zzg";
    public static String addedFragmentsPrefix = "Added Fragments:";
    public static String danceHallGenre = "Dance Hall";
    public static String av01MimeType = "video/av01";
    public static String popupLivePref = "prefPopupLive";
    public static String idEqualsPrefix = "id=";
    public static String closeBracket = ">";
    public static String serviceVersionUpdateError = "SERVICE_VERSION_UPDATE_REQUIRED";
    public static String arrayMultiElementError = "Array has more than one element.";
    /**
     * Prefix for a range error. The offending type value is appended right after the equals sign.
     */
    public static String typeRangeError = "type needs to be >= FIRST and <= LAST, type=";
    public static String lifecycleOwnerError = "invalid parameter type. Must be one and instanceof LifecycleOwner";
    public static String hebCode = "heb";
    public static String releasingEngineMessage = "Releasing engine reference.";
    public static String titleKey = "android.title";
    /**
     * Standard name of the SHA-256 digest algorithm.
     */
    public static String sha256Algorithm = "SHA-256";
    /**
     * Begins with a comma and ends with a space so it can sit between a preceding value and a
     * following number in a composed message.
     */
    public static String boundingWidthSuffix = ", videoHost.getVideoBoundingWidth() ";
    public static String instanceFieldName = "INSTANCE";
    public static String testDeviceMessage = "This request is sent from a test device.";
    public static String authorMetadataKey = "android.media.metadata.AUTHOR";
    public static String paidV1SignalSource = "AdIdInfoSignalSource.getPaidV1";
    public static String appMeasurementServiceName = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";
    public static String savedDialogStateKey = "android:savedDialogState";
    /**
     * Middle of a lookup-failure message: the missing field name goes before it and the list of
     * known fields goes after it.
     */
    public static String unknownFieldsMessage = " not found. Known fields are ";
    public static String unspecifiedSurface = "SURFACE_UNSPECIFIED";
    public static String emptyString = "";
    public static String skuDocIdListKey = "SKU_SERIALIZED_DOCID_LIST";
    public static String drawableStartAttr = "drawableStart";
    public static String requestDidRenderName = "REQUEST_DID_RENDER";
    public static String genericTag = "zzz";
    public static String connectionSuspendedError = "CONNECTION_SUSPENDED_DURING_CALL";
    public static String gntCode = "gnt";
    /**
     * Opens a braced key=value rendering. The caller appends the flag value and then the remaining
     * fields.
     */
    public static String malformedContentPrefix = "{contentIsMalformed=";
    public static String includeTimeSinceCldFlag = "gads:include_time_since_last_cld_update:enabled";
}
