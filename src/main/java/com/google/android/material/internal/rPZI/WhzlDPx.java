/*
 * Holds forty-six public static String fields of literal text, with no methods or other state,
 * read elsewhere as WhzlDPx.<field>. Because none is final, an assignment from any code changes
 * the value for all later readers. Some entries repeat text found in UGDwtnIl, and each copy is
 * its own variable.
 */
package com.google.android.material.internal.rPZI;

public class WhzlDPx {
    /**
     * Same key type URL as UGDwtnIl.KTgtDpLVOkW, held in a field of its own.
     */
    public static String AooDzTnUNw = "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    /**
     * MIME type text for AC-3 audio.
     */
    public static String BAlNWLfXgTPcAq = "audio/ac3";
    public static String BBPbBTkZybtvYPz = "Commit: ";
    public static String BGxAmOtf = "";
    public static String BZbsTPOLJiNmI = "zzg";
    public static String EuZiV = "Unexpected null bundle received!";
    public static String GYKbki = "That combination of buffers, offsets and length to xor result in out-of-bond accesses.";
    public static String GqO = "Check that Google Play is enabled on your device and that you're using an up-to-date version before opening the app. If the problem persists try reinstalling the app.";
    public static String HbfmM = "api_force_staging";
    public static String Hubqd = "JE";
    public static String IeLg = "zzd";
    public static String KbOil = "error";
    public static String LLbePWFIqle = " | Bounds:";
    public static String NbK = "gads:gma_attestation:click:report_error";
    public static String PllPOoStROX = "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdCallback";
    /**
     * Matches the HTTP User-Agent header name.
     */
    public static String QBkAb = "User-Agent";
    public static String RQaEVv = ", photoPresentationTimestampUs=";
    public static String ReJoqjJU = "prefGlowScreen";
    public static String THLUBkgClBkF = "com.google.android.gms.ads.internal.client.IMobileAdsSettingManager";
    public static String TcrqwpujybCdf = "";
    public static String VYPpI = "context";
    /**
     * Matches the platform's system service name for the notification manager.
     */
    public static String XDne = "notification";
    public static String YeliPTZE = "blowup running";
    public static String YqqAYKmd = " does not exist";
    public static String YvamnNW = "android.support.customtabs.ICustomTabsService";
    public static String bDo = "maxAdContentRating";
    public static String cmIJ = "HWBLN-H";
    public static String fXHRwDriJcBXHSd = "debug_dialog_string";
    public static String gAVEDbCLSKYkQcU = "android.callPerson";
    public static String hhVycTUjykox = "u7Ufq5yuXkEXg69T8jpWuOOX55Q9g2DSVI1gtbNUvY8=";
    public static String kZnNpDwSewC = ", mValid=";
    public static String kxXPlnYy = " with view ";
    public static String lHfmsm = "purchaseToken";
    public static String lIVaJav = " \"";
    public static String mFnCGjMqGCVuJsM = "custom_one_point_five_click_enabled";
    public static String mGgie = "07";
    /**
     * Has two %s slots filled in order by String.format. For example, format(naxEvcQNnD, "size",
     * -1) gives "size (-1) must not be negative".
     */
    public static String naxEvcQNnD = "%s (%s) must not be negative";
    public static String oUIDhszRnlHKB = " (recoverable)";
    public static String oiGOeN = "fragment_";
    /**
     * Same text as UGDwtnIl.SnvKoIYOvNny; its two %s slots take their arguments in the same order.
     */
    public static String qJZSd = "Releasing operation wake lock (%s) %s";
    public static String qpJvHZdZVimIxEo = "dev";
    public static String uDdPrCBfy = "";
    public static String vCRdULnRrZb = "AD_RESOURCE_UNKNOWN";
    public static String xPABY = "resetApp";
    public static String yJSeXdDLxxklEZ = "METHODS";
    public static String zBkCdWiaRYxlL = "UnsafeAtomicHelper is broken!";
}
