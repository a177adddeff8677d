package com.talvovex.dynamicspot;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.net.Uri;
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


    /**
     * Opens the user's mail app with a subject naming the app and its version; send() is the
     * same under the name one screen calls.
     */
    public static void sendFeedback(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + version + " feedback");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void send(Context context) {
        sendFeedback(context);
    }

    // ---- Fragment settings ----


    // ---- Calls ----


    // ---- Paywalls ----

}
