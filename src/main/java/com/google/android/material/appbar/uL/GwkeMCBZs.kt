/*
 * Holds a flat pool of string constants as fields of one object, with no behavior of its own. Each
 * @JvmField exposes its value to Java callers as a plain static field, so reads go through no
 * getter. Every field is a var, so any caller can reassign a value at runtime; later readers then
 * see the new value, and nothing synchronizes those writes.
 */
package com.google.android.material.appbar.uL

/**
 * As a Kotlin object, it has a single instance, and its static initializer sets all fields when
 * the class is first used.
 */
object GwkeMCBZs {

    @JvmField var AKnOfAJxEB: String = "LOCAL_PURCHASES_UPDATED_ACTION"
    /**
     * Several values, such as this one, begin or end with punctuation and spaces, so they read as
     * fragments meant to be joined with other text.
     */
    @JvmField var DBdXCRSdrku: String = "; boundsInParent: "
    @JvmField var DWED: String = "Future.cancel() was called."
    @JvmField var EkjSdmWCqHrtg: String = "Unknown content digest algorthm: "
    @JvmField var EnNfgs: String = ", new value "
    @JvmField var FTQ: String = ""
    @JvmField var FklILeXwaaXE: String = "_consensus"
    @JvmField var GClJBRs: String = "com.iqoo.secure"
    @JvmField var GQJTAYkDZCPNlK: String = "setRenderInBrowser"
    @JvmField var HSW: String = "ji"
    /**
     * SimpleDateFormat pattern for 12-hour hours, minutes and seconds plus the AM/PM marker, so
     * 13:05:09 formats as 01:05:09 PM.
     */
    @JvmField var HlXTmJDDMFpU: String = "hh:mm:ss a"
    @JvmField var JaRgeGZSgFuy: String = "native"
    @JvmField var KvjEdxnd: String = "The ad is not ready."
    @JvmField var LAwbHym: String = ". ErrorMessage = "
    @JvmField var MGtBknzQXvcQt: String = "Blowfish"
    @JvmField var NJsytKJnXZjL: String = "NL"
    @JvmField var PAbZSnBBTWizA: String = "ca-app-pub-0000000000000000/0000000000"
    @JvmField var PEkvyxPCG: String = "Fragment already added: "
    @JvmField var PjUXnETszlwkir: String = "zzz"
    @JvmField var PwtV: String = "beginToRender"
    @JvmField var VDoo: String = "d is null"
    @JvmField var VefFv: String = "uri"
    @JvmField var ZIgWaSiJUeE: String = "gads:ad_manager_ad_unit_pattern"
    @JvmField var dREhKyIgfatIZ: String = ""
    @JvmField var dkEHsZL: String = "appNamespace"
    @JvmField var fPhZlbKFNZm: String = "enablePendingPurchases"
    @JvmField var fTtw: String = "JAVA_SPECIFICATION_NAME"
    @JvmField var gJTMXGUcpuQ: String = "HMACSHA384"
    @JvmField var gUkHNsPO: String = "Invalid integer size: "
    @JvmField var gVQfHMJRl: String = "sccg_dir"
    @JvmField var haHBthvbWLK: String = "getAdMetadata can only be called from the UI thread."
    @JvmField var iNlqbMJ: String = "TutMode"
    @JvmField var iVcvyRJYaAYH: String = "Cannot return null from a non-@Nullable @Provides method"
    @JvmField var jUzyXvafWXeXXbw: String = "Saiz sample count "
    /**
     * Follows the type.googleapis.com/ prefix plus full message name form used for protobuf Any
     * type URLs.
     */
    @JvmField var kVVMHDN: String = "type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey"
    @JvmField var khCksMCE: String = "audio/eac3-joc"
    @JvmField var lPqXfHKd: String = "gad_idless"
    @JvmField var mDHMyMg: String = "storePicture"
    @JvmField var nioFODBFzhqqRQ: String = "REFERENCE_TYPE"
    @JvmField var rWSRdgBctCNOjE: String = "gads:csi:enable_app_version"
    @JvmField var tzClGxeWH: String = "noOutputDevice"
    /**
     * Standard Android intent action string for opening the phone dialer.
     */
    @JvmField var uluX: String = "android.intent.action.DIAL"
    @JvmField var wmOCcO: String = "zzK"
    @JvmField var xQeOcuZEpBCCt: String = ") to destination ("
    @JvmField var yAvWFddEGkR: String = ""
    @JvmField var ybTOQJuhEdS: String = "isIgnoreDND"
    @JvmField var ygfEQAkBmrCb: String = "t_load_as"
    @JvmField var zDS: String = "null cannot be cast to non-null type kotlin.internal.PlatformImplementations"
}
