/*
 * Turns system notifications into short popup entries kept in the shared MyApp.popupQueue.
 * onNotificationPosted passes each notification through shouldIgnore and processNotification,
 * which pull out the title, text, timer or progress, icons and media controller.
 * enqueueNotification then applies the Do Not Disturb check, merges the entry with others from the
 * same package in postNotificationEntry, sorts by priority and trims the queue to the configured
 * size. Battery, ringer, network, Bluetooth and "what's new" events go through the same path under
 * fixed AppUtils keys. onCreate must run first, because it fills prefs, enabledPackages and the
 * system-service fields that every later call reads.
 */
package com.talvovex.dynamicspot;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Ap.DjtWcpWsPImC;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.media.KAZR.chyiEYP;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;
import android.window.TI.zTmBhnCjaEy;

import androidx.appcompat.widget.PGu.VsajLp;
import androidx.browser.browseractions.ct.unHLtHHBN;
import androidx.constraintlayout.widget.gI.AQCerZXQ;

import com.google.android.gms.common.internal.config.LPYcKDkRbyXH;
import com.google.android.material.carousel.config.SVyLY;
import com.google.android.material.textfield.Sj.IWxpztq;
import com.talvovex.dynamicspot.customclass.colorpicker.keys.AppKeys;
import com.talvovex.dynamicspot.settings.SettingsActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.chromium.support_lib_boundary.Xm.qjWTIXkdNBeRfp;

import unnamed.GroupUtils;
import unnamed.TextFormatter;
import unnamed.ListenerCallback;
import unnamed.ActionBuilder;

