/*
 * A plain data holder: the overlay finds an entry by key, treats it as media when mediaController
 * is set, and opens it through contentIntent.
 */
package com.talvovex.dynamicspot;

import android.app.PendingIntent;
import android.media.session.MediaController;

/**
 * One queued spot entry, as the popup list reads it. The entry has one class chain:
 * AppInfo, SpotManager.NotificationEntry, Spots.AppInfo, AppUtils.NotifInfo, AppUtils.AppInfo,
 * so a view's tag can be cast to each of these names.
 */
public class AppInfo {
    public String packageName;
    public String key;
    public String displayName;
    public MediaController mediaController;
    public PendingIntent contentIntent;
}
