/*
 * Holds fifty-three public static String fields set to literal text, with no methods or other
 * state, so other code reads them as UGDwtnIl.<field>. None of them is final, so reassigning one
 * changes what every later reader gets. Some values repeat text held in other classes, and each
 * copy stays an independent variable.
 */
package androidx.core.view.animation.Kdhd;

public class UGDwtnIl {
    public static String AWdHnHJTDpPr = "visible_bounds";
    public static String DKFsPBFsBcdtJ = "USAGE_GAME";
    /**
     * Matches the platform's system service name for the input method manager, as passed to
     * Context.getSystemService.
     */
    public static String DomFzUmzoFZ = "input_method";
    public static String DwWYaoHWqanO = "zzf";
    public static String FLFJGjYyXdEe = "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator";
    public static String FTQkfzAmqEoq = "creation";
    public static String HBVmcyEOna = "Loader";
    public static String KTgtDpLVOkW = "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    public static String KyEByZmffDxDFp = "/adMetadata";
    public static String LMZ = " mode=";
    public static String LMZLMAwIDsUBXTb = "";
    public static String MIzEgUvAoCIuIV = "javascript";
    public static String MMYPFhfquZLzk = "id";
    public static String MarbmFDqB = "No wrapper found for ";
    public static String MxlHYzYfbU = "gads:video_stream_cache:limit_space";
    public static String QDYogrNXe = "Too many redirects: ";
    public static String QJycXxqCcOIEx = "zzi";
    public static String RfuJS = "m";
    public static String RtKwaDZLkrt = "Result GMSG: ";
    public static String RunDnAWhlsTNCB = "HIDE";
    /**
     * Has two %s slots that String.format fills in order. For example, format(SnvKoIYOvNny, "tag",
     * "now") gives "Releasing operation wake lock (tag) now". WhzlDPx.qJZSd holds the same text in
     * a field of its own.
     */
    public static String SnvKoIYOvNny = "Releasing operation wake lock (%s) %s";
    public static String UJnU = "createWebViewProviderFactory";
    public static String UfIcidZalVFx = "metadata";
    public static String VlB = "zzd";
    public static String WbxSofUGWY = "prefPopupAutoColorize";
    /**
     * The SQL returns three columns for each row of log_event_dropped in the order log_source,
     * reason, events_dropped_count. A cursor over it reads them at indexes 0, 1 and 2.
     */
    public static String YHRuSs = "SELECT log_source, reason, events_dropped_count FROM log_event_dropped";
    public static String YsPJeHttFvXE = "MEDIA_INFO_BUFFERING_END";
    public static String ZCNxKlb = "prefWakeScreen";
    /**
     * Same text as Eizz.JIGterVnFgtfWlE, but a separate field, so reassigning one does not change
     * the other.
     */
    public static String ZKQYLEVgqEKTGs = "interstitial";
    public static String aVB = "tint";
    public static String ajjqaVT = "application/cea-708";
    public static String bgqOyGMidBVAL = "{}";
    public static String bkYXMBkcJaCckkt = " mStopped=";
    public static String bovYnHWS = "BUG: empty/null token!";
    public static String dKBUISyExAtQhAg = "CUI_NAME_CLICK_SIGNALS";
    public static String eqaOhKbFoTLp = "int";
    public static String gMhlEzu = "2/TrxXzdli4Us4FPDPyGZmc5MrxtH8QgmFF/OAjS44SLVVLbzYRftaNDX3sVzVmu";
    public static String gSiRjuggbPTW = "rewards";
    public static String iAlUeOvLulh = "adapterClassName";
    public static String iJvWHqd = "Couldn't find single purchase data as well.";
    /**
     * A regular expression made of one empty negative lookahead, which fails at every position, so
     * a pattern compiled from it matches no input.
     */
    public static String jLkQXqt = "(?!)";
    /**
     * A geo URI with coordinates 0,0 and a q search term.
     */
    public static String jWyxAr = "geo:0,0?q=donuts";
    public static String kzzGFhiudcp = "Expanding scopes is not permitted, use implied scopes instead";
    public static String oCaCf = "Range";
    public static String oooStZIFWeLTHDX = "query_info_type";
    public static String qfwevGWMJ = "portrait";
    public static String qqgYUPw = "getObject";
    public static String tTzUPwlnJxBIN = "The ad slot cannot handle external click events. You must be part of the allow list to be able to report your click events.";
    public static String tkNCmq = "offline";
    public static String vVL = "";
    public static String vXwXu = "State is ";
    /**
     * Ends in a space, so an appended number reads as, for example, "negative size: -1".
     */
    public static String wqBbAiw = "negative size: ";
    public static String zFNbFXIu = "loadJavascriptEngine > Before newEngine.loadJavascript";
}
