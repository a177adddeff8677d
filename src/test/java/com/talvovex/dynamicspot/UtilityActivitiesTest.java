/*
 * Checks three small activities that each do one job and finish. AppInset reads the display cutout
 * from the insets given to its root view, stores its bottom edge, and flags it as set. With no
 * cutout it stores nothing. AppScreen finishes while the keyguard is locked, and AppNew sets
 * show-when-locked on its window before finishing.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.talvovex.dynamicspot.activitytest.AppNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UtilityActivitiesTest {

    @Test
    public void appInsetStoresOneCutoutRectAndFinishes() {
        ActivityController<AppInset> c = Robolectric.buildActivity(AppInset.class).setup();
        // A top cutout from x 400 to 680 and y 0 to 90, so its bottom edge is 90.
        Rect top = new Rect(400, 0, 680, 90);
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 90, 0, 0), null, top, null, null);
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(cutout).build();
        // The insets are dispatched by hand, since Robolectric gives the view none.
        c.get().findViewById(R.id.root).dispatchApplyWindowInsets(insets);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The stored value is the rect's bottom, 90; -1 would mean nothing was written.
        assertEquals(90, prefs.getInt("pref_cutout_bottom", -1));
        assertTrue(prefs.getBoolean("initParamsCutout", false));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void appInsetWithoutCutoutFinishesUnsaved() {
        ActivityController<AppInset> c = Robolectric.buildActivity(AppInset.class).setup();
        // Insets with no cutout: the activity still finishes, but writes neither key.
        c.get().findViewById(R.id.root).dispatchApplyWindowInsets(new WindowInsets.Builder().build());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        assertFalse(prefs.contains("pref_cutout_bottom"));
        assertFalse(prefs.contains("initParamsCutout"));
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void appScreenAsksKeyguardAndFinishes() {
        KeyguardManager km = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        // The keyguard is locked before the activity starts.
        shadowOf(km).setKeyguardLocked(true);
        Activity a = Robolectric.buildActivity(AppScreen.class).setup().get();
        assertTrue(a.isFinishing());
    }

    @Test
    public void appNewShowsWhenLockedAndFinishes() {
        Activity a = Robolectric.buildActivity(AppNew.class).setup().get();
        // The window flag is checked as a bit in the attributes' flags.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue(a.isFinishing());
    }
}
