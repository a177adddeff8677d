/*
 * Holds forty public static String fields set to literal text, with no methods or other state, so
 * other code reads them as Eizz.<field>. None of them is final, so an assignment anywhere changes
 * the value every later reader sees. A field whose text matches a field in another class is still
 * a separate variable, and changing one leaves the other as it was.
 */
package androidx.appcompat.app.ungh;

public class Eizz {
    public static String AVqSHkmZSLLwF = "accelerate";
    public static String BVZJ = "gads:webview_destroy_workaround:enabled";
    public static String CGhsRJxYqLf = "zzl";
    public static String DBQiSw = "Timeout for show call succeed.";
    public static String DEkAxiCTB = "1099";
    public static String DvYjmyLbmEV = "EVDO_A";
    public static String FVQuI = "Google";
    public static String GLqn = "latency";
    public static String JDlFJH = "h";
    public static String JIGterVnFgtfWlE = "interstitial";
    /**
     * A comma and one space for joining listed items; kEFzNnBEUrw below pairs a colon and a space
     * the same way.
     */
    public static String JKRjMoyt = ", ";
    /**
     * Leads with a space and ends with '=', so "a" + KLvXNfHFnFiIu + true reads "a mResumed=true".
     */
    public static String KLvXNfHFnFiIu = " mResumed=";
    public static String NHFwLTEgYU = " off=";
    public static String OcIaZ = "gmob_sdk";
    public static String QJsyNxtcXXRin = "prefCallDisable";
    public static String RJamLnKDNWR = "";
    public static String SDMAI = "zzd";
    public static String TSGSqvZJEk = "BYTES";
    public static String TVkceCrDIHMvg = "com.googlecode.mp4parser.util.JuliLogger";
    public static String ThrTay = "RSA";
    public static String UHJVJ = "1";
    public static String VwJsd = "zzn";
    /**
     * The platform broadcast action the system sends when the screen turns off, kept as text so it
     * can be compared with an intent's action.
     */
    public static String ZGAJh = "android.intent.action.SCREEN_OFF";
    public static String aWgvTONTbE = "BUILD_MESSAGE_INFO";
    public static String aiirvGkpoZ = "rtsdi";
    public static String bofntUEXjt = "Topic { ";
    public static String cgXEKfQm = "key";
    public static String ckSkhxpxdSuR = "prefHidePro";
    public static String ePCW = "com.google.android.gms.ads.inernal.overlay.AdOverlayInfo";
    public static String fGxZM = "BACK";
    /**
     * A key type in the type.googleapis.com URL form that protobuf Any values carry.
     */
    public static String gOSMbtpruyk = "type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key";
    public static String hlRtQAYOoRBsK = "IQ";
    public static String kEFzNnBEUrw = ": ";
    public static String kVClCpz = " Last accessed: ";
    public static String lgqCJZVTDifyk = "INT32";
    public static String mxfmJQUlLraJ = "avDZD6/xoSbFYvWCy23XLncB75oD5DxKdrTKFY2O0hY=";
    public static String nmHUK = "SOURCE_AUTOFILL";
    public static String oIcFe = "f";
    public static String qByO = "prefPopupLive";
    public static String wbBoWgBF = "onAdClosed";
}
