/*
 * Collects log lines, error messages, format templates, keys and labels as public static String
 * fields with no methods. None is final, so none is a compile-time constant. Reads go through the
 * field at run time, any code may reassign one, and the class initializer sets every field the
 * first time the class is accessed.
 */
package app.constants;

public class SdkMessages {

  public static String audioObjectTypeMessage =              "Detected audio object type: ";
  public static String javascriptEngineLoadLog =             "loadJavascriptEngine > After createJavascriptEngine";
  public static String mimeTypeRfc822 =                      "message/rfc822";
  public static String constraintSetIdError =                "All children of ConstraintLayout must have ids to use ConstraintSet";
  public static String variationsHeaderName =                "GET_VARIATIONS_HEADER";
  public static String noneValue =                           "none";
  public static String lazyLoadMode =                        "LAZY";
  public static String oldPosSeparator =                     ", oldPos=";
  public static String commonSettingsName =                  "common_settings";
  public static String billingDialogReceiverKey =            "alternative_billing_only_dialog_result_receiver";
  /**
   * Holds the same text as widthAttribute below, but the two are separate fields, so reassigning
   * one leaves the other unchanged.
   */
  public static String widthKey =                            "width";
  public static String appEventListenerError =               "getIAppEventListener not implemented";
  public static String mathRockLabel =                       "Math Rock";
  public static String adsIdKey =                            "adsid";
  public static String opaqueValue =                         "GC4CZUnPsyUcm5NrWw7C8gSktjb/gtBCDrSKBLlqImuOnQy7zHyo6XlIzkH3EMVH";
  public static String gesturesVddFlag =                     "gads:gestures:vdd:enabled";
  /**
   * The adjacent literals are joined at compile time. Each piece except the last ends with a
   * space, so words do not run together across the joins.
   */
  public static String resolutionIntentError =               "Failed to start resolution intent. This may occur when resolving " +
      "Google Play services connection issues on emulators with Google " +
      "APIs but not Google Play Store.";
  public static String androidOpenSslProvider =              "AndroidOpenSSL";
  public static String notSupportedSuffix =                  " not supported";
  public static String widthAttribute =                      "width";
  public static String windowInsetsCompatTag =               "WindowInsetsCompat";
  public static String defaultValue =                        "default";
  /**
   * The second piece begins with a space, so the joined text reads "is not set" rather than "isnot
   * set".
   */
  public static String impressionRecordingError =            "Could not call onAdImpression since setOverrideImpressionRecording is" +
      " not set to true";
  public static String tuneName =                            "tune";
  /**
   * HMAC with SHA-256 produces 32 bytes, and a 128-bit tag keeps the first 16 of them.
   */
  public static String hmacSha256TagFormat =                 "HMAC_SHA256_128BITTAG_RAW";
  public static String letterLValue =                        "l";
  public static String rootViewError =                       "Failed getting root view of activity. Content not extracted.";
  public static String aodPrefsName =                        "prefAodSettings";
  /**
   * Template for String.format with one %s. Formatting it with no argument throws
   * MissingFormatArgumentException, while extra arguments are ignored.
   */
  public static String networkCapabilitiesFormat =           "Network capabilities changed: %s";
  public static String descriptionSeparator =                ", Description: ";
  public static String notificationPolicyName =              "NOTIFICATION_POLICY";
  public static String addedFragmentsHeader =                "Added Fragments:";
  /**
   * Two %s slots filled in argument order, so passing only one argument throws
   * MissingFormatArgumentException.
   */
  public static String stopWorkFormat =                      "StopWorkRunnable for %s; Processor.stopWork = %s";
  public static String appOpenType =                         "app_open";
  /**
   * Opens a parenthesis that it leaves unclosed, so the text after it must close it.
   */
  public static String coroutineScopePrefix =                "CoroutineScope(coroutineContext=";
  public static String dtsExpressMime =                      "A_DTS/EXPRESS";
  public static String atomParsersTag =                      "AtomParsers";
  public static String undefinedValue =                      "undefined";
  public static String imageUriLoadError =                   "Unable to load image from URI: ";
  public static String dashSeparator =                       "-";
  public static String i686Abi =                             "i686";
  public static String edgeNetworkType =                     "EDGE";
  public static String collectionSpecError =                 "New Collection violated the Collection spec";
  public static String fSeparator =                          ",f:";
  /**
   * Joined at compile time, with the trailing space on the first piece separating "using" from
   * "reverse".
   */
  public static String gridStackReverseError =               "GridLayoutManager does not support stack from end. Consider using " +
      "reverse layout";
  public static String releasePrefix =                       "Release ";
  public static String scrollViewChildError =                "ScrollView can host only one direct child";
  public static String closeParenSeparator =                 "): ";
  /**
   * Spaces on both sides keep it apart from a number before it and from text after it.
   */
  public static String nanosecondsSuffix =                   " nanoseconds ";
  public static String sdkEnvName =                          "sdk_env";
  public static String letterAValue =                        "a";
  /**
   * Tink matches key type identifiers of this form as whole strings, so changing a single
   * character makes it name a different type.
   */
  public static String kmsAeadKeyTypeUrl =                   "type.googleapis.com/google.crypto.tink.KmsAeadKey";
}
