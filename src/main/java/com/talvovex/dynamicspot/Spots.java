package com.talvovex.dynamicspot;

public class Spots {
    /** A spot slot's entry; a fixed one stays when swiped. */
    public static class AppInfo extends SpotManager.NotificationEntry {
        public boolean fixed;
    }
}
