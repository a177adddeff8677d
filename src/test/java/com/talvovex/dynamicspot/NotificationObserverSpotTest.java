/*
 * Tests how NotificationObserverSpot turns posted notifications and system broadcasts into entries
 * in the shared MyApp.popupQueue. Each test connects a fresh service, then feeds it input in one
 * of two ways: direct listener calls through post, or broadcasts to the app's own package. It then
 * advances the paused main looper so any delayed work runs, and inspects the head of the queue.
 * The MyApp callback installed in setUp records each delivery, so a test can see what was handed
 * on last. Preferences written before connect decide which packages and which system alerts are
 * let through.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.notification.NotificationListenerService.Ranking;
import android.service.notification.NotificationListenerService.RankingMap;
import android.service.notification.StatusBarNotification;

import androidx.appcompat.view.menu.pY.QQcmWFv;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The observer's jobs: what the system posts or broadcasts, and the queue entry it leaves. */
@RunWith(RobolectricTestRunner.class)
public class NotificationObserverSpotTest {
    private Context ctx;
    private SharedPreferences prefs;
    private NotificationObserverSpot svc;
    /**
     * Collects, in arrival order, the StatusBarNotification from onNotificationPosted and the list
     * from onSpotsReady; tests compare against the last element.
     */
    private final List<Object> spotsReady = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Chosen packages are pipe-separated; the second string enables all six system alert keys,
        // and the always-on flag is set too.
        prefs.edit().putString("prefNotifApps", "com.chat|com.timer|com.dl")
                .putString("prefNotifBat", AppUtils.chargingKey + "|" + AppUtils.fullKey + "|" + AppUtils.lowBatteryKey + "|"
                        + AppUtils.networkKey + "|" + AppUtils.bluetoothKey + "|" + AppUtils.vibrateKey)
                .putBoolean("prefAlwaysOn", true).commit();
        // The callback goes into MyApp statically, so the observer and later tests reach this
        // recorder through it.
        MyApp.setCallback(new MyApp.SpotCallback() {
            public void onSpotChanged(int state) {}
            public void onRefresh() {}
            public void onListUpdated(ArrayList<SpotManager.NotificationEntry> entries) {}
            public void onNotificationPosted(ArrayList<SpotManager.NotificationEntry> n, StatusBarNotification sbn) {
                spotsReady.add(sbn);
            }
            public void onSpotsReady(ArrayList<SpotManager.NotificationEntry> items) {
                spotsReady.add(items);
            }
        });
    }

    /** The system creates the listener and connects it once access is granted. */
    private void connect() {
        // Builds and creates the service through Robolectric's controller; onListenerConnected
        // must follow, because the tests expect its setup to be in place before anything is
        // posted.
        svc = Robolectric.buildService(NotificationObserverSpot.class).create().get();
        svc.onListenerConnected();
    }

    private Notification.Builder builder(String title, String text) {
        return new Notification.Builder(ctx, "c").setSmallIcon(R.drawable.notific_icon)
                .setContentTitle(title).setContentText(text);
    }

    private StatusBarNotification post(String pkg, int id, Notification n) {
        // The post time is now, which matters to the timer and call badges that are measured from
        // it.
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        // Registering the notification as active first makes getActiveNotifications include it
        // when the observer looks for it.
        shadowOf(svc).addActiveNotification(sbn);
        svc.onNotificationPosted(sbn, svc.getCurrentRanking());
        return sbn;
    }

    private void broadcast(Intent intent) {
        // Setting the package makes the broadcast explicit, so the app's own receivers get it;
        // idle(0) then runs the queued receiver work before the asserts.
        ctx.sendBroadcast(intent.setPackage(ctx.getPackageName()));
        idle(0);
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private AppUtils.AppInfo head() {
        // Returns null on an empty queue; on a non-empty one it casts the first element to
        // AppInfo.
        return MyApp.popupQueue.isEmpty() ? null : (AppUtils.AppInfo) MyApp.popupQueue.get(0);
    }

    @Test
    public void postedNotificationBecomesEntryAndLeavesWithIt() {
        connect();
        PendingIntent reply = PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        StatusBarNotification sbn = post("com.chat", 1, builder("Ann", "Hi there")
                .addAction(new Notification.Action.Builder(null, "Reply", reply).build()).build());
        AppUtils.AppInfo e = head();
        assertEquals("Ann", e.displayName);
        assertEquals("Hi there", e.text);
        assertNotNull(e.smallIcon);
        assertEquals(1, e.notification.getNotification().actions.length);
        // The hand-off to onSpotsReady lands within 250 ms, and it passes the queue object itself,
        // not a copy.
        idle(250);
        assertSame(MyApp.popupQueue, spotsReady.get(spotsReady.size() - 1));

        // com.other is not in prefNotifApps, so it adds nothing and the size stays 1.
        post("com.other", 2, builder("Spam", "Buy").build());
        assertEquals(1, MyApp.popupQueue.size());

        svc.onNotificationRemoved(sbn);
        assertTrue(MyApp.popupQueue.isEmpty());
    }

    @Test
    public void summaryHandsOverToItsActiveChild() {
        connect();
        // This child is only registered as active and never posted, so the entry's key can only
        // come from the summary looking up its active group member.
        StatusBarNotification child = new StatusBarNotification("com.chat", "com.chat", 5, null, 0, 0,
                builder("Bob", "Child").setGroup("g").build(), Process.myUserHandle(), null, 1);
        shadowOf(svc).addActiveNotification(child);
        post("com.chat", 6, builder("2 new", "Summary").setGroup("g").setGroupSummary(true).build());
        assertEquals(child.getKey(), head().key);
    }

    @Test
    public void timerAndProgressBadges() {
        // Marks com.timer as a timer app and turns on the live-lock list that timer keys join.
        prefs.edit().putBoolean("com.timer_timerApp", true).putBoolean("prefLiveLock", true).commit();
        connect();
        // when is 65 200 ms ago, so the chronometer badge reads 65 s, which is 01:05 with the 200
        // ms dropped.
        StatusBarNotification timer = post("com.timer", 1, builder("Timer", "").setOngoing(true)
                .setUsesChronometer(true).setWhen(System.currentTimeMillis() - 65_200).build());
        assertEquals("01:05", head().timerText);
        assertEquals(3, head().priority);
        assertTrue(MyApp.liveLockKeys.contains(timer.getKey()));
        // After a second the observer re-delivers the same timer notification through
        // onNotificationPosted, which is how the badge refreshes.
        idle(1000);
        assertSame(timer, spotsReady.get(spotsReady.size() - 1));
        svc.onNotificationRemoved(timer);
        assertFalse(MyApp.liveLockKeys.contains(timer.getKey()));

        // Progress 250 of 1000 gives 25 %, shown as "25%".
        post("com.dl", 2, builder("file.zip", "Downloading").setOngoing(true).setProgress(1000, 250, false).build());
        assertEquals("25%", head().timerText);
    }

    private Intent battery(int status, int level, int plugged) {
        // Scale is fixed at 100, so the level passes through as the percent: level 50 shows as
        // "50%".
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    @Test
    public void batteryChargingFullAndLow() {
        connect();
        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 50, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(AppUtils.chargingKey, head().packageName);
        assertEquals("50%", head().timerText);
        // Full replaces the charging entry rather than adding a second one, which the size check
        // of 1 confirms.
        broadcast(battery(BatteryManager.BATTERY_STATUS_FULL, 100, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(AppUtils.fullKey, head().packageName);
        assertEquals(1, MyApp.popupQueue.size());
        // Discharging at 12 % with nothing plugged in yields the low-battery entry.
        broadcast(battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 12, 0));
        assertEquals(AppUtils.lowBatteryKey, head().packageName);
        assertEquals(ctx.getString(R.string.pref_bat_low), head().text);
    }

    @Test
    public void offlineAlertComesAndGoes() {
        connect();
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        // With no active network, every registered callback is told the network was lost; the 2 s
        // idle lets the delayed alert appear.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(null);
        idle(2000);
        assertEquals(AppUtils.networkKey, head().key);
        assertEquals(ctx.getString(R.string.pref_no_internet), head().timerText);
        // A connected Wi-Fi network plus onAvailable removes the offline entry again.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(null);
        idle(2000);
        assertTrue(MyApp.popupQueue.isEmpty());
    }

    @Test
    public void headsetConnectedWithBattery() {
        connect();
        BluetoothManager bm = ctx.getSystemService(BluetoothManager.class);
        // The adapter must report the headset profile as connected, and the device carries an
        // alias and battery level for the entry to use.
        shadowOf(bm.getAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothProfile.STATE_CONNECTED);
        BluetoothDevice device = bm.getAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setAlias("Buds");
        shadowOf(device).setBatteryLevel(80);
        broadcast(new Intent("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // The headset entry takes its name from the alias and its badge from the battery level, 80
        // shown as "80%".
        idle(300);
        assertEquals(AppUtils.bluetoothKey, head().key);
        assertEquals("Buds", head().displayName);
        assertEquals("80%", head().timerText);
    }

    @Test
    public void ringerModeChangeAlerts() {
        connect();
        // Switching to vibrate gives the vibrate alert, with the channel string as its badge.
        ctx.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertEquals(AppUtils.vibrateKey, head().key);
        assertEquals(ctx.getString(R.string.pref_channel_vibrate), head().timerText);
        ctx.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        broadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        assertEquals(AppUtils.vibrateKey, head().key); // the sound alert is not enabled
    }

    @Test
    public void whatsNewNoticeAfterAnUpdate() throws Exception {
        PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        // Setting the last update one millisecond after first install makes the package look
        // updated.
        pi.lastUpdateTime = pi.firstInstallTime + 1;
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        prefs.edit().putBoolean(QQcmWFv.zDD, true).commit();
        connect();
        // Ten seconds is enough for the notice to be posted.
        idle(10_000);
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        assertEquals("What's new", shadowOf(nm).getNotification(4711).extras.getString(Notification.EXTRA_TITLE));
        // The version name it was shown for is stored under prefWhatsNewShown.
        assertEquals(pi.versionName, prefs.getString("prefWhatsNewShown", ""));
    }

    @Test
    public void promoOnUnlockOnlyWhenNotPro() {
        connect();
        NotificationManager nm = ctx.getSystemService(NotificationManager.class);
        // While pro is held, unlocking posts no offer.
        OverlayServiceSpotTest.buyPro();
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(7000);
        assertNull(shadowOf(nm).getNotification(12345));
        // Removing the premium flag ends pro, so the next unlock posts the offer within 7 s.
        prefs.edit().remove(SpotManager.premiumPrefKey).commit();
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(7000);
        assertEquals("Special offer", shadowOf(nm).getNotification(12345).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void analyzeCopiesActiveNotifications() {
        connect();
        post("com.chat", 1, builder("Ann", "Hi").build());
        // The analyze action copies a dump of the active notifications to the clipboard, opening
        // with a dashed line and listing each package as "pkg: ".
        broadcast(new Intent("com.talvovex.dynamicspot.analyze"));
        ClipboardManager cb = ctx.getSystemService(ClipboardManager.class);
        assertTrue(cb.getPrimaryClip().getItemAt(0).getText().toString().startsWith("------"));
        assertTrue(cb.getPrimaryClip().getItemAt(0).getText().toString().contains("pkg: com.chat"));
    }

    @Test
    public void newlyInstalledAppIsEnabled() {
        connect();
        // An install that only replaces an existing package is skipped.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.updated")).putExtra(Intent.EXTRA_REPLACING, true));
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.fresh")));
        // Whole entries count: com.ch is new beside com.chat, com.dl is chosen already.
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.ch")));
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.dl")));
        // Only com.fresh and com.ch are appended, in arrival order.
        assertEquals("com.chat|com.timer|com.dl|com.fresh|com.ch", prefs.getString("prefNotifApps", ""));
    }

    @Test
    public void sleepWindowAlarms() {
        // A sleep window from 22 to 7 is configured before connect, so connecting schedules its
        // alarms.
        prefs.edit().putBoolean("prefSleepTimes", true).putInt("prefSleepStartHour", 22).putInt("prefSleepEndHour", 7).commit();
        connect();
        ShadowAlarmManager am = shadowOf(ctx.getSystemService(AlarmManager.class));
        // Two wake-up alarms, one for each edge of the window, are set in the future with
        // immutable PendingIntents.
        assertEquals(2, am.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm a : am.getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, a.getType());
            assertTrue(a.getTriggerAtMs() > System.currentTimeMillis());
            assertTrue(shadowOf(a.operation).isImmutable());
        }
        // Turning the window off cancels both alarms without a reconnect, so the observer must
        // react to the preference change itself.
        prefs.edit().putBoolean("prefSleepTimes", false).commit();
        assertEquals(0, am.getScheduledAlarms().size());
    }

    @Test
    public void filterRules() throws Exception {
        connect();
        // screen off
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Posted while the screen is off, so it is dropped.
        post("com.chat", 1, builder("A", "a").build());
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Do Not Disturb
        prefs.edit().putBoolean("prefIgnoreDnd", true).commit();
        // With prefIgnoreDnd set and the interruption filter at none, this post is dropped.
        ctx.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_NONE);
        post("com.chat", 2, builder("B", "b").build());
        ctx.getSystemService(NotificationManager.class).setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        // ongoing without progress, timer or call
        post("com.chat", 3, builder("C", "c").setOngoing(true).build());
        // the unlocked rule keeps the app's own alerts away
        prefs.edit().putBoolean("prefIgnoreUnlocked", true).commit();
        // With prefIgnoreUnlocked set, even the app's own charging alert is kept out; the queue
        // stays empty after all four cases.
        broadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 50, BatteryManager.BATTERY_PLUGGED_AC));
        assertTrue(MyApp.popupQueue.isEmpty());

        // sensitive content: shown with the hint texts and no tap action until the hint was seen
        StatusBarNotification s = new StatusBarNotification("com.chat", "com.chat", 4, null, 0, 0,
                builder("Code", "123456").setContentIntent(PendingIntent.getActivity(ctx, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE)).build(),
                Process.myUserHandle(), null, 1);
        Ranking r = new Ranking();
        // Reflection sets the ranking's key to this notification and flags its content as
        // sensitive; a null second value stands for Boolean true.
        for (String[] f : new String[][]{{"mKey", s.getKey()}, {"mSensitiveContent", null}}) {
            Field field = Ranking.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            field.set(r, f[1] != null ? f[1] : (Object) true);
        }
        RankingMap map = new RankingMap(new Ranking[]{r});
        // The hand-built ranking map is passed in place of the current ranking, so only this flag
        // differs.
        svc.onNotificationPosted(s, map);
        // The entry uses the hint title instead of the real one, and drops the tap intent so the
        // content cannot be opened.
        assertEquals("Sensitive notification", head().displayName);
        assertNull(head().contentIntent);
        MyApp.popupQueue.clear();
        // Once prefSensiHint_3 is set, the same sensitive post yields no entry at all.
        prefs.edit().putBoolean("prefSensiHint_3", true).commit();
        svc.onNotificationPosted(s, map);
        assertTrue(MyApp.popupQueue.isEmpty());
    }
}
