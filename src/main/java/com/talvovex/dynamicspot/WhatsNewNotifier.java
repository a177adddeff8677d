/*
 * Decides whether an app update should announce its changes and posts the notice at most once per
 * version name. showWhatsNew loads the package info and, unless a source is forced, runs
 * shouldShowWhatsNew, isUserActive and isInCall. It then chooses either a system notification on
 * the whats_new channel or the caller's NotificationPoster, each carrying a PendingIntent from
 * createPendingIntent. The version name is written to prefWhatsNewShown only when a notice was
 * actually shown. shouldShowWhatsNew checks that value first on the next call.
 */
package com.talvovex.dynamicspot;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import androidx.appcompat.view.menu.pY.QQcmWFv;

import unnamed.WhatsNewDialog;

/**
 * Posts a one-time "what's new" notice after an app update, either as a
 * system notification or through an in-app callback.
 */
public abstract class WhatsNewNotifier {

    /** Minimum gap to the last promo notification: one day. */
    private static final long MIN_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    /**
     * Shows the what's-new notice inside the app.
     */
    public interface NotificationPoster {
        /**
         * Posts a what's-new notice.
         *
         * @param title         notification title
         * @param text          notification body
         * @param contentIntent the pending intent to launch the dashboard
         * @return {@code true} if a notification was posted, {@code false} otherwise
         */
        boolean postNotification(String title, String text, PendingIntent contentIntent);
    }

    public static boolean shouldShowWhatsNew(Context context, SharedPreferences prefs, PackageInfo pi) {
        // Already shown for this version
        if (pi.versionName == null || pi.versionName.equals(
                prefs.getString("prefWhatsNewShown", ""))) return false;
        // Fresh installs are skipped; only updates qualify
        if (pi.firstInstallTime == pi.lastUpdateTime) return false;
        // The flag stored under QQcmWFv.zDD must be true; a missing key counts as false.
        if (!prefs.getBoolean(QQcmWFv.zDD, false)) return false;
        // Skip when this version's log flag is already set
        if (prefs.getBoolean("log_" + pi.versionCode, false)) return false;
        // Minimum interval since last promo notification
        if (System.currentTimeMillis() - AppUtils.getLong(prefs, "prefPromoNotifTime", 0L)
                < MIN_INTERVAL_MS) return false;
        // WhatsNewDialog.isDue() is consulted only after every earlier gate has passed, and its
        // answer is returned as is.
        return new WhatsNewDialog(context).isDue();
    }

    /**
     * A ringing phone, a call and VoIP-style communication all count as in a call. A missing
     * AudioManager is treated as normal mode, so not in a call.
     */
    public static boolean isInCall(Context context) {
        AudioManager audioManager = context.getSystemService(AudioManager.class);
        int mode = audioManager != null
                ? audioManager.getMode() : AudioManager.MODE_NORMAL;
        return mode == AudioManager.MODE_IN_CALL
                || mode == AudioManager.MODE_IN_COMMUNICATION
                || mode == AudioManager.MODE_RINGTONE;
    }

    /**
     * True only when the screen is interactive and the keyguard is unlocked. If either service is
     * unavailable the user is treated as inactive.
     */
    public static boolean isUserActive(Context context) {
        PowerManager powerManager = context.getSystemService(PowerManager.class);
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        return powerManager != null && powerManager.isInteractive()
                && keyguardManager != null
                && !keyguardManager.isKeyguardLocked();
    }

    /**
     * Builds a content {@link PendingIntent} that opens
     * {@link SettingsHome} with the given {@code source} extra.
     *
     * @param context        application context
     * @param source         identifier describing the entry point (e.g.
     *                       {@code "changelog_notif"}, {@code "changelog_pill"})
     * @param requestCode    distinct request code per call site
     * @return the configured {@link PendingIntent}
     */
    public static PendingIntent createPendingIntent(Context context, String source, int requestCode) {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
        // request code, so the call sites use separate codes (4711, 4712) to keep their sources
        // apart. NEW_TASK plus CLEAR_TASK starts SettingsHome in a fresh task.
        return PendingIntent.getActivity(context, requestCode,
                new Intent(context, SettingsHome.class)
                        .putExtra("whatsNewSource", source)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the what's-new notice at most once per version. Tapping it
     * opens {@link SettingsHome}.
     *
     * @param context application context
     * @param poster  callback for the in-app notice; may be {@code null}
     * @param source  optional forced source — when non-null the throttle
     *                and activity checks are skipped
     */
    public static void showWhatsNew(Context context, NotificationPoster poster, String source) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // 1. Runtime gating
        PackageInfo pi;
        try {
            // The app's own package info supplies the version name, version code and install and
            // update times for the gates. If the lookup fails, the notice is skipped silently.
            pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }

        // A non-null source skips the throttle and activity checks.
        if (source == null) {
            if (!shouldShowWhatsNew(context, prefs, pi)) return;
            if (!isUserActive(context)) return;
            if (isInCall(context)) return;
        }

        String text = context.getString(R.string.whats_new_notif_title);
        String body = context.getString(R.string.whats_new_notif_text);

        // 2. System notification availability
        NotificationManager notifManager =
                context.getSystemService(NotificationManager.class);
        boolean shown;
        // A source of "notif" forces the system notification, and any other non-null source goes
        // to the poster branch. With no source, the system path is used only when app
        // notifications are enabled.
        if ("notif".equals(source) || (source == null && notifManager.areNotificationsEnabled())) {
            // System notification when forced or when app notifications are enabled
            NotificationChannel channel = new NotificationChannel(
                    "whats_new",
                    context.getString(R.string.whats_new_channel),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(
                    context.getString(R.string.whats_new_channel_desc));
            // Creating an existing channel again only updates its name and description and keeps
            // the user's importance setting, so the channel is read back next.
            notifManager.createNotificationChannel(channel);

            // Check if the channel has been blocked by the user directly
            NotificationChannel ch = notifManager.getNotificationChannel("whats_new");
            // A blocked channel returns without recording the version, so the notice is tried
            // again on a later call.
            if (ch != null
                    && ch.getImportance() == NotificationManager.IMPORTANCE_NONE) return;

            Notification notification = new Notification.Builder(context, "whats_new")
                    .setSmallIcon(R.drawable.notific_icon)
                    .setColor(context.getColor(R.color.home_accent))
                    .setContentTitle(text)
                    .setContentText(body)
                    .setStyle(new Notification.BigTextStyle().bigText(body))
                .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(createPendingIntent(context, "changelog_notif", 4711))
                    .build();
            // Notification ID 4711 matches the request code; posting again replaces the earlier
            // notice rather than adding a second one.
            notifManager.notify(4711, notification);
            shown = true;
        } else if (poster != null && MyApp.isForeground()) {
            // Otherwise fall back to the in-app notice
            shown = poster.postNotification(text, body, createPendingIntent(context, "changelog_pill", 4712));
        } else {
            // With neither path available nothing is recorded, so a later call can still show the
            // notice.
            shown = false;
        }

        if (shown) {
            // Mark this version as shown
            prefs.edit().putString("prefWhatsNewShown", pi.versionName).apply();
        }
    }
}
