/*
 * Holds one mutable static string, null until some code assigns it.
 */
package constants.notification;

public class TestNotificationTexts {
    public static String BODY_TEXT;
}
