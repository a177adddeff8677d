package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationManagerCompat;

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

    /** Pseudo packages of the app's own events: list entries under prefNotifBat, queue entries. */
    public static final String PKG_CHARGING = "com.talvovex.dynamicspot.ischarging";
    public static final String PKG_FULL = "com.talvovex.dynamicspot.fullcharging";
    public static final String PKG_BATTERY_LOW = "com.talvovex.dynamicspot.lowbattery";
    public static final String KEY_CHARGING = PKG_CHARGING;
    public static final String KEY_CHARGE_FULL = PKG_FULL;
    public static final String KEY_BATTERY_LOW = PKG_BATTERY_LOW;
    public static final String KEY_NO_INTERNET = "com.talvovex.dynamicspot.nointernet";
    public static final String KEY_BLUETOOTH = "com.talvovex.dynamicspot.bluetooth";
    public static final String KEY_CHANNEL_SILENT = "com.talvovex.dynamicspot.silent";
    public static final String KEY_CHANNEL_VIBRATE = "com.talvovex.dynamicspot.vibrate";
    public static final String KEY_CHANNEL_SOUND = "com.talvovex.dynamicspot.sound";
    public static final String KEY_IGNORE_UNLOCKED = "com.talvovex.dynamicspot.unlocked";

    /** Tells that the feature named by title is part of the pro version. */
    public static void showProDialog(final Activity activity, Context context, String title, final boolean discount) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(R.string.pref_pro_feature)
                .setPositiveButton(R.string.pref_pro_get, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(activity, SettingsOptionsNew.class).putExtra("isDiscount", discount));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
        dialog.show();
    }

    public static void showLockedFeatureDialog(Activity activity, Context context, String title, boolean discount) {
        showProDialog(activity, context, title, discount);
    }

    public static void showInfoDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Opens a mail to the developer with the app's name and version as subject. */
    public static void sendFeedback(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + version);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void send(Context context) {
        sendFeedback(context);
    }

    /** Notification access, without which no spot is shown. */
    public static boolean hasRequiredAccess(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public static boolean isPermissionGranted(Context context) {
        return hasRequiredAccess(context);
    }

    /** The average colour of the app's icon; black for the app's own events. */
    public static int getAppColor(Context context, String pkg) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(pkg);
            Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, 1, 1);
            icon.draw(new Canvas(pixel));
            return pixel.getPixel(0, 0) | 0xFF000000;
        } catch (PackageManager.NameNotFoundException e) {
            return Color.BLACK;
        }
    }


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
