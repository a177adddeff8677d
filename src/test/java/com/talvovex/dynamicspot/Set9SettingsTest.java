package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The remaining settings screens (S7, S10, S11, S13, S16), driven through their preference lists. */
@RunWith(RobolectricTestRunner.class)
public class Set9SettingsTest {

    /** Taps the row of the preference with this key, as a finger on the list does. */
    static void click(PreferenceActivity a, String key) {
        ListView lv = a.getListView();
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) == a.findPreference(key)) {
                lv.performItemClick(null, i, 0);
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    static SharedPreferences prefs(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void spotScreenCapsTimeoutAndPostsTestNotification() {
        SettingsSpot a = Robolectric.buildActivity(SettingsSpot.class).setup().get();
        SharedPreferences p = prefs(a);
        p.edit().putInt("seekSpotTimeout", 9).apply();
        assertEquals(7, p.getInt("seekSpotTimeout", 0));
        assertEquals(300, p.getInt("seekSpotTimeoutCount", 0));
        p.edit().putBoolean("prefGlowColorCycle", true).apply();
        assertFalse(p.getBoolean("prefGlowColorLatest", true));

        click(a, "prefTestNotif");
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        Notification n = shadowOf((NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
        assertEquals("Test", n.extras.getString(Notification.EXTRA_TITLE));

        click(a, "prefGlowContent");
        assertEquals(SettingsSpotContent.class.getName(), next(a).getComponent().getClassName());
    }
}
