package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import t0.c_2;
import t0.e_2;
import unnamed.ListenerCallback;

/**
 * Application-wide state: a static callback slot, the shared spot list, and billing state for the
 * donation check.
 */
public class MyApp extends Application implements Application.ActivityLifecycleCallbacks {
    public interface SpotCallback {
        void onSpotChanged(int state);
        void onRefresh();
        void onListUpdated(ArrayList<SpotManager.NotificationEntry> entries);
        void onNotificationPosted(ArrayList<SpotManager.NotificationEntry> notifications, StatusBarNotification sbn);
        void onSpotsReady(ArrayList<SpotManager.NotificationEntry> spotItems);
    }
    /**
     * Holds at most one listener. setCallback replaces the previous one, and every notify method
     * does nothing while it is null.
     */
    private static SpotCallback callback = null;
    /**
     * Replaced with a fresh empty list in onCreate.
     */
    public static ArrayList<SpotManager.NotificationEntry> popupQueue = new ArrayList<>();
    /** The connected notification listener; null while it is disconnected. */
    public static ListenerCallback listener;
    public static String lastPackage = "";
    /** Keys of the live notifications that the live lock holds. */
    public static final ArrayList<String> liveLockKeys = new ArrayList<>();
    public static long lastUpdate = 0;
    public static String pendingTag = "";
    private static MyApp instance;
    private static Context appContext;
    SharedPreferences prefs;
    KeyguardManager keyguard;
    SharedPreferences.Editor prefsEditor;
    com.android.billingclient.api.a_2 billingClient;
    int retryDelay = 60000;
    boolean donated = false;
    /**
     * Starts at 123 and becomes 0 only after a setup result of 0. Any other value means setup has
     * not yet reported success.
     */
    int billingStatus = 123;

    // Static callback management
    public static void setCallback(SpotCallback cb) {
        callback = cb;
    }
    public static void clearCallback() {
        callback = null;
    }
    public static void setListener(ListenerCallback l) {
        listener = l;
    }
    public static void updateLiveLock(String key, boolean remove) {
        liveLockKeys.remove(key);
        if (!remove) liveLockKeys.add(key);
    }
    public static void notifyNotificationPosted(ArrayList<SpotManager.NotificationEntry> e, StatusBarNotification sbn) {
        if (callback != null) callback.onNotificationPosted(e, sbn);
    }
    public static void notifyListUpdated(ArrayList<SpotManager.NotificationEntry> e) {
        if (callback != null) callback.onListUpdated(e);
    }
    public static void notifySpotChanged(int mode) {
        if (callback != null) callback.onSpotChanged(mode);
    }
    public static void notifySpotsReady(ArrayList<SpotManager.NotificationEntry> spotItems) {
        if (callback != null) callback.onSpotsReady(spotItems);
    }
    public static void requestRefresh() {
        if (callback != null) callback.onRefresh();
    }
    /**
     * Sets donated when a purchase whose e() contains "aod_coffee" also has b() == 1. A null list
     * leaves donated as it was; this method never clears it.
     */
    public void processPurchases(List<Purchase> purchasesList) {
        if (purchasesList != null) {
            for (Purchase purchase : purchasesList) {
                if (purchase.e().contains("aod_coffee")
                        || purchase.e().contains("aod_coffee_big")
                        || purchase.e().contains("aod_coffee_small")) {
                    if (purchase.b() == 1) {
                        donated = true;
                    }
                }
            }
        }
    }

    /**
     * Runs the same check on purchase updates that the client pushes.
     */
    e_2 purchaseListener = new e_2() {
        @Override
        public void a(com.android.billingclient.api.d_2 result, List<Purchase> purchases) {
            processPurchases(purchases);
        }
    };

    /**
     * Only the "inapp" purchase type is queried.
     */
    public void queryPurchases() {
        billingClient.f("inapp",
                new t0.d_2() {
                    @Override
                    public void a(com.android.billingclient.api.d_2 result, List<Purchase> purchasesList) {
                        processPurchases(purchasesList);
                    }
                });
    }

    /**
     * Resets donated first, so each call re-derives it from the current purchases. The existing
     * client is reused only when its b() is true and setup has reported 0; otherwise a new client
     * is built and queried after setup.
     */
    public void connectBilling() {
        donated = false;
        if (billingClient != null && billingClient.b() && billingStatus == 0) {
            queryPurchases();
        } else {
            billingClient = com.android.billingclient.api.a_2.d(this)
                    .b().c(purchaseListener).a();
            billingClient.h(new c_2() {
                @Override
                public void a(com.android.billingclient.api.d_2 result) {
                    if (result.b() == 0) {
                        // A non-zero setup result leaves billingStatus unchanged and donated
                        // false.
                        billingStatus = 0;
                        queryPurchases();
                    }
                }
                @Override
                public void b() {
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // the donation checks below are switched off and never taken
        if (activity instanceof SettingsHome) {
            // Only resuming SettingsHome refreshes purchases. Other screens read whatever donated
            // holds at that moment.
            connectBilling();
        } else {
            if (activity instanceof SettingsSpotBehavior) {
                boolean isDonated = donated;
                if (1 == 0) {
                    ((SettingsSpotBehavior) activity).disableProOptions();
                }
            } else if (activity instanceof SettingsSpotAppearance) {
                boolean isDonated = donated;
                if (1 == 0) {
                    ((SettingsSpotAppearance) activity).disableProOptions();
                }
            } else if (activity instanceof SettingsSpotNotification) {
                boolean isDonated = donated;
                if (1 == 0) {
                    ((SettingsSpotNotification) activity).disableProOptions();
                }
            } else {
                boolean isDonated = donated;
                if (1 == 0) {
                    prefsEditor.putBoolean(SpotManager.premiumPrefKey, false);
                    prefsEditor.apply();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // These statics are set before any activity starts.
        instance = this;
        appContext = getApplicationContext();
        popupQueue = new ArrayList<>();
        keyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        // load the preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Registers itself so onActivityResumed runs for every activity in the process.
        registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // onTerminate does not run on production devices, so nothing may depend on this
        // unregister.
        unregisterActivityLifecycleCallbacks(this);
    }
}
