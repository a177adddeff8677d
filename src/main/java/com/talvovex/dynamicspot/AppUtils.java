/*
 * Gathers static helpers for the services and the screens. They read a StatusBarNotification (its
 * expanded-view text, by inflating its RemoteViews, plus chronometer time, progress and call
 * detection), check permissions and installed packages, show dialogs and a feedback mail, sample
 * colours from icons and post a test notification. The nested AppInfo is the entry the overlay
 * draws; its builder fills it with init and then setDetails, and the overlay reads its title,
 * text, icons and notification. The key constants are plain strings shared by the observer and the
 * overlay. unlockPro writes the preference flag that the other screens read.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.browser.browseractions.ct.unHLtHHBN;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        public boolean silent;
        public int iconRes;
        public int priority;
        public long postTime;
        public long postedAt;
        public Drawable smallIcon;
        public Drawable largeIcon;
        public StatusBarNotification notification;

        /**
         * Sets the text part of the entry. displayName gets the title too, so code that only knows
         * the base AppInfo shows the same name. The overlay's populateBigCard calls title.trim(),
         * so title must be set, and not null, before a popup opens.
         */
        public void setDetails(String title, String text, boolean allowText, String timerText) {
            this.title = title;
            this.displayName = title;
            this.text = text;
            this.allowText = allowText;
            this.timerText = timerText;
        }

        /**
         * Sets the entry's identity, icons, grouping and media session, but no text. setDetails
         * supplies the text, so an entry needs both calls before the overlay draws it.
         */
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

    /** Keys of the app's own entries; each is the entry's package name and its key. */
    public static final String chargingKey = "com.talvovex.dynamicspot.ischarging";
    public static final String fullKey = "com.talvovex.dynamicspot.fullcharging";
    public static final String lowBatteryKey = "com.talvovex.dynamicspot.lowbattery";
    public static final String networkKey = "com.talvovex.dynamicspot.nointernet";
    public static final String bluetoothKey = "com.talvovex.dynamicspot.bluetooth";
    public static final String silentKey = "com.talvovex.dynamicspot.silent";
    public static final String vibrateKey = "com.talvovex.dynamicspot.vibrate";
    public static final String soundKey = "com.talvovex.dynamicspot.sound";

    /** Joined by a separator, these name the system channel of the accessibility warning. */
    public static final String channelPrefix = "ACCESSIBILITY";
    public static final String channelSuffix = "SECURITY_POLICY";

    /** The priority of a plain entry: 1 call, 3 timer, 4 media, 5 other. */
    public static int defaultPriority = 5;

    /** An ongoing WhatsApp call: its notification stays and it posts on a voip channel. */
    public static boolean isWhatsAppCall(SharedPreferences prefs, StatusBarNotification sbn) {
        // getChannelId can be null for a notification posted without a channel, hence the null
        // check before contains.
        String channel = sbn.getNotification().getChannelId();
        // All three must hold: the package name, a notification the user can't clear, and a
        // channel id that contains "voip".
        return sbn.getPackageName().equals("com.whatsapp") && !sbn.isClearable() && channel != null && channel.contains("voip");
    }

    /**
     * The visible text lines of the notification's expanded view (its custom view if it has one),
     * in layout order, without the header's app name and time.
     */
    public static ArrayList<String> extractCallLines(StatusBarNotification sbn, Context context, SharedPreferences prefs) {
        ArrayList<String> lines = new ArrayList<>();
        Notification n = sbn.getNotification();
        try {
            // A custom view set by the app comes first; only when the app set none is the system
            // template rebuilt below.
            RemoteViews views = n.bigContentView != null ? n.bigContentView : n.contentView;
            if (views == null) {
                // recoverBuilder rebuilds a builder from the notification's extras, so a templated
                // notification, which carries no RemoteViews of its own, still yields a view to
                // read.
                Notification.Builder b = Notification.Builder.recoverBuilder(context, n);
                views = b.createBigContentView();
                if (views == null) views = b.createContentView();
            }
            Context remote = context;
            // The views hold resource ids of the posting app, so they are inflated with that app's
            // context. CONTEXT_RESTRICTED loads its resources without its code. If the package
            // can't be found, the service's own context stays, and apply may then fail into the
            // catch below.
            try {
                remote = context.createPackageContext(sbn.getPackageName(), Context.CONTEXT_RESTRICTED);
            } catch (PackageManager.NameNotFoundException e) {
            }
            // The FrameLayout serves only as a parent for layout parameters; the inflated tree is
            // walked and then dropped, never shown.
            collectTextLines(views.apply(remote, new FrameLayout(context)), lines);
        } catch (Exception e) {
            // Any failure ends the walk, and the lines found so far are returned, possibly none.
            e.printStackTrace();
        }
        return lines;
    }

    static void collectTextLines(View v, ArrayList<String> lines) {
        // A hidden group is skipped with all its children, so text the user can't see is never
        // returned.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTextLines(((ViewGroup) v).getChildAt(i), lines);
            }
        } else if (v instanceof TextView && !(v instanceof Chronometer) && !TextUtils.isEmpty(((TextView) v).getText())) {
            // Chronometers are left out because their text changes every second; extractTimerValue
            // reads that time from the extras instead. name stays empty for a view whose id has no
            // entry name, and such a view is kept.
            String name = "";
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
            }
            // The test is by substring: ids such as "header_text" or "time_divider" are dropped,
            // and so is any other id containing "time".
            if (!name.contains("app_name") && !name.contains("header") && !name.contains("time")) {
                lines.add(((TextView) v).getText().toString());
            }
        }
    }

    /**
     * The running chronometer of the notification as "mm:ss" or "h:mm:ss" (counting down to or up
     * from its time), or "" when it shows none.
     */
    public static String extractTimerValue(StatusBarNotification sbn, Context context, SharedPreferences prefs) {
        Notification n = sbn.getNotification();
        // Without the chronometer flag, or with a when of 0 or less, there is no running time and
        // the result is empty.
        if (n.extras == null || !n.extras.getBoolean(Notification.EXTRA_SHOW_CHRONOMETER, false) || n.when <= 0) {
            return "";
        }
        // A count-down measures from now to when, a count-up from when to now. Example: counting
        // up from 95 s ago gives 95000 ms, 95 s, "01:35". A count-down whose time has passed is
        // negative and is clamped to 0, "00:00".
        long ms = n.extras.getBoolean(Notification.EXTRA_CHRONOMETER_COUNT_DOWN, false)
                ? n.when - System.currentTimeMillis() : System.currentTimeMillis() - n.when;
        // formatElapsedTime adds the hour part only from 3600 s on, so 3725 s gives "1:02:05".
        return DateUtils.formatElapsedTime(Math.max(0, ms / 1000));
    }

    /** A determinate progress bar. */
    public static boolean hasProgress(StatusBarNotification sbn) {
        Bundle extras = sbn.getNotification().extras;
        // A max of 0 means the notification has no bar, and an indeterminate bar has no position
        // to show.
        return extras != null && extras.getInt(Notification.EXTRA_PROGRESS_MAX, 0) > 0
                && !extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE, false);
    }

    /** The per-app flag, like _timerApp and _naviApp, that marks an app's ongoing progress. */
    public static boolean isProgressApp(SharedPreferences prefs, String pkg) {
        // For package a.b the key is "a.b_progressApp"; an unset flag reads false.
        return prefs.getBoolean(pkg + "_progressApp", false);
    }

    /** The package part of a notification key ("user|pkg|id|tag|uid") names a call app. */
    public static boolean isCallKey(String key) {
        if (key == null) return false;
        // A key like "0|a.b|5|null|10123" splits into five parts, and parts[1] is the package. A
        // string without '|' is taken whole as the package.
        String[] parts = key.split("\\|");
        String pkg = parts.length > 1 ? parts[1] : key;
        // Every test is a substring test on the package, so any package containing "call",
        // "dialer" or "telecom" counts.
        return pkg.contains(unHLtHHBN.wExE) || pkg.contains("call") || pkg.contains("dialer") || pkg.contains("telecom");
    }

    /** The icon resource of the package, 0 for a name that is not an installed package. */
    public static int getNotificationIcon(Context context, String pkg, SharedPreferences prefs, String channelId) {
        try {
            // The icon field is itself 0 for an app without an icon, so 0 covers both cases.
            return context.getPackageManager().getApplicationInfo(pkg, 0).icon;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The promo offer is made from one day after the first install on. */
    public static boolean isPromoEligible(Context context) {
        try {
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // 24*60*60*1000 is 86,400,000 ms, one day. If the app can't look up its own package,
            // it counts as not eligible.
            return System.currentTimeMillis() - installed >= 24 * 60 * 60 * 1000L;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static long getLong(SharedPreferences prefs, String key, long def) {
        return prefs.getLong(key, def);
    }


    // ---- Home, tutorial and settings screens ----

    public static boolean isNotificationAccessGranted(Context context) {
        // Access is granted when the app's package is in the system's list of enabled notification
        // listeners.
        return NotificationManagerCompat.getEnabledListenerPackages(context)
                .contains(context.getPackageName());
    }

    /** True when OverlayServiceSpot is among the enabled accessibility services. */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        ComponentName service = new ComponentName(context, OverlayServiceSpot.class);
        // The setting is a ':'-separated list of flattened component names. A null setting means
        // no service is on and gives an empty loop.
        for (String name : enabled == null ? new String[0] : enabled.split(":")) {
            // Comparing ComponentNames rather than strings lets both the short ".Class" form and
            // the full class name match. A malformed entry unflattens to null and never matches.
            if (service.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // Only MODE_ALLOWED counts; MODE_DEFAULT, where the system decides by permission, reads as
        // no access here. unsafeCheckOpNoThrow needs API 29.
        return appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Pixels to density-independent units, which stay the same on any screen. */
    public static int toScreenUnits(Context context, int px) {
        // Example: 110 px at density 2.75 gives 40.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /** Pseudo packages of the app's own events: list entries under prefNotifBat, queue entries. */
    public static final String PKG_CHARGING = chargingKey;
    public static final String PKG_FULL = fullKey;
    public static final String PKG_BATTERY_LOW = lowBatteryKey;
    /**
     * Each KEY_ and PKG_ constant is the same string as the key it copies, so an entry keyed under
     * one name is found under the other.
     */
    public static final String KEY_CHARGING = PKG_CHARGING;
    public static final String KEY_CHARGE_FULL = PKG_FULL;
    public static final String KEY_BATTERY_LOW = PKG_BATTERY_LOW;
    public static final String KEY_NO_INTERNET = networkKey;
    public static final String KEY_BLUETOOTH = bluetoothKey;
    public static final String KEY_CHANNEL_SILENT = silentKey;
    public static final String KEY_CHANNEL_VIBRATE = vibrateKey;
    public static final String KEY_CHANNEL_SOUND = soundKey;
    public static final String KEY_IGNORE_UNLOCKED = "com.talvovex.dynamicspot.unlocked";

    /** Tells that the feature named by title is part of the pro version. */
    public static void showProDialog(final Activity activity, Context context, String title, final boolean discount) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(R.string.pref_pro_feature)
                .setPositiveButton(R.string.pref_pro_get, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity, not the context argument, starts the screen, and the
                        // discount choice travels as the "isDiscount" extra.
                        activity.startActivity(new Intent(activity, SettingsOptionsNew.class).putExtra("isDiscount", discount));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // The dialog's window exists once create has run, so the animation style is set before
        // show.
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
            // If the version can't be read, the subject is the app name followed by a space.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The mailto: URI carries no address; only the subject is filled in.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + version);
        try {
            // With no app to handle mailto:, the exception is dropped and nothing opens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    public static void send(Context context) {
        sendFeedback(context);
    }

    /** Notification access, without which no spot is shown. */
    public static boolean hasRequiredAccess(Context context) {
        return isNotificationAccessGranted(context);
    }

    public static boolean isPermissionGranted(Context context) {
        return hasRequiredAccess(context);
    }

    /** The average colour of the app's icon; black for the app's own events. */
    public static int getAppColor(Context context, String pkg) {
        try {
            // The app's own pseudo packages aren't installed, so the lookup throws for them and
            // black is returned.
            return averageColor(context.getPackageManager().getApplicationIcon(pkg));
        } catch (PackageManager.NameNotFoundException e) {
            return Color.BLACK;
        }
    }

    /** The picture drawn into one pixel: its average colour, opaque. */
    public static int averageColor(Drawable picture) {
        Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // The drawable may also be shown by a view, so its bounds are saved here and restored
        // after the one-pixel draw.
        Rect bounds = picture.copyBounds();
        picture.setBounds(0, 0, 1, 1);
        // Drawing the whole picture into a 1×1 bitmap lets the canvas scale it down to a single
        // colour.
        picture.draw(new Canvas(pixel));
        picture.setBounds(bounds);
        // The alpha byte is forced to FF, so a partly transparent icon still gives an opaque
        // colour: 0x80336699 becomes 0xFF336699.
        return pixel.getPixel(0, 0) | 0xFF000000;
    }


    // ---- Fragment settings ----

    /** OEM battery and autostart managers, then the system's battery optimisation list. */
    public static final List<Intent> OEM_BATTERY_INTENTS = Arrays.asList(
            new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")),
            new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")),
            new Intent().setComponent(new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity")),
            new Intent().setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity")),
            new Intent().setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")),
            new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));

    /** The version of Samsung's always-on display app, or "none". */
    public static String getSamsungAod(Context context) {
        try {
            // Any failure, not only a missing package, gives "none".
            return context.getPackageManager().getPackageInfo("com.samsung.android.app.aodservice", 0).versionName;
        } catch (Exception e) {
            return "none";
        }
    }

    /** Posts the test notification, so that its spot shows the current settings. */
    public static void showPreview(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists only updates it, so repeated calls keep a
        // single channel.
        manager.createNotificationChannel(new NotificationChannel("Id_Screenshot_3", "Test", NotificationManager.IMPORTANCE_HIGH));
        // The fixed id 1111 replaces an earlier test notification instead of adding another;
        // updateNotification relies on this. Auto-cancel removes the notification when it is
        // tapped.
        manager.notify(1111, new NotificationCompat.Builder(activity, "Id_Screenshot_3")
                .setContentTitle("Test")
                .setContentText("Text")
                .setSmallIcon(R.drawable.ic_stat_test)
                .setAutoCancel(true)
                .build());
    }

    /** Posts the test notification again (same id), in the look just chosen. */
    public static void updateNotification(Activity activity) {
        showPreview(activity);
    }


    // ---- Calls ----

    /**
     * True when the overlay (the accessibility service OverlayServiceSpot) is enabled: calls then
     * show in the overlay rather than in CallActivity.
     */
    public static boolean isServiceEnabled(Context context) {
        return isAccessibilityServiceEnabled(context);
    }

    // ---- Paywalls ----

    /** Sets the pro flag "100" that every screen reads; the paywalls call it for a purchased product. */
    public static void unlockPro(Context context) {
        // apply writes to disk in the background, but the new value reads true in this process at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(SpotManager.premiumPrefKey, true).apply();
    }

}
