package com.talvovex.dynamicspot;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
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

    public static boolean isNotificationAccessGranted(android.content.Context context) {
        return androidx.core.app.NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }

    /** True when OverlayServiceSpot is among the enabled accessibility services. */
    public static boolean isAccessibilityServiceEnabled(android.content.Context context) {
        String enabled = android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        android.content.ComponentName service = new android.content.ComponentName(context, OverlayServiceSpot.class);
        for (String name : enabled == null ? new String[0] : enabled.split(":")) {
            if (service.equals(android.content.ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasUsageAccess(android.content.Context context) {
        android.app.AppOpsManager appOps = context.getSystemService(android.app.AppOpsManager.class);
        return appOps.unsafeCheckOpNoThrow(android.app.AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName()) == android.app.AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isPackageInstalled(android.content.Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Pixels to density-independent units, which stay the same on any screen. */
    public static int toScreenUnits(android.content.Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }


    // ---- Fragment settings ----


    // ---- Calls ----


    // ---- Paywalls ----

}