public class NotificationObserverSpot extends NotificationListenerService implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Read once when the class loads; the API-level checks for bubbles (29), sender icons (30) and
     * sensitive content (35) all compare against this value.
     */
    public static final int sdkInt = Build.VERSION.SDK_INT;
    public static ClassLoader classLoader = null;
    public MediaController activeController;
    public AlarmManager alarmManager;
    public Context appContext;
    public AudioManager audioManager;
    public BluetoothDevice connectedDevice;
    public BluetoothManager bluetoothManager;
    /**
     * Set true in onListenerConnected and false in onListenerDisconnected; scanActiveNotifications
     * returns early while it is false.
     */
    public boolean connected = false;
    /**
     * Holds the ringer mode from the previous ringer broadcast, seeded in onCreate, so the ringer
     * receiver posts a status entry only when the mode really changes.
     */
    public int lastRingerMode = 0;
    public BroadcastReceiver ringerReceiver;
    public ConnectivityManager connectivityManager;
    public EventReceiver systemReceiver;
    public EventReceiver aodReceiver;
    public KeyguardManager keyguardManager;
    public MediaSessionManager mediaSessionManager;
    public ComponentName componentName;
    public NotificationManager notificationManager;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public SensorManager sensorManager;
    public Sensor pickupSensor, tiltSensor, proximitySensor, gravitySensor, motionSensor;
    public Vibrator vibrator;
    public WindowManager windowManager;
    /**
     * Built by loadEnabledPackages from "prefNotifApps" and "prefNotifBat". Besides real package
     * names it holds AppUtils pseudo keys (network, Bluetooth, ringer, battery), so a single
     * contains() check gates both real notifications and synthetic events.
     */
    public ArrayList<String> enabledPackages;
    public ArrayList<String> contactNames;
    public NotificationManager.Policy notificationPolicy;
    /**
     * These three action strings are used both for the sleep-alarm PendingIntents and for the
     * aodReceiver filter, so a change must be made in both places.
     */
    public String nightStartAction = "com.talvovex.dynamicspot.nightstart";
    public String nightEndAction = "com.talvovex.dynamicspot.nightend";
    public String aodTimeoutAction = "com.talvovex.dynamicspot.aodtimeout";
    public PendingIntent sleepStartIntent;
    public PendingIntent sleepEndIntent;
    public PendingIntent timeoutIntent;
    public boolean aodActive = true;
    public boolean networkUp = true;
    /**
     * mediaKey and mediaPackage name the timer or call notification that mediaRefreshTask re-posts
     * every second; updateMediaNotification clears both once that entry is no longer at the head
     * of the queue.
     */
    public String lastPostedPackage = "", mediaPackage = "", mediaKey = "";
    /**
     * Holds the time of the last accepted ongoing navigation update; processNotification drops
     * further navigation updates that arrive within 5000 ms of it.
     */
    public long lastRingTime = 0;
    /**
     * removedPackage and removedKey keep the most recent removal seen by onNotificationRemoved
     * that shouldIgnore did not filter out.
     */
    public String removedPackage = "";
    public String removedKey = "";
    /**
     * Each callback removes any pending networkCheckTask and posts a new one 2000 ms later. A
     * burst of available and lost events therefore leads to a single checkNetworkState call once
     * the network has settled.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            handler.removeCallbacks(networkCheckTask);
            handler.postDelayed(networkCheckTask, 2000);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            handler.removeCallbacks(networkCheckTask);
            handler.postDelayed(networkCheckTask, 2000);
        }

        @Override
        public void onUnavailable() {
            handler.removeCallbacks(networkCheckTask);
            handler.postDelayed(networkCheckTask, 2000);
        }
    };
    public Runnable networkCheckTask = () -> runNetworkCheck(NotificationObserverSpot.this);
    public final HashMap stateMap = new HashMap<>();
    /**
     * Set by enqueueNotification when a fresh priority-5 entry sits ahead of higher-ranked ones.
     * While it is true, updateMediaNotification only reschedules itself. sortRefreshTask and
     * screen on or off events clear it.
     */
    public boolean holdPopup = false;
    /**
     * Runs 200 ms after each enqueue, clears aodActive and asks refreshAlwaysOn to refresh, which
     * does nothing unless "prefAlwaysOn" is set.
     */
    public Runnable restoreTask = new Runnable() {
        @Override
        public void run() {
            aodActive = false;
            refreshAlwaysOn(true, true, true);
        }
    };
    /**
     * Posted 4 s after a plain entry was left on top unsorted; it restores priority order, ends
     * the hold and refreshes.
     */
    public Runnable sortRefreshTask = new Runnable() {
        @Override
        public void run() {
            sortPopupQueue();
            holdPopup = false;
            refreshAlwaysOn(true, true, true);
        }
    };
    public int pendingCount = 0;
    public boolean pendingRestore = false;
    public Runnable restoreFilterTask = new Runnable() {
        @Override
        public void run() {
            notificationManager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
            notificationManager.setNotificationPolicy(notificationPolicy);
            NotificationObserverSpot.this.requestInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        }
    };
    /**
     * A one-second loop for timer and call entries: updateMediaNotification posts this task again
     * while its entry stays at the head of the queue.
     */
    public Runnable mediaRefreshTask = new Runnable() {
        @Override
        public void run() {
            updateMediaNotification();
        }
    };
    public boolean isCharging = false;
    public boolean isBatteryFull = false;
    public boolean isPlugged = false;
    /**
     * Battery entry currently shown: 0 none, 1 charging, 2 full, 3 low. handleBatteryIntent
     * compares against it so each repeated ACTION_BATTERY_CHANGED does not post the same alert
     * again, and clearBatteryAlerts keeps only the entry that matches it.
     */
    public int batteryAlertState = 0;
    public int lastBatteryLevel = 0;
    public long lastActivityTime = 0;
    public int lastState = -1;
    public MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
        @Override
        public void onActiveSessionsChanged(List<MediaController> list) {
        }
    };
    /**
     * True when any package in "prefNotifApps" is flagged "_callApp"; shouldIgnore then accepts
     * packages containing "incall" even when they are not in the enabled list.
     */
    public boolean hasCallApp = false;
    /**
     * Posted 200 ms after a queued entry is removed. An empty queue resets the AOD state and
     * requests a refresh; otherwise aodActive is cleared and listeners get the updated list after
     * 50 ms.
     */
    public Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            if(MyApp.popupQueue.size() < 1 ) {
                resetAodState();
                requestRefresh(false, true);
            } else {
                aodActive = false;
                scheduleQueueReload();
            }
        }
    };
    public long aodDelayMs = 850;
    public long timerStartMs = 0;
    public long timerEndMs = 0;
    public boolean sensorFlag = false;
    public float thresholdX = 1000, thresholdY = 1000, thresholdZ = 1000;
    public boolean motionFlag = false;
    public int motionCountA = 0, motionCountB = 0;
    /**
     * Clears both motion counters and the thresholds, then calls resetSensor for the motion and
     * gravity sensors.
     */
    public Runnable resetSensorsTask = new Runnable() {
        @Override
        public void run() {
            motionCountA = 0;
            motionCountB = 0;
            resetSensorThresholds();
            NotificationObserverSpot.this.resetSensor(motionSensor);
            NotificationObserverSpot.this.resetSensor(gravitySensor);
        }
    };
    public int tiltSensorType = 22;
    public long lastSensorTime = 0;
    public boolean onPhoneCall = false;
    public boolean phoneIdle = false;
    /**
     * Adds each newly installed package to the "|"-separated "prefNotifApps" list. Saving the
     * preference fires onSharedPreferenceChanged, which reloads enabledPackages.
     */
    public BroadcastReceiver packageAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getData().getSchemeSpecificPart();
            if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                Uri data = intent.getData();
                // EXTRA_REPLACING marks an update of an app that is already installed, so the list
                // is left alone and only fresh installs are added.
                if(data == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                    return;
                }

                String addedPkg = data.getSchemeSpecificPart();
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                String packageList = prefs.getString("prefNotifApps", "");

                // split takes a regular expression, so the pipe must be escaped. Example: list
                // "a|b" with new package "c" becomes "a|b|c"; an empty list becomes just "c"; a
                // package already in the list is skipped.
                if (addedPkg != null && !addedPkg.isEmpty() && !Arrays.asList(packageList.split("\\|")).contains(addedPkg)) {
                    if (!packageList.isEmpty()) {
                        packageList = packageList + "|" + addedPkg;
                    } else {
                        packageList = addedPkg;
                    }

                    prefs.edit().putString("prefNotifApps", packageList).apply();
                }
            }
        }
    };
    /**
     * Created on the thread that builds the service, so every delayed task below runs there and
     * shares the fields without locking.
     */
    public Handler handler = new Handler();
    public boolean screenOn = true;
    /**
     * Watches for 1.5 s, ticking about every 240 ms. The first tick that reads a battery level
     * posts the headset entry with "NN%" and cancels the timer, which also skips onFinish. If no
     * level is ever read, onFinish posts the entry without a level.
     */
    public CountDownTimer btConnectTimer = new CountDownTimer(1500, 240) {
        @Override
        public void onFinish() {
            if(connectedDevice != null) {
                String deviceAlias = null;
                // getAlias may throw SecurityException; the alias then stays null and the
                // pref_blue string is shown instead.
                try {
                    deviceAlias = connectedDevice.getAlias();
                } catch(SecurityException se) {
                    se.printStackTrace();
                }

                // The entry is posted only when the Bluetooth pseudo key is enabled and the screen
                // is on.
                if(enabledPackages.contains(AppUtils.bluetoothKey) && screenOn) {
                    if(deviceAlias == null) deviceAlias = getString(R.string.pref_blue);
                    enqueueNotification(null, null, AppUtils.bluetoothKey, AppUtils.bluetoothKey, System.currentTimeMillis(), deviceAlias, " ", "", false, false, "", "", R.drawable.no_connect, false, null, getDrawable(R.drawable.no_connect), null, null);
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(connectedDevice != null) {
                int deviceBattery = getDeviceBatteryLevel(connectedDevice);

                if(deviceBattery != -1) {
                    String deviceAlias = null;
                    try {
                        deviceAlias = connectedDevice.getAlias();
                    } catch(SecurityException se) {
                        se.printStackTrace();
                    }

                    if(enabledPackages.contains(AppUtils.bluetoothKey) && screenOn) {
                        if(deviceAlias == null) deviceAlias = getString(R.string.pref_blue);
                        enqueueNotification(null, null, AppUtils.bluetoothKey, AppUtils.bluetoothKey, System.currentTimeMillis(), deviceAlias, " ", "", false, false, "", "", R.drawable.no_connect, false, null, getDrawable(R.drawable.no_connect), null, deviceBattery+"%");
                    }
                    cancel();
                }
            }
        }
    };
    public String aodShowNewKey = "aod_show_for_new_noti";
    public String aodModeKey = "aod_mode";
    public String aodTapModeKey = "aod_tap_to_show_mode";
    public String aodModeStartKey = "aod_mode_start_time";
    public String aodModeEndKey = "aod_mode_end_time";
    public String lockscreenOptionKey = "lockscreen_notifications_option";
    public String aodCoverViewKey = "aod_s_view_cover";
    public String systemSettingsAction = "setSystemSettings";
    public String samsungUtilsPackage = "com.samsung.android.uniform.utils";
    public String samsungUtilsClass = ".SettingsUtils";
    public String aodServicePackage = "com.samsung.android.app.aodservice";
    /**
     * Only asks the application for a refresh through refreshAppState.
     */
    public Runnable aodCheckTask = new Runnable() {
        @Override
        public void run() {
            refreshAppState();
        }
    };
    /**
     * Skips the notification when the queue is empty, so MyApp.notifySpotsReady is called only
     * with at least one entry.
     */
    public Runnable reloadMediaTask = new Runnable() {
        @Override
        public void run() {
            if(MyApp.popupQueue.size() == 0) {
                return;
            }

            MyApp.notifySpotsReady(MyApp.popupQueue);
        }
    };
    public long lastPopupTime = 0;
    public long popupDelayMs = 150;
    /**
     * The two sleep reset tasks differ only in the second flag passed to requestRefresh, and
     * requestRefresh ignores both flags.
     */
    public Runnable sleepResetTask = new Runnable() {
        @Override
        public void run() {
            resetAodState();
            requestRefresh(false, true);
        }
    };
    public Runnable sleepResetTaskNoFlag = new Runnable() {
        @Override
        public void run() {
            resetAodState();
            requestRefresh(false, false);
        }
    };
    public boolean aodChargingEnabled = false;
    /**
     * Polls every 500 ms for up to 5,940,000 ms (99 minutes) and cancels itself as soon as
     * scanActiveNotifications returns true.
     */
    public CountDownTimer pollTimer = new CountDownTimer(5940000, 500) {
        @Override
        public void onFinish() {
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if(scanActiveNotifications()) {
                pollTimer.cancel();
            }
        }
    };

    /**
     * Static bridge used by networkCheckTask; it just calls checkNetworkState on the given
     * instance.
     */
    public static void runNetworkCheck(NotificationObserverSpot s) {
        s.checkNetworkState();
    }

    public static void runClipboardCopy(NotificationObserverSpot s) {
        s.copyNotificationsToClipboard();
    }

    /**
     * Builds one line from a MessagingStyle message bundle and adds "sender: " only when neither
     * the title nor the text already carries the sender. Example: title "Team", sender "Ann", text
     * "hi" gives "Ann: hi"; title "Ann" gives "hi". An empty sender is contained in every title,
     * so it never adds a prefix.
     */
    public static String formatMessageLine(Bundle mBundle, String title) {
        String msgText = "";
        String text = mBundle.getCharSequence("text", "").toString();
        String sender = mBundle.getCharSequence("sender", "").toString();

        if(TextUtils.isEmpty(sender)) {
            sender = "";
        }

        if(!TextUtils.isEmpty(text)) {
            msgText = text;
        }

        // prefix the sender unless title or text already names it
        if(!title.toLowerCase().contains(sender.toLowerCase()) && !sender.toLowerCase().contains(title.toLowerCase()) && !msgText.toLowerCase().startsWith(sender.toLowerCase())) {
            return sender + ": " + msgText;
        }
        return msgText;
    }

    /**
     * Reads a boolean preference whose key is held in IWxpztq.bCuuq, default false;
     * showPromoNotification returns early when it is true.
     */
    public Boolean isFeatureEnabled() {
        return prefs.getBoolean(IWxpztq.bCuuq, false);
    }

    /**
     * Posted 10 s after the listener connects or the user unlocks; WhatsNewNotifier gets
     * notifCallback and decides through it whether to post anything.
     */
    public final Runnable pollNotificationsTask = new Runnable() {
        @Override
        public void run() {
            WhatsNewNotifier.showWhatsNew(appContext, notifCallback, null);
        }
    };
    /**
     * Returns false to refuse when this package is ignored while unlocked, when the screen is off,
     * or when "prefIgnoreDnd" is on and Do Not Disturb is active. Otherwise it queues an entry
     * under the fixed key "com.talvovex.dynamicspot.whatsnew", which clearNotificationGroup
     * removes from the queue instead of cancelling it in the system.
     */
    public final WhatsNewNotifier.NotificationPoster notifCallback = new WhatsNewNotifier.NotificationPoster() {
        @Override
        public boolean postNotification(String title, String text, PendingIntent contentIntent) {
            String pkg = getPackageName();
            boolean allowType = !isIgnoredWhileUnlocked(pkg) && screenOn;
            if(allowType && prefs.getBoolean("prefIgnoreDnd", false)) {
                if(notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
                    allowType = false;
                }
            }

            if(!allowType) {
                return false;
            }

            Drawable icon = getDrawable(R.drawable.notific_icon);
            enqueueNotification(null, null, pkg, "com.talvovex.dynamicspot.whatsnew", System.currentTimeMillis(), title, text, "", false, false, "", "", R.drawable.notific_icon, false, icon, null, contentIntent, "");
            return true;
        }
    };

    /**
     * Bubble metadata exists from API 29; processNotification treats a notification whose bubble
     * suppresses it as removed.
     */
    public boolean isBubbleSuppressed(StatusBarNotification sbn) {
        return sdkInt >= 29 && sbn.getNotification().getBubbleMetadata() != null && sbn.getNotification().getBubbleMetadata().isNotificationSuppressed();
    }

    /**
     * Does nothing while the listener is not connected; exceptions from getActiveNotifications are
     * caught and logged.
     */
    public boolean scanActiveNotifications() {
        if(!connected) {
            return false;
        }

        try {
            StatusBarNotification mStatusBarNotifications[] = getActiveNotifications();

            if(mStatusBarNotifications != null && mStatusBarNotifications.length > 0) {
                for(StatusBarNotification sbn : mStatusBarNotifications) {
                    isCallNotification(sbn);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Only ongoing (non-clearable) notifications can count as calls: the package must be flagged
     * "_callApp" or its name must contain "call", "dialer", "telecom" or the text held in
     * unHLtHHBN.wExE.
     */
    public boolean isCallNotification(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();

        if(packageName != null && !sbn.isClearable() && (prefs.getBoolean(packageName + "_callApp", false) || packageName.contains(unHLtHHBN.wExE) || packageName.contains("call") || packageName.contains("dialer") || packageName.contains("telecom"))) {
            return true;
        }

        return false;
    }

    /**
     * Only members of a group are checked; GroupUtils decides whether the notification is the
     * group's summary.
     */
    public boolean isGroupSummary(StatusBarNotification sbn) {
        boolean isSummary = false;

        if(sbn.isGroup()) {
            Notification notification = sbn.getNotification();
            isSummary = GroupUtils.isSummary(notification);
        }

        return isSummary;
    }

    /**
     * Checks run in this order. A WhatsApp call per AppUtils counts only if it uses a media
     * template. A per-package override stored under the package name plus the suffix in
     * DjtWcpWsPImC.oSDZzaiSxgkFCl wins next, even when false. Then come the listed player packages
     * (one by prefix), and last the MediaStyle templates.
     */
    public boolean isMediaNotification(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        String template;
        Bundle extras = sbn.getNotification().extras;
        template = extras.getString(Notification.EXTRA_TEMPLATE);

        if(TextUtils.isEmpty(template)) {
            template = "";
        }

        if(AppUtils.isWhatsAppCall(prefs, sbn)) {
            if(!isMediaStyle(sbn)) {
                return false;
            }
        }

        if(prefs.contains(packageName + DjtWcpWsPImC.oSDZzaiSxgkFCl)) {
            return prefs.getBoolean(packageName + DjtWcpWsPImC.oSDZzaiSxgkFCl, false);
        }

        if(packageName.equals("com.sec.android.app.music") ||
                packageName.equals("com.google.android.music") ||
                packageName.equals("com.maxmpz.audioplayer") ||
                packageName.equals("com.sonyericsson.music") ||
                packageName.equals("com.spotify.music") ||
                packageName.equals("com.lge.music") ||
                packageName.equals("com.android.music") ||
                packageName.equals("com.amazon.mp3") ||
                packageName.equals("com.google.android.apps.youtube.music") ||
                packageName.equals("com.google.android.music") ||
                packageName.equals("tunein.player") ||
                packageName.equals("deezer.android.app") ||
                packageName.contains("com.tbig.") ||
                packageName.contains("com.jrtstudio.AnotherMusicPlayer") ||
                packageName.equals("com.netflix.mediaclient") ||
                packageName.equals("com.htc.music") ||
                template.equals(Notification.MediaStyle.class.getName()) ||
                template.equals(Notification.DecoratedMediaCustomViewStyle.class.getName())) {
            return true;
        }

        return false;
    }

    /**
     * Looks only at the template name, ignoring the package and any per-app overrides.
     */
    public boolean isMediaStyle(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        Bundle extras = sbn.getNotification().extras;
        String template = extras.getString(Notification.EXTRA_TEMPLATE);
        if(TextUtils.isEmpty(template)) {
            template = "";
        }

        if(template.equals(Notification.MediaStyle.class.getName()) ||
                template.equals(Notification.DecoratedMediaCustomViewStyle.class.getName())) {
            return true;
        }

        return false;
    }

    /**
     * Order matters: prefs must exist before loadEnabledPackages and loadContactNames read them,
     * notificationManager before ensurePromoChannel, and audioManager before lastRingerMode is
     * seeded and the ringer receiver registered.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefs.registerOnSharedPreferenceChangeListener(this);

        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SVyLY.HoTvjYLDR);
        // With reference counting off, one release undoes any number of acquires.
        wakeLock.setReferenceCounted(false);

        loadEnabledPackages();
        loadContactNames();
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ensurePromoChannel();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        pickupSensor = sensorManager.getDefaultSensor(25); // pick-up gesture sensor
        tiltSensor = sensorManager.getDefaultSensor(tiltSensorType); // tilt detector sensor
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        motionSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MOTION_DETECT);
        // Identifies this listener to MediaSessionManager.getActiveSessions, which accepts a
        // notification-listener component for access checks.
        componentName = new ComponentName(this, getClass());
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        appContext = this;
        // Both EventReceiver instances share one onReceive and dispatch on the action. This one
        // handles broadcasts sent by the system, so it is registered as exported.
        systemReceiver = new EventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(AppKeys.receiverAction);
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        registerExported(systemReceiver, intentFilter);
        // This receiver carries the app's own actions (sleep alarms, clear, seen, analyze) and is
        // registered as not exported, so only the app's own broadcasts reach it.
        aodReceiver = new EventReceiver();
        IntentFilter aodFilter = new IntentFilter();
        aodFilter.addAction(nightStartAction);
        aodFilter.addAction(nightEndAction);
        aodFilter.addAction(aodTimeoutAction);
        aodFilter.addAction("com.talvovex.dynamicspot.aodallowhide");
        aodFilter.addAction("com.talvovex.dynamicspot.clearnotif");
        aodFilter.addAction("com.talvovex.dynamicspot.seennotif");
        aodFilter.addAction("com.talvovex.dynamicspot.analyze");
        aodFilter.addAction("com.talvovex.dynamicspot.WHATS_NEW_TEST");
        aodFilter.addAction("com.talvovex.dynamicspot");
        registerNotExported(aodReceiver, aodFilter);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addDataScheme("package");
        // Registered exported because package-added broadcasts come from the system; the "package"
        // data scheme is required for those intents to match.
        registerExported(packageAddedReceiver, packageFilter);
        registerNetworkCallback();
        lastRingerMode = audioManager.getRingerMode();
        registerRingerReceiver();
        resetAodState();
        // Registering a null receiver for the sticky battery action only returns the latest
        // battery intent and does not subscribe to later ones.
        registerExported(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Sets the sleep alarms at startup, since they are one-shot and would otherwise only be
        // set when a sleep preference changes.
        scheduleSleepAlarms();
    }

    /**
     * From API 33 the export flag is passed explicitly; older versions use the two-argument
     * overload, which has no flag.
     */
    public Intent registerExported(BroadcastReceiver r, IntentFilter filter) {
        if(Build.VERSION.SDK_INT >= 33) {
            return registerReceiver(r, filter, Context.RECEIVER_EXPORTED);
        }
        return registerReceiver(r, filter);
    }

    public Intent registerNotExported(BroadcastReceiver r, IntentFilter filter) {
        if(Build.VERSION.SDK_INT >= 33) {
            return registerReceiver(r, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return registerReceiver(r, filter);
    }

    /**
     * Runs at most once: "prefPromoNotifShown_4" is set before posting, and the post time is
     * saved. It does nothing when the feature is already on or AppUtils says the user is not
     * eligible. The notification appears 7 s later with id 12345 and is skipped if
     * "prefPromoShown_3" is set by then.
     */
    public void showPromoNotification() {
        if(isFeatureEnabled() || !AppUtils.isPromoEligible(appContext)) {
            return;
        }

        if(!prefs.getBoolean("prefPromoNotifShown_4", false)) {
            prefsEditor.putBoolean("prefPromoNotifShown_4", true);
            prefsEditor.putLong("prefPromoNotifTime", System.currentTimeMillis());
            prefsEditor.apply();
        } else {
            return;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id comes out as "Id_Screenshot_4", the same channel that ensurePromoChannel
                // checks in onCreate.
                String CHANNEL_ID = "Id_Screenshot_" + 4;
                CharSequence description = getString(R.string.offer_channel);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, description, importance);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{0, 500});
                notificationChannel.enableLights(true);
                notificationManager.createNotificationChannel(notificationChannel);

                Intent link = new Intent(appContext, SettingsHome.class);
                link.setPackage(getPackageName());

                ActionBuilder actionBuilder = ActionBuilder.create(appContext);
                actionBuilder.setIntent(link);
                PendingIntent settingsPendingIntent = actionBuilder.build(0, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

                RemoteViews remoteViews = new RemoteViews( appContext.getPackageName(), R.layout.get_offer_notif );
                Notification.Builder builder = new Notification.Builder(appContext, CHANNEL_ID)
                        .setContentTitle(getString(R.string.pref_promo_offer))
                        .setContentText(getString(R.string.pref_promo_free))
                        .setLargeIcon(Icon.createWithResource(appContext, R.drawable.h_11))
                        .setSmallIcon(R.drawable.notific_icon)
                        .setShowWhen(true)
                        .setAutoCancel(true)
                        .addAction(new Notification.Action.Builder(R.drawable.noti_ico,
                                getString(R.string.pref_promo_offer_sum), settingsPendingIntent).build())
                        .setContentIntent(settingsPendingIntent)
                        .setColor(prefs.getInt("prefPopupDefaultColor", getColor(R.color.md_cyan_100)))
                        .setStyle(new Notification.BigTextStyle()
                                .setBigContentTitle(getString(R.string.pref_promo_offer))
                                .bigText(getString(R.string.pref_promo_free)));

                Notification notification = builder.build();

                if(!prefs.getBoolean("prefPromoShown_3", false)) {
                    notificationManager.notify(12345, notification);
                }
            }
        }, 7000);
    }

    /**
     * Unregisters the receivers, the preference listener and the network callback set up in
     * onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(ringerReceiver);
        unregisterReceiver(systemReceiver);
        unregisterReceiver(aodReceiver);
        prefs.unregisterOnSharedPreferenceChangeListener(this);
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }

    /**
     * Saves the Do Not Disturb state as "isIgnoreDND": it is set only while a filter other than
     * ALL is active and "prefIgnoreDnd" is on, and cleared whenever the filter returns to ALL.
     */
    @Override
    public void onInterruptionFilterChanged(int interruptionFilter) {
        if(notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
            if(prefs.getBoolean("prefIgnoreDnd", false)) {
                prefsEditor.putBoolean("isIgnoreDND", true);
            }
        } else {
            prefsEditor.putBoolean("isIgnoreDND", false);
        }

        prefsEditor.apply();
    }

    /**
     * Hands MyApp a ListenerCallback wrapping this service and restarts the 10 s delay before the
     * "what's new" check, so only one check is pending.
     */
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        connected = true;
        MyApp.setListener(new ListenerCallback(this));
        handler.removeCallbacks(pollNotificationsTask);
        handler.postDelayed(pollNotificationsTask, 10000);
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        connected = false;
        // Clears the callback held by MyApp so it no longer points at a disconnected listener.
        MyApp.setListener(null);
    }

    @Override
    public void onNotificationChannelGroupModified(String pkg, UserHandle user, NotificationChannelGroup group, int modificationType) {
        super.onNotificationChannelGroupModified(pkg, user, group, modificationType);
    }

    @Override
    public void onNotificationChannelModified(String pkg, UserHandle user, NotificationChannel channel, int modificationType) {
        super.onNotificationChannelModified(pkg, user, channel, modificationType);
    }

    /**
     * Fills a fresh Ranking for this key from the map; processNotification needs it for the
     * sensitive-content check on API 35.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        Ranking ranking = new Ranking();
        rankingMap.getRanking(sbn.getKey(), ranking);
        processNotification(sbn, ranking);
    }

    @Override
    public void onNotificationRankingUpdate(RankingMap rankingMap) {
        super.onNotificationRankingUpdate(rankingMap);
    }

    /**
     * The live lock is updated before the ignore check, so it still sees every removal.
     * shouldIgnore with isNew false skips the screen, DND, ongoing and WhatsApp checks, so entries
     * queued earlier are still removed after those settings change.
     */
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        updateLiveLock(sbn, true);

        if(shouldIgnore(sbn, false)) {
            return;
        }

        removedPackage = sbn.getPackageName();
        removedKey = sbn.getKey();

        if(removedPackage.equals(lastPostedPackage)) {
            // Clears lastPostedPackage to the value held in chyiEYP.ZETgmfFZQHzz when the removed
            // notification came from that package.
            lastPostedPackage = chyiEYP.ZETgmfFZQHzz;
        }

        dismissAfterRemoval(removedKey);
    }

    /**
     * Reacts only to the keys listed here: app lists reload enabledPackages, contact changes
     * reload contactNames, sleep keys set or cancel the alarms, and turning "prefAodCharging" off
     * clears aodChargingEnabled.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        if(key.equals("prefNotifApps") || key.equals("prefNotifBat")) {
            loadEnabledPackages();
        } else if(key.equals("prefAlwaysOn")) {
            if(!prefs.getBoolean(key, true)) {
                requestRefresh(true, false);
            }
        } else if(key.equals("prefNotifContact")) {
            loadContactNames();
        } else if(key.equals("prefAodPocket")) {
        } else if(key.equals("prefSleepTimes") || key.equals("prefSleepStartHour") || key.equals("prefSleepStartMin") || key.equals("prefSleepEndHour") || key.equals("prefSleepEndMin")) {
            // scheduleSleepAlarms cancels the previous alarms before setting new ones, so repeated
            // edits of the start or end time leave one pair of alarms.
            if(prefs.getBoolean("prefSleepTimes", false)) {
                scheduleSleepAlarms();
            } else {
                cancelSleepAlarms();
            }
        } else if(key.equals("prefSleepTimeout")) {
            if(!prefs.getBoolean("prefSleepTimes", false)) {
                cancelSleepTimeout();
            }
        } else if(key.equals("prefModeTap") || key.equals("prefModeOnNotification") || key.equals("prefModeAlways") || key.equals("prefAlwaysOn")) {
            if(prefs.getBoolean(key, false)) {
                onAodReady();
            }
        } else if(key.equals("prefAodCharging")) {
            if(!prefs.getBoolean("prefAodCharging", false)) {
                aodChargingEnabled = false;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int j) {
        // 1 is START_STICKY, so the system recreates the service after killing it.
        return 1;
    }

    /**
     * Acts only on changes, using networkUp, which starts true. A change from up to down posts the
     * "no internet" entry when the network key is enabled; a change from down to up removes that
     * entry. Repeated reports of the same state change nothing.
     */
    public final void checkNetworkState() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if(networkInfo == null || !networkInfo.isConnected()) {
            if(networkUp) {
                if(enabledPackages.contains(AppUtils.networkKey)) {
                    enqueueNotification(null, null, AppUtils.networkKey, AppUtils.networkKey, System.currentTimeMillis(), " ", " ", "", false, false, "", "", R.drawable.no_connect, false, null, getDrawable(R.drawable.no_connect), null, getString(R.string.pref_no_internet));
                }
            }

            networkUp = false;
        } else {
            if(networkInfo.isConnected()) {
                if(!networkUp) {
                    dismissAfterRemoval(AppUtils.networkKey);
                }

                networkUp = true;
            }
        }
    }

    /**
     * Called for the "analyze" broadcast. It joins a view dump of every active notification from
     * an enabled package, formats the text with TextFormatter and copies it to the clipboard,
     * showing a toast either way.
     */
    public final void copyNotificationsToClipboard() {
        String notificationData = "";

        try {
            StatusBarNotification mStatusBarNotifications[] = getActiveNotifications();
            if(mStatusBarNotifications != null && mStatusBarNotifications.length > 0) {
                for(StatusBarNotification sbn : mStatusBarNotifications) {
                    String packageName = sbn.getPackageName();
                    if(enabledPackages.contains(packageName)) {
                        notificationData += dumpNotificationViews(sbn);
                    }
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        if(!TextUtils.isEmpty(notificationData)) {
            notificationData = TextFormatter.formatForClipboard(notificationData);
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("dynspot", notificationData);
            clipboard.setPrimaryClip(clipData);
            Toast.makeText(appContext, "Notifications copied to clip!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(appContext, "No active notifications found!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns one posted notification into a queue entry. It filters it, extracts title and text
     * (with call-style overrides), timer or progress text, icons and a media controller, handles
     * sensitive content on API 35, and finally calls enqueueNotification.
     */
    public void processNotification(StatusBarNotification sbn, Ranking ranking) {
        if(sbn == null) {
            return;
        }

        String packageName = sbn.getPackageName();
        updateLiveLock(sbn, false);

        // Notifications from "android" and the permission controller never become entries;
        // cancelSystemNotifications decides whether to cancel them.
        if(packageName.equals("android") || packageName.equals("com.google.android.permissioncontroller")) {
            cancelSystemNotifications(sbn);
            return;
        }

        // A notification hidden behind its bubble is handled as a removal, so any entry queued for
        // it earlier is dropped.
        if(isBubbleSuppressed(sbn)) {
            onNotificationRemoved(sbn);
            return;
        }

        if(shouldIgnore(sbn, true)) {
            return;
        }

        prefs.getBoolean(packageName + "_messagingApp", false);
        boolean naviApp = prefs.getBoolean(packageName + "_naviApp", false);
        boolean timerApp = prefs.getBoolean(packageName + "_timerApp", false);
        // Any package whose name contains "incall" counts as a call app even without the
        // "_callApp" flag.
        boolean callApp = prefs.getBoolean(packageName + "_callApp", false) || packageName.contains("incall");
        boolean whatsAppCall = AppUtils.isWhatsAppCall(prefs, sbn);

        // throttle ongoing navigation updates
        if(!sbn.isClearable() && naviApp) {
            // Example: an update 3000 ms after the last accepted one is dropped; one at 5000 ms or
            // later passes and becomes the new reference time.
            if(System.currentTimeMillis() - lastRingTime < 5000) {
                return;
            }
            lastRingTime = System.currentTimeMillis();
        }

        // The title is read first because extractMessageText compares each message sender with it
        // to decide whether to prefix the sender.
        String title = extractTitle(sbn).trim();
        String text = extractMessageText(sbn, title).trim();
        boolean isSilent = !sbn.isClearable();
        Notification notification = sbn.getNotification();
        Bundle extras = sbn.getNotification().extras;
        String template = notification.extras.getString(Notification.EXTRA_TEMPLATE, "");

        // For CallStyle the caller line from AppUtils replaces the title. A custom-view
        // notification with no text gets up to three lines: the title, the text, and a third line
        // appended to the text after a newline.
        if(template.contains("CallStyle")) {
            ArrayList<String> callStrings = AppUtils.extractCallLines(sbn, appContext, prefs);
            if(callStrings.size() > 0) {
                title = callStrings.get(0);
            }
        } else if(TextUtils.isEmpty(text) && template.equals(Notification.DecoratedCustomViewStyle.class.getName())) {
            ArrayList<String> callStrings = AppUtils.extractCallLines(sbn, appContext, prefs);
            if(callStrings.size() > 0) {
                title = callStrings.get(0);
            }
            if(callStrings.size() > 1) {
                text = callStrings.get(1);
            }
            if(callStrings.size() > 2) {
                text += "\n" + callStrings.get(2);
            }
        }

        // isSilent is true for ongoing notifications; extractTimerText keeps a timer for clearable
        // ones only when the package is flagged timer or navigation.
        String timerText = extractTimerText(sbn, isSilent).trim();

        // Media notifications never show timer text, so they are not queued for the one-second
        // timer refresh below.
        if(isMediaNotification(sbn)) {
            timerText = "";
        }

        // Timer and call entries remember their key and start the one-second refresh loop; the
        // remove-then-post keeps only one loop running.
        if(!TextUtils.isEmpty(timerText) && (timerApp || callApp || whatsAppCall)) {
            mediaPackage = sbn.getPackageName();
            mediaKey = sbn.getKey();
            handler.removeCallbacks(mediaRefreshTask);
            handler.postDelayed(mediaRefreshTask, 1000);
        }

        // Progress is shown as a percentage with a maximum of at least 100. Example: progress 37,
        // max 200 gives 37 / 200 * 100 = 18.5, shown as "18%"; a missing max (-1) is raised to
        // 100, so progress 40 shows "40%". The progress value is read under the key held in
        // AQCerZXQ.FeHvDWuzgZvQDW.
        if(AppUtils.hasProgress(sbn) && TextUtils.isEmpty(timerText)) {
            float defProgress = 100f;
            int curProgress = extras.getInt(AQCerZXQ.FeHvDWuzgZvQDW, -1);
            float maxProgress = Math.max(defProgress, extras.getInt(Notification.EXTRA_PROGRESS_MAX, -1));
            String progressString = (int) (curProgress / maxProgress * 100f) + "%";
            timerText = progressString;
        }

        boolean isSummary = isGroupSummary(sbn);
        String groupKey = sbn.getGroupKey();
        int resId = -1;
        String channelId = notification.getChannelId();
        String key = sbn.getKey();
        // Falls back to the current time when the notification's own timestamp is zero or
        // negative.
        long when = System.currentTimeMillis();
        if(notification.when > 0) {
            when = notification.when;
        }
        Drawable smallIcon = null;
        Icon smallIconObject = notification.getSmallIcon();
        if(smallIconObject != null) {
            smallIcon = smallIconObject.loadDrawable(appContext);
        }
        PendingIntent pendingIntent = notification.contentIntent;

        // Only resource icons have an id; getResId throws IllegalStateException for other icon
        // types, which is caught so resId stays -1.
        if(smallIconObject != null) {
            int type = smallIconObject.getType();
            if(type == Icon.TYPE_RESOURCE) {
                try {
                    resId = smallIconObject.getResId();
                } catch(IllegalStateException e) {
                }
            }
        }

        Drawable largeIcon = null;
        Icon largeIconObject = notification.getLargeIcon();

        if(largeIconObject != null) {
            largeIcon = largeIconObject.loadDrawable(appContext);
        }

        // For calls, a contact photo found by the caller's display name wins. Without a photo, the
        // call person's icon is used, or no icon when the person has none.
        if(template.contains("CallStyle")) {
            Bitmap contactPhoto = lookupContactPhoto(title);
            Person person = (Person) notification.extras.getParcelable(Notification.EXTRA_CALL_PERSON);
            if(contactPhoto == null && person != null) {
                largeIconObject = person.getIcon();
                if(largeIconObject != null) {
                    largeIcon = largeIconObject.loadDrawable(appContext);
                } else {
                    largeIcon = null;
                }
            } else if(contactPhoto != null) {
                largeIcon = new BitmapDrawable(getResources(), contactPhoto);
            }
        }

        // Call apps get the contact placeholder when no large icon exists, unless the
        // contactDummyPref preference (default true) is off.
        if(callApp) {
            if(prefs.getBoolean(AppKeys.contactDummyPref, true)) {
                if(largeIcon == null) {
                    largeIcon = getDrawable(R.drawable.contact_dummy);
                }
            }
        }

        // The negated OR means: API 30 or later, no large icon object, and a MessagingStyle
        // template; only then is the sender icon of the newest message used.
        if(!(sdkInt < 30 || largeIconObject != null || !template.equals(Notification.MessagingStyle.class.getName()))) {
            Parcelable mParcels[] = notification.extras.getParcelableArray(Notification.EXTRA_MESSAGES);
            List<Notification.MessagingStyle.Message> mMessages = Notification.MessagingStyle.Message.getMessagesFromBundleArray(mParcels);
            if(mMessages != null && !mMessages.isEmpty()) {
                Notification.MessagingStyle.Message mMessage = mMessages.get(mMessages.size() - 1);
                if(mMessage != null) {
                    Person senderPerson = mMessage.getSenderPerson();
                    if(senderPerson != null) {
                        Icon senderIcon = senderPerson.getIcon();
                        if(senderIcon != null) {
                            largeIcon = senderIcon.loadDrawable(appContext);
                        } else {
                            largeIcon = null;
                        }
                    }
                }
            }
        }

        boolean silent = false;
        // WhatsApp group or silent channels that the user has turned off are still queued, but
        // marked silent.
        if(!isWhatsAppChannelAllowed(sbn)) {
            silent = true;
        }

        // Timer apps always show the timer icon, replacing any icon chosen above.
        if(timerApp) {
            largeIcon = getDrawable(R.drawable.timer_ico);
        }

        // Picks this package's controller: the first one playing wins, and a non-playing one is
        // taken only at list index 0. Example: sessions [other app playing, this app paused] match
        // at index 1, which is not playing and not first, so controllerState is 1 with no
        // controller and the notification is dropped.
        if(isMediaNotification(sbn)) {
            activeController = null;
            List<MediaController> controllers = mediaSessionManager.getActiveSessions(componentName);
            int controllerState = 0;
            for(int i = 0; i < controllers.size(); i++) {
                MediaController mController = controllers.get(i);
                PlaybackState mPlaybackState = null;
                String pStr = "";

                if(mController != null) {
                    pStr = mController.getPackageName();
                    mPlaybackState = mController.getPlaybackState();
                }

                if(mPlaybackState != null && pStr.equals(packageName)) {
                    controllerState = 1;
                    if(mPlaybackState.getState() == PlaybackState.STATE_PLAYING) {
                        activeController = mController;
                        break;
                    } else if(i == 0) {
                        activeController = mController;
                        break;
                    }
                }
            }

            if(controllerState == 1 && activeController == null) {
                return;
            }
        }

        // Cancels a pending post-removal reload so it does not reset the queue right after this
        // entry is added.
        handler.removeCallbacks(reloadTask);

        if(sdkInt >= 35) {
            // Sensitive content is dropped once the hint has been shown ("prefSensiHint_3") and
            // "prefIgnoreSensitive" (default true) is on. Before the hint, title and text are
            // replaced with placeholder strings and the tap intent is removed.
            if(hasSensitiveContent(ranking)) {
                if(prefs.getBoolean("prefSensiHint_3", false)) {
                    if(prefs.getBoolean("prefIgnoreSensitive", true)) {
                        return;
                    }
                } else {
                    title = getString(R.string.pref_notif_sens);
                    text = getString(R.string.pref_notif_sens_noti);
                    SettingsActivity.createIntent(appContext, "notification").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = null;
                }
            }
        }

        // Uses elapsedRealtime, the same clock handleBatteryIntent uses for this field, so the
        // times compare directly.
        lastActivityTime = SystemClock.elapsedRealtime();
        // The controller is passed only for media notifications; postNotificationEntry gives
        // priority 4 to entries that carry one.
        NotificationObserverSpot.this.enqueueNotification(sbn, (isMediaNotification(sbn) ? activeController : null), packageName, key, when, title, text, groupKey, isSummary, sbn.isGroup(), "", channelId, resId, silent, smallIcon, largeIcon, pendingIntent, timerText);
    }

    /**
     * Title sources in order: call person's name, conversation title, big title, plain title. A
     * trailing counter is then stripped, and an empty result becomes the pref_new_message string.
     */
    public String extractTitle(StatusBarNotification mStatusBarNotification) {
        Notification notification = mStatusBarNotification.getNotification();
        Bundle extras = notification.extras;
        if(extras == null) {
            return "";
        }

        CharSequence subText = notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
        CharSequence summaryText = notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
        CharSequence title = notification.extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence bigTitle = notification.extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
        CharSequence bigText = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        CharSequence[] textLines = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        CharSequence conversationTitle = notification.extras.getCharSequence(Notification.EXTRA_CONVERSATION_TITLE);
        Parcelable messages[] = notification.extras.getParcelableArray(qjWTIXkdNBeRfp.JBEpGwazoMwdln);

        String channelId = notification.getChannelId();
        String titleValue = "";
        Person callPerson = (Person) notification.extras.getParcelable(Notification.EXTRA_CALL_PERSON);

        if(callPerson != null && callPerson.getName() != null) {
            titleValue = callPerson.getName().toString();
        } else if(!TextUtils.isEmpty(conversationTitle)) {
            titleValue = conversationTitle.toString();
        } else if(!TextUtils.isEmpty(bigTitle)) {
            titleValue = bigTitle.toString();
        } else if(!TextUtils.isEmpty(title)) {
            titleValue = title.toString();
        }

        // strip a trailing message counter such as " (3)"
        int first_indx = titleValue.lastIndexOf("(");
        int last_indx = titleValue.lastIndexOf(")");
        int l = titleValue.length();

        // Example: "Family (3)" has "(" at 7 and ")" at 9, the last index; index 8 is a digit, so
        // substring(0, 6) gives "Family" without the space. Requiring "(" not at index 0 keeps a
        // title like "(3)" from reaching substring(0, -1).
        if(first_indx != -1 && last_indx != -1 && last_indx == l - 1 && first_indx != 0 && first_indx < last_indx) {
            int value = first_indx + 1;
            if(Character.isDigit(titleValue.charAt(value))) {
                titleValue = titleValue.substring(0, first_indx - 1);
            }
        }

        if(TextUtils.isEmpty(titleValue)) {
            titleValue = getString(R.string.pref_new_message);
        }

        return titleValue;
    }

    /**
     * Returns the timer text from AppUtils only for ongoing notifications or packages flagged
     * timer or navigation; in every other case it returns "".
     */
    public String extractTimerText(StatusBarNotification mStatusBarNotification, boolean isSilent) {
        String pkg = mStatusBarNotification.getPackageName();
        boolean timerApp = prefs.getBoolean(pkg + "_timerApp", false);
        boolean naviApp = prefs.getBoolean(pkg + "_naviApp", false);

        String mTimer = AppUtils.extractTimerValue(mStatusBarNotification, appContext, prefs);

        if(!isSilent && !timerApp && !naviApp) {
            mTimer = "";
        }

        // Turns a null from AppUtils into "", so the caller's trim() is safe.
        if(TextUtils.isEmpty(mTimer)) {
            mTimer = "";
        }

        return mTimer;
    }

    /**
     * InboxStyle uses the last line (the first for com.sofascore.results) or "" without lines.
     * MessagingStyle joins formatted messages with newlines, oldest first when "prefMessageOrder"
     * is true and newest first otherwise, falling back to EXTRA_TEXT. Other templates prefer big
     * text over plain text.
     */
    public String extractMessageText(StatusBarNotification mStatusBarNotification, String titleValue) {
        String packageName = mStatusBarNotification.getPackageName();
        Notification notification = mStatusBarNotification.getNotification();

        if(notification.extras == null) {
            return "";
        }

        CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
        CharSequence subText = notification.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
        CharSequence bigText = notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        CharSequence textLines[] = notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        String finalText = "";
        // Messages are read under the AppKeys.messagesExtra key, and each element is cast to a
        // Bundle for formatMessageLine.
        Parcelable messages[] = notification.extras.getParcelableArray(AppKeys.messagesExtra);
        String template = notification.extras.getString(Notification.EXTRA_TEMPLATE, "");
        if(TextUtils.isEmpty(template)) {
            template = "";
        }

        boolean msgOrderState = prefs.getBoolean("prefMessageOrder", false);

        if(template.equals(Notification.InboxStyle.class.getName())) {
            if(textLines != null && textLines.length > 0) {
                text = textLines[textLines.length - 1];
                if(!TextUtils.isEmpty(packageName)) {
                    if(packageName.equals("com.sofascore.results")) {
                        text = textLines[0];
                    }
                }
            } else {
                text = "";
            }
        } else if(template.equals(Notification.MessagingStyle.class.getName())) {
            if(messages != null) {
                if(msgOrderState) {
                    for(int i = 0; i < messages.length; i++) {
                        String msg = formatMessageLine((Bundle) messages[i], titleValue);
                        if(!finalText.equals("")) {
                            finalText += "\n" + msg;
                        } else {
                            finalText += msg;
                        }
                    }
                } else {
                    for(int i = messages.length - 1; i >= 0; i--) {
                        String msg = formatMessageLine((Bundle) messages[i], titleValue);
                        if(!finalText.equals("")) {
                            finalText += "\n" + msg;
                        } else {
                            finalText += msg;
                        }
                    }
                }
            }

            if(TextUtils.isEmpty(finalText)) {
                if(!TextUtils.isEmpty(text)) {
                    finalText = text.toString();
                }
            }

            text = finalText;
        } else if(!TextUtils.isEmpty(bigText)) {
            text = bigText;
        }

        // A missing EXTRA_TEXT with no other source ends up as finalText, which is "", so
        // toString() below does not hit null.
        if(text == null) {
            text = finalText;
        }

        return text.toString();
    }

    /**
     * Returns false for a WhatsApp group channel when the preference keyed by
     * DjtWcpWsPImC.AUbODSxAHGWg is false, or for a silent channel when
     * "prefChannelSilent_com.whatsapp" is false; every other notification passes.
     */
    public boolean isWhatsAppChannelAllowed(StatusBarNotification sbn) {
        boolean emptyState = true;
        String packageName = sbn.getPackageName();
        String channel = sbn.getNotification().getChannelId();

        if(packageName.equals("com.whatsapp")) {
            if(!prefs.getBoolean(DjtWcpWsPImC.AUbODSxAHGWg, true) && channel.contains("group")) {
                return false;
            }
            if(!prefs.getBoolean("prefChannelSilent_com.whatsapp", true) && channel.contains("silent")) {
                return false;
            }
        }

        return emptyState;
    }

    /**
     * Matches ongoing WhatsApp notifications whose channel id does not contain "voip";
     * shouldIgnore drops new ones that match.
     */
    public boolean isWhatsAppCall(StatusBarNotification sbn) {
        String packageName = sbn.getPackageName();
        String channel = sbn.getNotification().getChannelId();

        if(packageName.equals("com.whatsapp") && !sbn.isClearable() && !channel.contains("voip")) {
            return true;
        }

        return false;
    }

    /**
     * Codes for the live lock: 0 none, 1 media, 2 timer, 3 progress, 4 navigation. Checks run in
     * that order, so a package flagged both timer and navigation gives 2. Disabled packages, group
     * summaries and calls always give 0.
     */
    public int classifyNotification(StatusBarNotification sbn) {
        if(sbn == null || sbn.getPackageName() == null || sbn.getNotification() == null || sbn.getNotification().extras == null) {
            return 0;
        }

        String pkg = sbn.getPackageName();
        if(enabledPackages == null || !enabledPackages.contains(pkg)) {
            return 0;
        }

        if(isGroupSummary(sbn)) {
            return 0;
        }

        if(isCallNotification(sbn) || pkg.contains("incall")) {
            return 0;
        }

        if(isMediaNotification(sbn)) {
            return 1;
        } else if(!sbn.isClearable()) {
            if(prefs.getBoolean(pkg + "_timerApp", false)) {
                return 2;
            } else if(AppUtils.isProgressApp(prefs, pkg)) {
                return 3;
            } else if(prefs.getBoolean(pkg + "_naviApp", false)) {
                return 4;
            }
        }

        return 0;
    }

    public void resetSensor(Sensor s) {
    }

    /**
     * Checks run in order. The screen-off, DND, ongoing and WhatsApp checks apply only to new
     * notifications. Self-sent messages are always ignored. "incall" packages pass when a call app
     * is enabled, and anything else must be in enabledPackages.
     */
    public boolean shouldIgnore(StatusBarNotification mStatusBarNotification, boolean isNew) {
        if(mStatusBarNotification == null) {
            return true;
        }

        String pkg = mStatusBarNotification.getPackageName();
        Notification notification = mStatusBarNotification.getNotification();
        int flags = notification.flags;

        if(pkg == null) {
            return true;
        }

        boolean condition = isNew && prefs.getBoolean("prefIgnoreLocked", true) && !screenOn;

        if(condition) {
            return true;
        }

        condition = isNew && prefs.getBoolean("prefIgnoreDnd", false);
        if(condition && notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
            return true;
        }

        condition = isNew && !mStatusBarNotification.isClearable();
        // An ongoing notification is dropped only if it fits none of the allowed kinds: progress,
        // call, media, navigation, timer, progress app or messaging app.
        if(condition && prefs.getBoolean("prefIgnoreOngoing", true) && !AppUtils.hasProgress(mStatusBarNotification) && !isCallNotification(mStatusBarNotification) && !isMediaNotification(mStatusBarNotification) && !prefs.getBoolean(pkg + "_naviApp", false) && !prefs.getBoolean(pkg + "_timerApp", false) && !AppUtils.isProgressApp(prefs, pkg) && !prefs.getBoolean(pkg + "_messagingApp", false)) {
            return true;
        }

        if(isNew && isWhatsAppCall(mStatusBarNotification)) {
            return true;
        }

        if(isSelfMessage(mStatusBarNotification)) {
            return true;
        }

        if(hasCallApp && pkg.contains("incall")) {
            return false;
        }

        if(!enabledPackages.contains(pkg)) {
            return true;
        }

        return false;
    }

    /**
     * Handles MessagingStyle notifications with two or more messages. An equal sender pair returns
     * false; the first differing pair decides by the newest message. It returns true when that
     * message has no sender, or when its lowercased sender equals the user's name from
     * "android.messagingUser" or EXTRA_SELF_DISPLAY_NAME. Example: senders "Ann", "Bob", newest
     * "Me" with self "me" gives true.
     */
    public boolean isSelfMessage(StatusBarNotification mStatusBarNotification) {
        Notification n = mStatusBarNotification.getNotification();
        Parcelable messages[] = n.extras.getParcelableArray(Notification.EXTRA_MESSAGES);

        String template = n.extras.getString(Notification.EXTRA_TEMPLATE, "");
        if(TextUtils.isEmpty(template)) {
            template = "";
        }

        if(messages != null && messages.length > 1 && template.equals(Notification.MessagingStyle.class.getName())) {
            Person senderCompare = null;
            CharSequence uSenderCompare = null;
            for(int i = 0; i < messages.length; i++) {
                Bundle mCurrent = (Bundle) messages[i];
                Person senderCurrent = mCurrent.getParcelable("sender_person");
                CharSequence uSenderCurrent = mCurrent.getCharSequence("sender");

                if(uSenderCompare != null && uSenderCurrent != null) {
                    if(uSenderCompare.equals(uSenderCurrent)) {
                        return false;
                    }
                } else if(senderCompare != null && senderCurrent != null) {
                    if(senderCompare.equals(senderCurrent)) {
                        return false;
                    }
                } else {
                    senderCompare = senderCurrent;
                    uSenderCompare = uSenderCurrent;
                    continue;
                }

                // first pair of differing senders: decide by the sender of the last message
                Bundle mBundle = (Bundle) messages[messages.length - 1];
                Person senderLast = mBundle.getParcelable("sender_person");
                CharSequence uSenderLast = mBundle.getCharSequence("sender");

                String senderName;
                if(senderLast != null && senderLast.getName() != null) {
                    senderName = senderLast.getName().toString().toLowerCase();
                } else if(uSenderLast != null) {
                    senderName = uSenderLast.toString().toLowerCase();
                } else {
                    return true;
                }

                String selfName = "";
                Person messagingUser = n.extras.getParcelable("android.messagingUser");
                CharSequence nameDisplay = n.extras.getCharSequence(Notification.EXTRA_SELF_DISPLAY_NAME);
                if(messagingUser != null) {
                    selfName = messagingUser.getName().toString().toLowerCase();
                } else if(nameDisplay != null) {
                    selfName = nameDisplay.toString().toLowerCase();
                }

                return senderName.equals(selfName);
            }
        }

        return false;
    }

    /**
     * Applies only while the keyguard is unlocked. A stored "prefIgnoreUnlocked_<pkg>" value
     * overrides the global "prefIgnoreUnlocked" even when false. Example: global true with
     * per-package false stored gives false.
     */
    public boolean isIgnoredWhileUnlocked(String pkgName) {
        if(!keyguardManager.isKeyguardLocked()) {
            String key = "prefIgnoreUnlocked";
            if(prefs.contains(key + "_" + pkgName)) {
                if(prefs.getBoolean(key + "_" + pkgName, false)) {
                    return true;
                }
            } else if(prefs.getBoolean(key, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when the channel already exists and keeps its importance, so a missing channel is
     * left for showPromoNotification to create.
     */
    public void ensurePromoChannel() {
        try {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("Id_Screenshot_4");
            if(notificationChannel != null) {
                CharSequence description = getString(R.string.offer_channel);
                // recreate the channel when its localized name changed
                if(!description.toString().contentEquals(notificationChannel.getName())) {
                    notificationManager.createNotificationChannel(new NotificationChannel("Id_Screenshot_4", description, notificationChannel.getImportance()));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "none", the default, and an empty string both give an empty list; otherwise each
     * "|"-separated name is trimmed.
     */
    public final void loadContactNames() {
        contactNames = new ArrayList<>();
        String contactString = prefs.getString("prefNotifContact", "none");
        if(!contactString.equals("none") && !TextUtils.isEmpty(contactString)) {
            for(String contact : contactString.split("\\|")) {
                contactNames.add(contact.trim());
            }
        }
    }

    /**
     * Battery keys found in "prefNotifApps" are skipped there and taken only from "prefNotifBat".
     * Splitting an empty string yields one "" element, which is added as well. The app's own
     * package is always added, so its "what's new" entries pass shouldIgnore.
     */
    public final void loadEnabledPackages() {
        hasCallApp = false;
        enabledPackages = new ArrayList<String>();

        String strNotificationApps = prefs.getString("prefNotifApps", "");
        for(String pkg : strNotificationApps.split("\\|")) {
            boolean condition = pkg.equals(AppUtils.chargingKey) || pkg.equals(AppUtils.fullKey) || pkg.equals(AppUtils.lowBatteryKey);
            if(!condition) {
                if(prefs.getBoolean(pkg + "_callApp", false)) {
                    hasCallApp = true;
                }
                enabledPackages.add(pkg);
            }
        }

        String strBatApps = prefs.getString("prefNotifBat", "");
        for(String pkg : strBatApps.split("\\|")) {
            enabledPackages.add(pkg);
        }

        enabledPackages.add(getPackageName());
        // With no battery key enabled, the alert state goes back to 0 so a later re-enable can
        // post again.
        if(!enabledPackages.contains(AppUtils.chargingKey) && !enabledPackages.contains(AppUtils.fullKey) && !enabledPackages.contains(AppUtils.lowBatteryKey)) {
            batteryAlertState = 0;
        }
    }

    /**
     * Removes every battery entry except the one matching batteryAlertState (1 charging, 2 full, 3
     * low); state 0 removes all three. It then refreshes the same way reloadTask does.
     */
    public void clearBatteryAlerts() {
        if(batteryAlertState != 1) {
            removeEntriesByPackage(AppUtils.chargingKey);
        }

        if(batteryAlertState != 2) {
            removeEntriesByPackage(AppUtils.fullKey);
        }

        if(batteryAlertState != 3) {
            removeEntriesByPackage(AppUtils.lowBatteryKey);
        }

        if(MyApp.popupQueue.size() < 1) {
            resetAodState();
            requestRefresh(false, true);
        } else {
            aodActive = false;
            scheduleQueueReload();
        }
    }

    /**
     * The ringer receiver reads the current mode from AudioManager instead of the intent. It posts
     * only when the matching pseudo key is enabled and the mode differs from the last one, and it
     * always saves the new mode.
     */
    public void registerRingerReceiver() {
        ringerReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int ringerMode = audioManager.getRingerMode();
                if(ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    if(enabledPackages.contains(AppUtils.silentKey) && lastRingerMode != ringerMode) {
                        String str = getString(R.string.pref_channel_silent);
                        enqueueNotification(null, null, AppUtils.silentKey, AppUtils.silentKey, System.currentTimeMillis(), " ", " ", "", false, false, "", "", R.drawable.ringer_silent, false, null, getDrawable(R.drawable.ringer_silent), null, str);
                    }
                } else if(ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    if(enabledPackages.contains(AppUtils.vibrateKey) && lastRingerMode != ringerMode) {
                        String str = getString(R.string.pref_channel_vibrate);
                        enqueueNotification(null, null, AppUtils.vibrateKey, AppUtils.vibrateKey, System.currentTimeMillis(), " ", " ", "", false, false, "", "", R.drawable.ringer_vibrate, false, null, getDrawable(R.drawable.ringer_vibrate), null, str);
                    }
                } else if(ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    if(enabledPackages.contains(AppUtils.soundKey) && lastRingerMode != ringerMode) {
                        String str = getString(R.string.pref_channel_sound);
                        enqueueNotification(null, null, AppUtils.soundKey, AppUtils.soundKey, System.currentTimeMillis(), " ", " ", "", false, false, "", "", R.drawable.ringer_sound, false, null, getDrawable(R.drawable.ringer_sound), null, str);
                    }
                }
                lastRingerMode = ringerMode;
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.RINGER_MODE_CHANGED");

        registerExported(ringerReceiver, intentFilter);
    }

    /**
     * Removes both pending sleep reset tasks and, if set, the timeout alarm.
     */
    public void cancelSleepTimeout() {
        handler.removeCallbacks(sleepResetTask);
        handler.removeCallbacks(sleepResetTaskNoFlag);

        if(timeoutIntent != null) {
            alarmManager.cancel(timeoutIntent);
        }
    }

    /**
     * Sets today's start and end times, moving either to tomorrow when it has already passed.
     * Example: at 23:30 with start 22:00 and end 07:00, both alarms fire tomorrow. Request codes
     * 100 and 200 keep the two PendingIntents separate, and setPackage lets the broadcast reach
     * the non-exported aodReceiver.
     */
    public void scheduleSleepAlarms() {
        cancelSleepAlarms();

        if(!prefs.getBoolean("prefSleepTimes", false)) {
            return;
        }

        int startHour = prefs.getInt("prefSleepStartHour", 0);
        int startMin = prefs.getInt("prefSleepStartMin", 0);
        int endHour = prefs.getInt("prefSleepEndHour", 0);
        int endMin = prefs.getInt("prefSleepEndMin", 0);

        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, startHour);
        startCal.set(Calendar.MINUTE, startMin);

        Calendar endCal = Calendar.getInstance();
        endCal.set(Calendar.HOUR_OF_DAY, endHour);
        endCal.set(Calendar.MINUTE, endMin);

        Calendar now = Calendar.getInstance();
        if(now.after(startCal)) {
            startCal.add(Calendar.DAY_OF_YEAR, 1);
        }
        if(now.after(endCal)) {
            endCal.add(Calendar.DAY_OF_YEAR, 1);
        }

        Intent startIntent = new Intent();
        startIntent.setPackage(getPackageName());
        startIntent.setAction(nightStartAction);
        sleepStartIntent = PendingIntent.getBroadcast(this, 100, startIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, startCal.getTimeInMillis(), sleepStartIntent);

        Intent endIntent = new Intent();
        endIntent.setPackage(getPackageName());
        endIntent.setAction(nightEndAction);
        sleepEndIntent = PendingIntent.getBroadcast(this, 200, endIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, endCal.getTimeInMillis(), sleepEndIntent);
    }

    /**
     * A RuntimeException from registration is logged, and the service then runs without network
     * entries.
     */
    public void registerNetworkCallback() {
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        } catch(RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void cancelSleepAlarms() {
        if(sleepStartIntent != null) {
            alarmManager.cancel(sleepStartIntent);
        }

        if(sleepEndIntent != null) {
            alarmManager.cancel(sleepEndIntent);
        }
    }

    /**
     * Restores the idle state: aodActive true and both timer marks zeroed.
     */
    public void resetAodState() {
        aodActive = true;
        timerStartMs = 0;
        timerEndMs = 0;
    }

    /**
     * On the system channel whose id is built from AppUtils.channelPrefix, VsajLp.WCgbLnoMRHqsqSC
     * and AppUtils.channelSuffix, it cancels notifications whose big text, text or title contains
     * a marker. It also cancels notifications on channels naming both "AlertWindowNotification"
     * and "com.talvovex.", and every permission-controller notification.
     */
    public void cancelSystemNotifications(StatusBarNotification mStatusBarNotification) {
        if(mStatusBarNotification.getNotification() != null) {
            Notification mNotification = mStatusBarNotification.getNotification();
            String channelId = mNotification.getChannelId();

            if(channelId.equals(AppUtils.channelPrefix + VsajLp.WCgbLnoMRHqsqSC + AppUtils.channelSuffix)) {
                Bundle extras = mNotification.extras;
                if(extras == null) {
                    return;
                }
                CharSequence title = mNotification.extras.getCharSequence(Notification.EXTRA_TITLE);
                CharSequence text = mNotification.extras.getCharSequence(Notification.EXTRA_TEXT);
                CharSequence bigText = mNotification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT);

                if(!TextUtils.isEmpty(bigText) && containsAodMarker(bigText.toString())) {
                    cancelNotification(mStatusBarNotification.getKey());
                    return;
                } else if(!TextUtils.isEmpty(text) && containsAodMarker(text.toString())) {
                    cancelNotification(mStatusBarNotification.getKey());
                    return;
                } else if(!TextUtils.isEmpty(title) && containsAodMarker(title.toString())) {
                    cancelNotification(mStatusBarNotification.getKey());
                    return;
                }
            } else if(channelId.contains("AlertWindowNotification") && channelId.contains("com.talvovex.")) {
                cancelNotification(mStatusBarNotification.getKey());
                return;
            } else if(mStatusBarNotification.getPackageName().equals("com.google.android.permissioncontroller")) {
                cancelNotification(mStatusBarNotification.getKey());
            }
        }
    }

    /**
     * Matches "odNotify" or "ynamicSpot", with or without a zero-width space after "ynamic";
     * leaving out the first letter lets both capitalizations match.
     */
    public boolean containsAodMarker(String s) {
        return s.contains("odNotify") || s.contains("ynamic\u200bSpot") || s.contains("ynamicSpot");
    }

    /**
     * Calls Ranking.hasSensitiveContent through reflection on API 35 and later and returns false
     * below that. Reflection failures are rethrown as RuntimeException.
     */
    public boolean hasSensitiveContent(Ranking ranking) {
        if(sdkInt >= 35) {
            try {
                Class cls = NotificationListenerService.Ranking.class;
                Method m = cls.getDeclaredMethod("hasSensitiveContent");
                m.setAccessible(true);
                return (boolean) m.invoke(ranking);
            } catch(NoSuchMethodException nsme) {
                throw new RuntimeException(nsme);
            } catch(InvocationTargetException ite) {
                throw new RuntimeException(ite);
            } catch(IllegalAccessException iae) {
                throw new RuntimeException(iae);
            }
        }
        return false;
    }

    /**
     * Only when "prefLiveLock" is on. Notifications classified 0 are skipped, and any exception
     * from classifying or from MyApp is swallowed.
     */
    public void updateLiveLock(StatusBarNotification sbn, boolean remove) {
        if(prefs.getBoolean("prefLiveLock", false)) {
            try {
                if(classifyNotification(sbn) == 0) {
                    return;
                }

                MyApp.updateLiveLock(sbn.getKey(), remove);
            } catch(Exception e) {
            }
        }
    }

    /**
     * Handles the "seennotif" broadcast: drops the entry from the queue without cancelling the
     * system notification, then refreshes like reloadTask.
     */
    public void dismissSeenNotification(String key) {
        removeEntriesByKey(key);
        if(MyApp.popupQueue.size() < 1) {
            resetAodState();
            requestRefresh(false, true);
        } else {
            aodActive = false;
            scheduleQueueReload();
        }
    }

    /**
     * The "what's new" key exists only in the queue, so it is removed locally. For other keys the
     * notification is cancelled, along with the group summary once fewer than two children remain.
     */
    public void clearNotificationGroup(String packageName, String key, String groupKey, boolean summary, boolean group) {
        if("com.talvovex.dynamicspot.whatsnew".equals(key)) {
            removeEntriesByKey(key);
            return;
        }

        String keyCancel = "";
        int groupCount = 0;

        if(group && !summary) {
            try {
                StatusBarNotification mStatusBarNotifications[] = getActiveNotifications();
                if(mStatusBarNotifications != null && mStatusBarNotifications.length > 0) {
                    for(StatusBarNotification sbn : mStatusBarNotifications) {
                        boolean isSummary = isGroupSummary(sbn);
                        String currentGroupKey = sbn.getGroupKey();
                        String notificationPackage = sbn.getPackageName();
                        String currentKey = sbn.getKey();
                        if(packageName.equals(notificationPackage) && groupKey.equals(currentGroupKey) && isSummary) {
                            keyCancel = currentKey;
                        } else if(packageName.equals(notificationPackage) && groupKey.equals(currentGroupKey) && !isSummary) {
                            groupCount++;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        // cancel the group summary too when this is the last child
        if(groupCount < 2) {
            cancelNotification(keyCancel);
        }
        cancelNotification(key);
    }

    /**
     * Scans from the end and stops at the first entry with this key.
     */
    public boolean hasEntryForKey(String key) {
        for(int i = MyApp.popupQueue.size() - 1; i >= 0; i--) {
            if(((AppUtils.AppInfo) MyApp.popupQueue.get(i)).key.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the key is not queued. Otherwise it removes the entry and reloads 200 ms
     * later, with the remove-then-post folding quick removals into one reload.
     */
    public void dismissAfterRemoval(String key) {
        if(!hasEntryForKey(key)) {
            return;
        }

        removeEntriesByKey(key);
        handler.removeCallbacks(reloadTask);
        handler.postDelayed(reloadTask, 200);
    }

    /**
     * The remove loops walk backwards so removing index i does not shift entries that have not
     * been visited yet. This one drops every call entry.
     */
    public void removeStaleEntries() {
        for(int i = MyApp.popupQueue.size() - 1; i >= 0; i--) {
            if(AppUtils.isCallKey(((AppUtils.AppInfo) MyApp.popupQueue.get(i)).key)) {
                MyApp.popupQueue.remove(i);
            }
        }
    }

    /**
     * Leaves at most the incoming media entry, since postNotificationEntry calls this before
     * adding a new one with a controller.
     */
    public void removeControllerEntries() {
        for(int i = MyApp.popupQueue.size() - 1; i >= 0; i--) {
            if(((AppUtils.AppInfo) MyApp.popupQueue.get(i)).mediaController != null) {
                MyApp.popupQueue.remove(i);
            }
        }
    }

    public void removeEntriesByPackage(String packageName) {
        for(int i = MyApp.popupQueue.size() - 1; i >= 0; i--) {
            if(((AppUtils.AppInfo) MyApp.popupQueue.get(i)).packageName.equals(packageName)) {
                MyApp.popupQueue.remove(i);
            }
        }
    }

    public void removeEntriesByKey(String key) {
        for(int i = MyApp.popupQueue.size() - 1; i >= 0; i--) {
            if(((AppUtils.AppInfo) MyApp.popupQueue.get(i)).key.equals(key)) {
                MyApp.popupQueue.remove(i);
            }
        }
    }

    /**
     * Both flags are ignored; every call ends in MyApp.requestRefresh.
     */
    public void requestRefresh(boolean aod, boolean fullRestore) {
        refreshAppState();
    }

    /**
     * Tells listeners about the updated list after 50 ms; these posts are not removed first, so
     * quick calls each deliver one update.
     */
    public void scheduleQueueReload() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MyApp.notifyListUpdated(MyApp.popupQueue);
            }
        }, 50);
    }

    /**
     * Puts the three motion thresholds back to their starting values.
     */
    public void resetSensorThresholds() {
        thresholdY = 1000;
        thresholdZ = 10000;
        thresholdX = 1000;
    }

    /**
     * Rebuilds the notification's views with recoverBuilder, preferring the big view, and inflates
     * them with the posting package's context and resources. It returns a header line plus one
     * line per visible non-group view whose id resolves to a resource name.
     */
    public String dumpNotificationViews(StatusBarNotification mStatusBarNotification) {
        ArrayList<String> res = new ArrayList<>();

        Notification notification = mStatusBarNotification.getNotification();
        Notification.Builder b = Notification.Builder.recoverBuilder(appContext, notification);
        Resources mRes = null;

        RemoteViews content = null, big = null;
        try {
            content = b.createContentView();
            big = b.createBigContentView();
        } catch(Exception e) {
        }

        if(big == null) {
            if(content == null) {
                return "";
            } else {
                big = content;
            }
        }

        String pkg = mStatusBarNotification.getPackageName();
        FrameLayout parent = new FrameLayout(appContext);
        Context remoteContext = appContext;

        try {
            remoteContext = remoteContext.createPackageContext(pkg, Context.CONTEXT_RESTRICTED);
        } catch(PackageManager.NameNotFoundException e) {
        }

        if(remoteContext == null) remoteContext = appContext;

        LayoutInflater inflater = (LayoutInflater) remoteContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        try {
            // Inflation and reapply failures are swallowed, so the walk below may see only the
            // empty FrameLayout.
            parent = (FrameLayout) inflater.inflate(big.getLayoutId(), parent);
            big.reapply(remoteContext, parent);
        } catch(Exception e) {
        }

        try {
            mRes = appContext.getPackageManager().getResourcesForApplication(mStatusBarNotification.getPackageName());
        } catch(Exception e) {
        }

        ArrayList<String> strings = new ArrayList<>();
        List<View> mQueue = new ArrayList<>();
        mQueue.add(parent);
        String text = "\n\n--------------------------------------\n";
        text += "pkg: " + pkg + " - template: " + (mStatusBarNotification.getNotification().extras != null ? mStatusBarNotification.getNotification().extras.getString(Notification.EXTRA_TEMPLATE, "") : "none") + "\n\n";
        text += mStatusBarNotification.toString() + "\n\n";

        // depth-first walk over the inflated notification layout
        while(!mQueue.isEmpty()) {
            View remoteView = mQueue.remove(0);

            if(mRes != null) {
                try {
                    String resourceName = mRes.getResourceName(remoteView.getId());
                    if(remoteView.getVisibility() == View.VISIBLE && !(remoteView instanceof ViewGroup)) {
                        text += "CLASS: " + remoteView.getClass().getName() + " - ID: " + resourceName + (remoteView instanceof TextView ? " - TEXT: " + truncateText(((TextView) remoteView).getText()) : "") + "\n";
                    }
                } catch(Exception e) {
                }
            }

            if(remoteView instanceof ViewGroup) {
                ViewGroup wam = (ViewGroup) remoteView;
                for(int i = 0, l = wam.getChildCount(); i < l; i++) {
                    // Children are inserted at the front, so the walk is depth-first and visits
                    // siblings from last to first.
                    mQueue.add(0, wam.getChildAt(i));
                }
            }
        }

        return text;
    }

    /**
     * Example: a 40-character text becomes its first 29 characters plus "...", 32 in all; texts of
     * 30 or fewer characters are unchanged.
     */
    public String truncateText(CharSequence charSequence) {
        String mResponse = charSequence.toString();
        if(charSequence.length() > 30) {
            mResponse = charSequence.toString().substring(0, 29) + "...";
        }
        return mResponse;
    }

    /**
     * Runs from the one-second loop. While held it only reschedules. Otherwise it fetches the
     * stored notification, re-sorts, and forwards it to MyApp when that entry is first, or second
     * behind a fixed entry, then reschedules. Without such an entry it stops the loop and clears
     * the key.
     */
    public void updateMediaNotification() {
        boolean haveMedia = false;
        if(holdPopup) {
            handler.removeCallbacks(mediaRefreshTask);
            handler.postDelayed(mediaRefreshTask, 1000);
            return;
        }

        try {
            StatusBarNotification mStatusBarNotifications[] = getActiveNotifications(new String[]{mediaKey});
            sortPopupQueue();
            // && binds tighter than ||, so the condition has two alternatives: the media entry is
            // at index 0, or index 0 is fixed and the media entry is at index 1.
            if(mStatusBarNotifications != null && mStatusBarNotifications.length > 0 && MyApp.popupQueue != null && MyApp.popupQueue.size() > 0 && ((AppUtils.AppInfo) MyApp.popupQueue.get(0)).key.equals(mediaKey) || mStatusBarNotifications != null && mStatusBarNotifications.length > 0 && MyApp.popupQueue != null && MyApp.popupQueue.size() > 1 && ((AppUtils.AppInfo) MyApp.popupQueue.get(0)).fixed && ((AppUtils.AppInfo) MyApp.popupQueue.get(1)).key.equals(mediaKey)) {
                StatusBarNotification sbn = mStatusBarNotifications[0];
                MyApp.notifyNotificationPosted(MyApp.popupQueue, sbn);
                haveMedia = true;
                handler.removeCallbacks(mediaRefreshTask);
                handler.postDelayed(mediaRefreshTask, 1000);
            }

            if(!haveMedia) {
                handler.removeCallbacks(mediaRefreshTask);
                mediaKey = "";
                mediaPackage = "";
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collections.sort is stable, so entries of equal priority keep their newest-first order from
     * insertion.
     */
    public void sortPopupQueue() {
        Collections.sort((List) MyApp.popupQueue, new PriorityComparator());
    }

    /**
     * Calls BluetoothDevice.getBatteryLevel through reflection and returns -1 when the device is
     * null or the call fails.
     */
    public int getDeviceBatteryLevel(BluetoothDevice device) {
        int percentage = -1;

        if(device != null) {
            try {
                Method method = BluetoothDevice.class.getDeclaredMethod("getBatteryLevel");
                method.setAccessible(true);
                percentage = (int) method.invoke(device);
            } catch(NoSuchMethodException e) {
            } catch(IllegalAccessException e) {
            } catch(InvocationTargetException e) {
            }
        }

        return percentage;
    }

    /**
     * Matches the display name exactly and uses only the first row's photo; it returns null when
     * nothing matches, no photo is set or loading fails.
     */
    public Bitmap lookupContactPhoto(String name) {
        Bitmap contactPhoto = null;
        ContentResolver contentResolver = getContentResolver();

        try {
            Cursor c = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_URI}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + "=?", new String[]{name}, null);

            if(c != null && c.moveToFirst()) {
                c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int cphotoindex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);
                String photoUri = c.getString(cphotoindex);
                if(photoUri != null) {
                    contactPhoto = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(photoUri));
                }
            }

            if(c != null) {
                c.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return contactPhoto;
    }

    public void refreshAppState() {
        MyApp.requestRefresh();
    }

    /**
     * Does nothing unless "prefAlwaysOn" is set; all three arguments are ignored.
     */
    public void refreshAlwaysOn(boolean loadAOD, boolean superTimeout, boolean playSound) {
        if(!prefs.getBoolean("prefAlwaysOn", false)) {
            return;
        }

        scheduleMediaRefresh();
    }

    /**
     * A delay of 0 still runs the task after the current handler message finishes, and removing it
     * first keeps only one pending.
     */
    public void scheduleMediaRefresh() {
        handler.removeCallbacks(reloadMediaTask);
        handler.postDelayed(reloadMediaTask, 0);
    }

    public void onAodReady() {
    }

    /**
     * One receiver class for both registrations. Battery and power actions go to
     * handleBatteryIntent, screen events set screenOn and clear the hold, and app actions route to
     * the clear, seen and analyze handlers. Headset connects start btConnectTimer.
     */
    public class EventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }

            if(intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                handleBatteryIntent(intent);
                return;
            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                screenOn = false;
                holdPopup = false;
            } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                screenOn = true;
                holdPopup = false;
            } else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                // Unlocking counts as screen on, may show the promo notification, and restarts the
                // 10 s delay before the "what's new" check.
                screenOn = true;
                showPromoNotification();
                handler.removeCallbacks(pollNotificationsTask);
                handler.postDelayed(pollNotificationsTask, 10000);
                return;
            } else if(intent.getAction().equals("com.talvovex.dynamicspot.clearnotif")) {
                String key = intent.getStringExtra("key");
                String packageName = intent.getStringExtra("pkg");
                String groupKey = intent.getStringExtra("groupkey");
                boolean isSummary = intent.getBooleanExtra("issum", false);
                boolean isgroup = intent.getBooleanExtra("isgroup", false);
                clearNotificationGroup(packageName, key, groupKey, isSummary, isgroup);
                return;
            } else if(intent.getAction().equals("com.talvovex.dynamicspot.seennotif")) {
                String key = intent.getStringExtra("key");
                dismissSeenNotification(key);
                return;
            } else if(intent.getAction().equals("com.talvovex.dynamicspot.analyze")) {
                runClipboardCopy(NotificationObserverSpot.this);
                return;
            } else if(intent.getAction().equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            } else if(intent.getAction().equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                try {
                    int hs = bluetoothManager.getAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
                    switch(hs) {
                        case BluetoothProfile.STATE_CONNECTED:
                        case BluetoothProfile.STATE_CONNECTING:
                            // Storing the device before starting the timer matters, because both
                            // timer callbacks read connectedDevice.
                            connectedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            btConnectTimer.start();
                            break;
                    }
                } catch(SecurityException se) {
                    se.printStackTrace();
                }
            } else if(intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if(state != null) {
                    if(state.contains(TelephonyManager.EXTRA_STATE_RINGING)) {
                        onPhoneCall = true;
                    } else if(state.contains(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        onPhoneCall = true;
                    } else if(state.contains(TelephonyManager.EXTRA_STATE_IDLE)) {
                        phoneIdle = false;
                        onPhoneCall = false;
                    }
                }
            } else if(intent.getAction().equals(NotificationManager.ACTION_INTERRUPTION_FILTER_CHANGED)) {
            } else if(intent.getAction().equals(Intent.ACTION_DELETE)) {
                String debugMessage = "ACTION_DELETE " + intent;
            } else if(intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {
                handleBatteryIntent(intent);
            } else if(intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
                handleBatteryIntent(intent);
            } else if(intent.getAction().equals(nightStartAction)) {
                requestRefresh(true, true);
            } else if(intent.getAction().equals(nightEndAction)) {
            } else if(intent.getAction().equals(aodTimeoutAction)) {
                resetAodState();
                requestRefresh(false, true);
            }
        }
    }

    /**
     * Power connected and disconnected intents have no level extra. Their status reads -1, so
     * isCharging and isBatteryFull both become false before the early return.
     */
    public void handleBatteryIntent(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        isBatteryFull = status == BatteryManager.BATTERY_STATUS_FULL;

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if(level == -1) {
            return;
        }

        // Level as a percentage of scale: level 45 with scale 100 gives 45, and level 90 with
        // scale 200 also gives 45. 15 % or less counts as low.
        int currentBatteryLevel = (int) (level * 100.0f / scale);

        boolean batLow = currentBatteryLevel <= 15;
        long mTimeMillis = SystemClock.elapsedRealtime();

        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
        boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        boolean chargeWireless = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
        boolean dW = plugged == BatteryManager.BATTERY_PLUGGED_DOCK;
        isPlugged = usbCharge || acCharge || chargeWireless || dW;

        Intent intentBattery = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        intentBattery.setPackage(getPackageName());
        intentBattery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every battery
        // entry.
        PendingIntent chargePendingIntent = PendingIntent.getActivity(NotificationObserverSpot.this, 0, intentBattery, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        boolean chargingExists = false;

        for(int i = 0; i < MyApp.popupQueue.size(); i++) {
            if(((AppUtils.AppInfo) MyApp.popupQueue.get(i)).packageName.equals(AppUtils.chargingKey)) {
                chargingExists = true;
            }
        }

        Drawable batIcon = null;
        // The four branches are exclusive in order: charging, full, low, then none. Each one posts
        // only when batteryAlertState changes and, by default, only with the screen on. If the
        // package is ignored while unlocked, the state drops to 0 and clearBatteryAlerts removes
        // all battery entries.
        if(isPlugged && isCharging && !isBatteryFull && currentBatteryLevel < 100 && enabledPackages.contains(AppUtils.chargingKey) && (!prefs.getBoolean("prefIgnoreLocked", true) || screenOn)) {
            if(batteryAlertState != 1) {
                lastActivityTime = mTimeMillis;
                lastBatteryLevel = currentBatteryLevel;
                if(!isIgnoredWhileUnlocked(AppUtils.chargingKey)) {
                    batteryAlertState = 1;

                    batIcon = getDrawable(R.drawable.battery_charge_1);
                    // Icon by level: above 75 charge_3, 41 to 75 charge_2, 40 or below charge_1.
                    if(currentBatteryLevel > 75) {
                        batIcon = getDrawable(R.drawable.battery_charge_3);
                    } else if(currentBatteryLevel > 40) {
                        batIcon = getDrawable(R.drawable.battery_charge_2);
                    }

                    String title = getString(R.string.pref_battery);
                    String text = getString(R.string.pref_charge_charging);
                    enqueueNotification(null, null, AppUtils.chargingKey, AppUtils.chargingKey, System.currentTimeMillis(), title, text, LPYcKDkRbyXH.sJZGp, false, false, LPYcKDkRbyXH.sJZGp, LPYcKDkRbyXH.sJZGp, R.drawable.charge, false, null, batIcon, chargePendingIntent, currentBatteryLevel + "%");
                } else {
                    batteryAlertState = 0;
                }

                clearBatteryAlerts();
            }
        } else if(isPlugged && (isBatteryFull || currentBatteryLevel == 100) && enabledPackages.contains(AppUtils.fullKey) && (!prefs.getBoolean("prefIgnoreLocked", true) || screenOn)) {
            if(batteryAlertState != 2) {
                if(!isIgnoredWhileUnlocked(AppUtils.fullKey)) {
                    batteryAlertState = 2;
                    String title = getString(R.string.pref_battery);
                    String text = getString(R.string.pref_charge_full);

                    batIcon = getDrawable(R.drawable.battery_full);
                    enqueueNotification(null, null, AppUtils.fullKey, AppUtils.fullKey, System.currentTimeMillis(), title, text, LPYcKDkRbyXH.sJZGp, false, false, LPYcKDkRbyXH.sJZGp, LPYcKDkRbyXH.sJZGp, R.drawable.full, false, null, batIcon, chargePendingIntent, "100%");
                } else {
                    batteryAlertState = 0;
                }

                clearBatteryAlerts();
            }
        } else if(!isPlugged && batLow && enabledPackages.contains(AppUtils.lowBatteryKey) && (!prefs.getBoolean("prefIgnoreLocked", true) || screenOn)) {
            if(batteryAlertState != 3) {
                if(!isIgnoredWhileUnlocked(AppUtils.lowBatteryKey)) {
                    batteryAlertState = 3;
                    String title = getString(R.string.pref_battery);
                    String text = getString(R.string.pref_bat_low);

                    batIcon = getDrawable(R.drawable.battery_low);
                    enqueueNotification(null, null, AppUtils.lowBatteryKey, AppUtils.lowBatteryKey, System.currentTimeMillis(), title, text, LPYcKDkRbyXH.sJZGp, false, false, LPYcKDkRbyXH.sJZGp, LPYcKDkRbyXH.sJZGp, R.drawable.low, false, null, batIcon, chargePendingIntent, currentBatteryLevel + "%");
                } else {
                    batteryAlertState = 0;
                }

                clearBatteryAlerts();
            }
        } else if((!prefs.getBoolean("prefIgnoreLocked", true) || screenOn) && batteryAlertState != 0) {
            batteryAlertState = 0;
            clearBatteryAlerts();
        }
    }

    /**
     * Drops the entry while Do Not Disturb is active and "prefIgnoreDnd" is on; otherwise it adds
     * the entry at the top and sorts, trims and schedules refreshes.
     */
    public void enqueueNotification(StatusBarNotification sbn, MediaController controller, String pkg, String key, long postTime, String title, String text, String groupKey, boolean summary, boolean isgroup, String smallIconPackage, String channelId, int smallIconResId, boolean isSilent, Drawable smallIcon, Drawable largeIcon, PendingIntent pendingIntent, String timerText) {
        boolean condition = false;

        // respect Do Not Disturb when requested
        if(prefs.getBoolean("prefIgnoreDnd", false)) {
            if(notificationManager.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL) {
                condition = true;
            }
        }

        if(condition) {
            return;
        }

        MyApp.lastPackage = pkg;
        postNotificationEntry(true, getAppLabel(pkg), pkg, key, postTime, title, text, groupKey, summary, isgroup, smallIconPackage, channelId, smallIconResId, isSilent, smallIcon, largeIcon, pendingIntent, timerText, sbn, controller);
        if(MyApp.popupQueue.size() < 1) {
            return;
        }

        // Sorting is skipped when a fresh plain entry (priority 5) sits above a higher-ranked one,
        // so the new notification stays on top for now.
        if(MyApp.popupQueue.size() > 1 && ((AppUtils.AppInfo) MyApp.popupQueue.get(0)).priority == 5 && ((AppUtils.AppInfo) MyApp.popupQueue.get(1)).priority != 5) {
        } else {
            sortPopupQueue();
        }

        // Example: the limit is 1 by default, 2 with "prefPopupDouble" and 30 with "prefShowAll";
        // a fixed head adds one, so double mode with a fixed head keeps 3 entries.
        int maxItems = 1;
        if(prefs.getBoolean("prefPopupDouble", false)) {
            maxItems = 2;
        }

        int allowAll = 1;
        if(prefs.getBoolean("prefShowAll", false)) {
            allowAll = 30;
        }

        if(maxItems < allowAll) {
            maxItems = allowAll;
        }

        if(MyApp.popupQueue.size() > 0 && ((AppUtils.AppInfo) MyApp.popupQueue.get(0)).fixed) {
            maxItems++;
        }

        for(int i = MyApp.popupQueue.size() - 1; i >= maxItems; i--) {
            MyApp.popupQueue.remove(i);
        }

        // A plain entry left on top blocks the media loop, and sortRefreshTask puts the priority
        // order back after 4 s; restoreTask runs 200 ms after every enqueue.
        if(MyApp.popupQueue.size() > 1 && ((AppUtils.AppInfo) MyApp.popupQueue.get(0)).priority == 5 && ((AppUtils.AppInfo) MyApp.popupQueue.get(1)).priority != 5) {
            holdPopup = true;
            handler.removeCallbacks(restoreTask);
            handler.postDelayed(restoreTask, 200);
            handler.removeCallbacks(sortRefreshTask);
            handler.postDelayed(sortRefreshTask, 4000);
        } else {
            handler.removeCallbacks(restoreTask);
            handler.postDelayed(restoreTask, 200);
        }
    }

    /**
     * Pseudo keys such as battery or network are not installed packages, so the lookup fails and
     * the label stays "System".
     */
    public String getAppLabel(String pkgName) {
        String appLabel = "System";
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            if(appInfo != null) {
                appLabel = (String) pm.getApplicationLabel(appInfo);
            }
        } catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appLabel;
    }

    /**
     * Merges the new entry with queued entries from the same package, then inserts it with a
     * priority: 1 call, 3 timer with a notification, 4 media, 5 anything else. Lower numbers sort
     * first. The allowed flag is read under the key in zTmBhnCjaEy.stsTw plus the package name.
     */
    public void postNotificationEntry(boolean addToTop, String appName, String pkg, String key, long postTime, String title, String text, String groupKey, boolean summary, boolean isgroup, String smallIconPackage, String channelId, int smallIconResId, boolean isSilent, Drawable smallIcon, Drawable largeIcon, PendingIntent pendingIntent, String timerText, StatusBarNotification sbn, MediaController controller) {
        boolean allowed = prefs.getBoolean(zTmBhnCjaEy.stsTw + pkg, true);
        boolean allowText = prefs.getBoolean("prefAllowText_" + pkg, true);

        if(groupKey == null) {
            groupKey = "";
        }

        if(title == null) {
            title = "";
        }

        if(text == null) {
            text = "";
        }

        int mPriority = AppUtils.defaultPriority;

        int iconRes;
        if(!TextUtils.isEmpty(smallIconPackage)) {
            iconRes = AppUtils.getNotificationIcon(appContext, smallIconPackage, prefs, "");
        } else {
            iconRes = AppUtils.getNotificationIcon(appContext, pkg, prefs, channelId);
        }

        AppUtils.AppInfo mAppInfo = new AppUtils.AppInfo();
        mAppInfo.silent = isSilent;
        StatusBarNotification entryNotification = sbn;

        // replace or merge with entries already queued for this package
        for(int i = MyApp.popupQueue.size() - 1; i >= 0; i--) {
            AppUtils.AppInfo entry = (AppUtils.AppInfo) MyApp.popupQueue.get(i);

            String _pkg = entry.packageName;
            boolean _isSum = entry.summary;
            String _title = entry.title;
            String _groupKey = entry.groupKey;
            String _key = entry.key;
            String _channelId = entry.channelId;

            if(!_pkg.equals(pkg)) {
                continue;
            }

            // A queued media entry is not replaced by a non-media notification from the same
            // package.
            if(entry.mediaController != null && controller == null) {
                return;
            }

            // An entry with the same title is replaced by the new one, which first inherits its
            // large icon and its notification when only the old one has actions. An incoming
            // summary is dropped instead, and a silent WhatsApp update to a group entry is
            // ignored.
            if(_title.equals(title)) {
                if(pkg.equals("com.whatsapp") && _channelId.contains("group") && channelId.contains("silent")) {
                    return;
                }

                if(entry.largeIcon != null && largeIcon == null) {
                    largeIcon = entry.largeIcon;
                }

                if(entry.notification != null && entry.notification.getNotification().actions != null && entryNotification != null && entryNotification.getNotification().actions == null) {
                    entryNotification = entry.notification;
                }

                if(summary) {
                    return;
                }

                MyApp.popupQueue.remove(i);
            } else if(_isSum && _groupKey.equals(groupKey)) {
                MyApp.popupQueue.remove(i);
            } else {
                // A summary arriving after one of its children is dropped, and an old summary of
                // the same group is removed when a child arrives.
                if(summary && !_isSum && _groupKey.equals(groupKey)) {
                    return;
                }

                if(_key.equals(key)) {
                    MyApp.popupQueue.remove(i);
                }
            }
        }

        // A media entry replaces all other media entries and a call replaces other calls. Unless
        // "prefShowAll" is on, the package's remaining entries are removed, leaving one per
        // package.
        if(controller != null) {
            removeControllerEntries();
        } else if(AppUtils.isCallKey(key)) {
            removeStaleEntries();
        } else if(!prefs.getBoolean("prefShowAll", false)) {
            removeEntriesByPackage(pkg);
        }

        // For a summary, the first active child of the same group is posted through
        // onNotificationPosted instead, and the summary itself is not added.
        if(summary) {
            try {
                StatusBarNotification mStatusBarNotifications[] = getActiveNotifications();
                if(mStatusBarNotifications != null && mStatusBarNotifications.length > 0) {
                    for(StatusBarNotification mStatusBarNotification : mStatusBarNotifications) {
                        boolean isSummary = isGroupSummary(mStatusBarNotification);
                        String currentGroupKey = mStatusBarNotification.getGroupKey();
                        if(pkg.equals(mStatusBarNotification.getPackageName()) && !isSummary && groupKey.equals(currentGroupKey)) {
                            onNotificationPosted(mStatusBarNotification, getCurrentRanking());
                            return;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        int priority;

        if(AppUtils.isCallKey(key)) {
            priority = 1;
        } else if(!TextUtils.isEmpty(timerText) && entryNotification != null) {
            priority = 3;
        } else if(controller != null) {
            priority = 4;
        } else {
            priority = 5;
        }

        mAppInfo.setDetails(title, text, allowText, timerText);
        mAppInfo.init(appName, pkg, key, postTime, iconRes, groupKey, summary, isgroup, allowed, smallIconResId, channelId, smallIcon, largeIcon, pendingIntent, entryNotification, controller, priority);
        mAppInfo.postedAt = System.currentTimeMillis();

        // Every call in this class passes true, so the newest entry starts at index 0 before
        // sorting.
        if(addToTop) {
            MyApp.popupQueue.add(0, mAppInfo);
        } else {
            MyApp.popupQueue.add(mAppInfo);
        }
    }

    /**
     * Orders entries by ascending priority number, so calls (1) come first and plain notifications
     * (5) last; equal priorities compare as 0 so the stable sort keeps their order.
     */
    public class PriorityComparator implements Comparator<AppUtils.AppInfo> {

        @Override
        public int compare(AppUtils.AppInfo a, AppUtils.AppInfo b) {
            int priorityA = a.priority;
            int priorityB = b.priority;
            if(priorityA > priorityB) {
                return 1;
            } else if(priorityA < priorityB) {
                return -1;
            }
            return 0;
        }
    }
}
