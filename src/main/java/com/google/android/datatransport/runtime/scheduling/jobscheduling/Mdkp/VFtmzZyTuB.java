/*
 * Stores string values under odd field names: messages, keys, MIME types, codec names, interface
 * descriptors and a table-creation statement. Fields are static and not final, so they are read at
 * run time and any assignment is seen by every later reader.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling.Mdkp;

public class VFtmzZyTuB {
    public static String ARDdsNqECMziGV = "this as java.lang.String).substring(startIndex)";
    /**
     * Format with one %s argument; String.format with "Job" gives "Job was cancelled", which ends
     * with the same text DBEQ holds.
     */
    public static String BLVRI = "%s was cancelled";
    public static String DBEQ = " was cancelled";
    public static String DImqsWJbPzbo = "SystemIdInfo(androidx.work.impl.model.SystemIdInfo).\n Expected:\n";
    public static String EIGTFIjVbqC = "";
    public static String ERsEJkAK = "";
    public static String FTDvNnZTz = "zzf";
    public static String HBuw = "aspectRatio";
    public static String HaoBfpJub = "<this>";
    public static String IfJtV = "AI";
    public static String JICIdryvqfSpNhH = "action";
    /**
     * Standard algorithm name accepted by MessageDigest.getInstance.
     */
    public static String JlOBsfYobYnxUL = "MD5";
    public static String KMhqDn = "https://forum.example/t/app-thread/";
    public static String LRLEl = "DEFAULT";
    public static String LUyZiMOOztndKFC = "100";
    public static String LlX = "UnknownHostException (no network)";
    public static String NZPgfpOQcUSmvD = "1.4.0-alpha01";
    /**
     * Standard algorithm name accepted by Cipher.getInstance and SecretKeySpec.
     */
    public static String PUJpAMJEwgkzNGE = "AES";
    public static String TJzrUhy = "_ac";
    public static String TeYvophxE = "com.google.android.gms.ads.internal.client.IAdLoaderBuilder";
    public static String UnnIP = "failure_click_attok";
    public static String VmgnVyY = "zzB";
    public static String WBLXwqZEfkb = "click_urls";
    public static String WLTpdwdyzLzRh = "video/dolby-vision";
    public static String WbyqgQ = "JsonWriter is closed.";
    public static String WnKJATjapUNWHev = "charset";
    /**
     * Begins a query string: appended to a base that has no query, it yields base?adurl= followed
     * by whatever is added next.
     */
    public static String XMKTFiDsP = "?adurl=";
    /**
     * Ends with ": " so the value appended after it is separated from the text by a space.
     */
    public static String YLgTlx = "Index > length: ";
    public static String YdvxeFPg = "Null transportContext";
    /**
     * Same text as MiscStrings.viewActionIntent; the two fields are separate, so reassigning one
     * leaves the other unchanged.
     */
    public static String Ynpu = "android.intent.action.VIEW";
    public static String bVcrxogBbJKZc = "video/mp42";
    public static String dQIj = "Unused method";
    public static String ebA = "Pixi4-7_3G";
    public static String efmofDwOpqsRg = ", toY=";
    public static String fPnjVQ = "CCT_READY_TO_OPEN";
    public static String gVWSZjbeKCMTlb = "yi";
    public static String iuJGffHdz = ", autoMetadata=";
    public static String jkYwfhXfhKZdrJH = " requires the Google Play Store, but it is missing.";
    public static String mQUwAIMhAwIo = "com.google.android.gms.ads.internal.client.IOnPaidEventListener";
    public static String mUUjUAkkCGIX = "exception";
    public static String myuVLkqgwA = "OMX.Exynos.avc.dec.secure";
    public static String nRIPxfaDzGNQT = "R9";
    public static String nXxUYfbAquRE = "Ignoring malformed AV1 codec string: ";
    public static String nmqomJDpxRM = "AQ";
    public static String oTcCojqnCMM = "range_http_data_source_high_water_mark";
    public static String opQhpfk = "PAYLOAD_TOO_BIG";
    public static String pCSbyEGm = "kotlin.Float";
    public static String pMJhrtqIFLW = "blue";
    public static String rmSiqHiQTObWH = "requester_type_7";
    public static String sJEzAhqdgpi = "=";
    public static String sirHVsIGeTIkb = "OMX.lge.ac3.decoder";
    public static String thCXJ = "canplaythrough";
    /**
     * IF NOT EXISTS makes the statement do nothing when the table already exists, so running it
     * more than once does not fail.
     */
    public static String usYCecRtx = "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)";
    public static String vnabxNGbwQOLz = "CLOB";
    public static String weNx = "computeExpectedState() of ";
    public static String xjhFBbHFnCbOxl = ">>> entering view names <<<";
    public static String yIPEaPSnvyNruWP = "";
}
