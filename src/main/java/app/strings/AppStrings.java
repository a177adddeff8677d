/*
 * Holds forty-three public static String fields of literal text, with no methods or other state,
 * read elsewhere as AppStrings.<field>. Because none is final, any assignment replaces the value
 * for all later readers. Several values are prefixes ending in a separator, made to have a value
 * appended straight after them.
 */
package app.strings;

public class AppStrings {
    /**
     * Ends in "0x", so a byte appended in hex reads, for example, "Expected object header. Got
     * 0x7f".
     */
    public static String objectHeaderError = "Expected object header. Got 0x";
    public static String resolutionFailureErrorDetail = "<<ResolutionFailureErrorDetail>>";
    public static String constraintSetIdsError = "All children of ConstraintLayout must have ids to use ConstraintSet";
    public static String unrecognizedValue = "UNRECOGNIZED";
    public static String idPrefix = "ide=";
    public static String createWebMessageChannel = "CREATE_WEB_MESSAGE_CHANNEL";
    public static String nonagonStreamingListenerClass = "com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener";
    public static String videoType = "video";
    public static String inconsistentHeadersPrefix = "Inconsistent headers [";
    public static String launchBillingFlow = "LAUNCH_BILLING_FLOW";
    public static String referrerKey = "REFERRER";
    public static String specialEffectsControllerPrefix = "SpecialEffectsController: ";
    public static String kmsEnvelopeAeadKeyType = "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
    /**
     * The digit "1" as text rather than an int; Eizz.UHJVJ holds the same text in its own field.
     */
    public static String oneString = "1";
    public static String strokeMiterLimit = "strokeMiterLimit";
    public static String metadataRepoNullMessage = "metadataRepo cannot be null";
    public static String developerError = "DEVELOPER_ERROR";
    /**
     * One %s slot sits inside square brackets, so String.format with the single argument "ab, cd"
     * yields "...sha256 certs: [ab, cd]."
     */
    public static String playStoreCertsInvalid = "Play Store package certs are not valid. Found these sha256 certs: [%s].";
    public static String atSign = "@";
    public static String serverClientIdKey = "com.google.android.gms.signin.internal.serverClientId";
    /**
     * Starts with a comma and a space so it can follow an earlier field in built-up text, as in
     * "x=1, mCoordinate=5".
     */
    public static String coordinateSeparator = ", mCoordinate=";
    public static String activityKey = "activity";
    public static String wsCode = "WS";
    public static String googleSignatureVerifierName = "GoogleSignatureVerifier";
    public static String reflectiveNameF = "zzF";
    public static String gwsQueryIdKey = "gws_query_id";
    public static String opaqueKeyMaterial = "16uR6W3k1bZ4BnJYWpDTlOvAXuv/RI3aMtmw+ik1GAP8KUG8+/FyCO/dw3r9C2K9";
    public static String loadAdMainThreadError = "loadAd must be called on the main UI thread.";
    public static String onAdVisibilityChangedName = "onAdVisibilityChanged";
    public static String bgWhiteName = "bg_white";
    public static String naviAppSuffix = "_naviApp";
    public static String euroHouseName = "Euro-House";
    public static String licensingRequestLog = "Sending request to licensing service...";
    public static String tmsCode = "tms";
    /**
     * Ends in a colon and a space, so whatever is appended after it stays set apart from the
     * message.
     */
    public static String cancellationGetError = "get() threw CancellationException, despite reporting isCancelled() == false: ";
    public static String bodyLengthKey = "bodylength";
    public static String startAction = "START";
    public static String subWeeklySku = "sub_weekly";
    public static String serviceKey = "service";
    public static String androidViewClass = "android.view.View";
    public static String sonataName = "Sonata";
    public static String reflectiveNameLower = "zzf";
    public static String csiLatencyReportingFlag = "gads:csi:enable_csi_latency_reporting_v2";
}
