/*
 * Defines the ringer spot's key and the slot entry type, which adds a fixed flag to
 * SpotManager.NotificationEntry.
 */
package com.talvovex.dynamicspot;

public class Spots {
    /** The pinned ringer spot is the silent-mode one; releasing it shows the ring volume. */
    public static final String RINGER_KEY = AppUtils.silentKey;

    /** A spot slot's entry; a fixed one stays when swiped. */
    public static class AppInfo extends SpotManager.NotificationEntry {
        /**
         * False by default, so a new entry is removable by a swipe until something marks it fixed.
         */
        public boolean fixed;
    }
}
