/*
 * Holds the preference key of the pro state and the entry type that Spots.AppInfo extends.
 */
package com.talvovex.dynamicspot;

public class SpotManager {
    /** The pref that holds the pro state. */
    public static String premiumPrefKey = "100";

    /** A queued entry as MyApp's callback hands it on. */
    public static class NotificationEntry extends AppInfo {
    }
}
