/*
 * Stores string values as public static fields of one class without methods: interface and action
 * names, settings keys, SQL text, format strings and log fragments. Several entries are partial
 * text that only becomes complete after the caller appends or formats values into them. The fields
 * are not final, so they are read at runtime and any reassignment is shared by every reader.
 */
package androidx.vectordrawable.graphics.drawable.strings;

public class ServiceConstants {

    public static String gassServiceInterface = "com.google.android.gms.gass.internal.IGassService";

    public static String hasBeenCancelledSuffix = " has been cancelled.";

    public static String setUserIdMessage = "setUserId must be called on the main UI thread.";

    public static String utf8Charset = "UTF-8";

    public static String signInResolveFailurePrefix = "Sign-in succeeded with resolve account failure: ";

    public static String openParenSeparator = "(";

    public static String offlineNotificationsChannelName = "AdMob Offline Notifications";

    public static String commaSeparator = ",";

    /**
     * Format string with three %s slots filled in order; String.format(this, "lookup", "a",
     * "null") gives "lookup: key=a, found=null".
     */
    public static String keyFoundFormat = "%s: key=%s, found=%s";

    public static String tracingControllerBasicUsageName = "TRACING_CONTROLLER_BASIC_USAGE";

    /**
     * Incomplete SQL that ends with "in ", so the caller must append a parenthesized id list;
     * appending "(3,7)" raises num_attempts by one on the rows whose _id is 3 or 7.
     */
    public static String eventsIncrementAttemptsSql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ";

    /**
     * Same name and text as a field in MiscConstants, but it belongs to this class and is a
     * separate field.
     */
    public static String fragmentPrefixB = "Fragment ";

    public static String loopbackAddress = "127.0.0.1";

    public static String clearcutFileMessage = "Could not find file for Clearcut";

    public static String continuationCompleteMessage = "This continuation is already complete";

    public static String prefBatteryOptKey = "prefBatteryOpt";

    public static String topicsSignalTimeoutKey = "gads:topics_signal_timeout_duration_in_ms";

    public static String defaultName = "DEFAULT";

    public static String cannotInvokePrefix = "Cannot invoke ";

    public static String radixPrefix = "radix ";

    public static String webviewGoneOnshowKey = "gads:webviewgone:new_onshow:enabled";

    public static String sourceName = "source";

    public static String closeBraceSuffix = " }";

    public static String customReferenceDataTooLongMessage = "CustomReferenceData is greater than 256 characters";

    public static String remoteCallFailureMessage = "#007 Could not call remote method.";

    public static String rewardedInterstitialName = "REWARDED_INTERSTITIAL";

    public static String setAppMeasurementConsentConfigName = "setAppMeasurementConsentConfig";

    public static String zzjName = "zzJ";

    public static String uName = "u";

    public static String companionObjectName = "CompanionObject";

    public static String byteStringName = "ByteString";

    public static String precacheCanceledName = "precacheCanceled";

    public static String twelveString = "12";

    public static String isInScrollViewNewApiKey = "gads:is_in_scroll_view_new_api:enabled";

    public static String workContinuationImplName = "WorkContinuationImpl";

    /**
     * Opens a bracket that it never closes, so the caller appends the result and then the closing
     * "]".
     */
    public static String successResultPrefix = "SUCCESS, result=[";

    public static String isCancellingSuffix = " is cancelling";

    public static String nativeName = "NATIVE";

    public static String paidEventListenerClass = "com.google.android.gms.ads.internal.client.IOnPaidEventListener";

    public static String initializerName = "initializer";

    public static String signInStartAction = "com.google.android.gms.signin.service.START";

    public static String deadClientName = "DEAD_CLIENT";

    /**
     * One %s slot, filled with the name of the item that has no constraints.
     */
    public static String noConstraintsFormat = "No constraints for %s";

    public static String prefAnimFirstPopKey = "prefAnimFirstPop";

    public static String carrierName = "carrier";

    public static String closeResizedAdName = "closeResizedAd";

    /**
     * Holds a single double-quote character, escaped in the source.
     */
    public static String quoteString = "\"";

    public static String networkCallbackUnregisterMessage = "Received exception while unregistering network callback";

}
