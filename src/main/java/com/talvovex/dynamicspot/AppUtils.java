package com.talvovex.dynamicspot;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

/**
 * Static helpers and constants shared by the services and the settings screens.
 */
public class AppUtils {

    /** The old name of a queued entry. */
    public static class NotifInfo extends Spots.AppInfo {
    }

    /** A queued entry as NotificationObserverSpot builds it. */
    public static class AppInfo extends NotifInfo {
        public String title;
        public String text;
        public String timerText;
        public String appName;
        public String groupKey;
        public String channelId;
        public boolean allowText;
        public boolean summary;
        public boolean isGroup;
        public boolean allowed;
        public boolean silent;
        public int iconRes;
        public int smallIconResId;
        public int priority;
        public long postTime;
        public long postedAt;
        public Drawable smallIcon;
        public Drawable largeIcon;
        public StatusBarNotification notification;

        public void setDetails(String title, String text, boolean allowText, String timerText) {
            this.title = title;
            this.displayName = title;
            this.text = text;
            this.allowText = allowText;
            this.timerText = timerText;
        }

        public void init(String appName, String pkg, String key, long postTime, int iconRes, String groupKey,
                boolean summary, boolean isGroup, boolean allowed, int smallIconResId, String channelId,
                Drawable smallIcon, Drawable largeIcon, PendingIntent contentIntent, StatusBarNotification n,
                MediaController controller, int priority) {
            this.appName = appName;
            this.packageName = pkg;
            this.key = key;
            this.postTime = postTime;
            this.iconRes = iconRes;
            this.groupKey = groupKey;
            this.summary = summary;
            this.isGroup = isGroup;
            this.allowed = allowed;
            this.smallIconResId = smallIconResId;
            this.channelId = channelId;
            this.smallIcon = smallIcon;
            this.largeIcon = largeIcon;
            this.contentIntent = contentIntent;
            this.notification = n;
            this.mediaController = controller;
            this.priority = priority;
        }
    }

    // ---- Observer and overlay (entry keys, notification helpers) ----


    // ---- Home, tutorial and settings screens ----


    // ---- Fragment settings ----


    // ---- Calls ----

    /**
     * True when the overlay (the accessibility service OverlayServiceSpot) is enabled: calls then
     * show in the overlay rather than in CallActivity.
     */
    public static boolean isServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabled == null)
            return false;
        ComponentName overlay = new ComponentName(context, "com.talvovex.dynamicspot.OverlayServiceSpot");
        for (String name : enabled.split(":")) {
            if (overlay.equals(ComponentName.unflattenFromString(name)))
                return true;
        }
        return false;
    }

    // ---- Paywalls ----

    /** Sets the pro flag "100" that every screen reads; the paywalls call it for a purchased product. */
    public static void unlockPro(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SpotManager.premiumPrefKey, true).apply();
    }

}
