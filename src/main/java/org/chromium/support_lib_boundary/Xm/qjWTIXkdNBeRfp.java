/*
 * Declares a class that has only public static String fields, with no methods and no initializers.
 * Each field therefore stays null until some code assigns it, and a value, once assigned, is
 * shared by every reader through the class.
 */
package org.chromium.support_lib_boundary.Xm;

/**
 * Holds static string fields.
 */
public class qjWTIXkdNBeRfp {

    /**
     * None of the fields is final, so any code that can see this class may read or overwrite each
     * one.
     */
    public static String ATcuZtxcnZCZbB;
    public static String AXYRaNZJQiESMP;
    public static String CqGSF;
    public static String DQBcEFmWFQ;
    public static String EdbatbKJOcuZa;
    public static String HolYJxOT;
    public static String JBEpGwazoMwdln;
    public static String JPgquuiw;
    public static String JzUeXSySjgftOli;
    public static String KODY;
    public static String LIxtzWzoox;
    public static String LURNeAJ;
    public static String LiLPtFuvcxTswxy;
    public static String MPWAVbMvfez;
    public static String MpFGYwyREy;
    public static String NkUum;
    public static String OPzpOMWcMaHHgMd;
    public static String OkrBqTkqjZXJI;
    public static String PLxCLHCWwx;
    public static String TUtqIs;
    public static String VcBgpUIzAKK;
    public static String WKvSQAoMogeqN;
    public static String YZDsi;
    public static String YjBngzZqbXjfdI;
    public static String assKEzHiNcKF;
    public static String cmBJyMHQhgnqAZm;
    public static String dpsBTIta;
    public static String elxSCnHlj;
    public static String enuaYpuj;
    public static String fEdBgKNCbbSMj;
    public static String fWRHCk;
    public static String gLipwcacWoXGSkT;
    public static String hfpzHp;
    public static String ioBKDnjJsxMHO;
    public static String lUmitGBGNrSKaKp;
    public static String mSwTaVCjw;
    public static String mucrHIRfjfCBVl;
    public static String nkh;
    public static String qQZgs;
    public static String raWbeJQv;
    public static String rpzT;
    public static String smFVoEAT;
    public static String svTHmOBESEiX;
    public static String vEvk;
    public static String vQFCPcaSQnmqlNm;
    /**
     * This is the last of forty-six fields, all of type String.
     */
    public static String vzmPEQgbxYu;

} // of class qjWTIXkdNBeRfp
