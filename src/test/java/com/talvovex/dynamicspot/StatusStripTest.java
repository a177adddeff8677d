/*
 * Checks the strip that OverlayServiceSpot lays behind the status bar. The test opens a
 * full-screen app with an accessibility event, sends one entry through onSpotsReady, and waits for
 * the strip to take the colour of a screenshot. The screenshot is faked by ShadowScreen, whose
 * static color fills the whole display. The strip then hides when the spot times out, returns with
 * a newer entry, and stays hidden once the keyguard is locked. The screenshot is answered off the
 * main thread, so awaitShown mixes real sleeps with looper idling.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.graphics.drawable.ColorDrawable;
import android.hardware.HardwareBuffer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The strip behind the status bar takes the colour of the foreground app's screenshot while a spot shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = StatusStripTest.ShadowScreen.class)
public class StatusStripTest {

    /**
     * Robolectric answers takeScreenshot with an empty hardware buffer; this gives the buffer the
     * content a device's would have: the whole display in one solid colour.
     */
    @Implements(Bitmap.class)
    public static class ShadowScreen extends ShadowLegacyBitmap {
        /**
         * Set by the test before the service takes its screenshot; every faked screenshot is
         * filled with it.
         */
        static int color;

        @Implementation
        protected static Bitmap wrapHardwareBuffer(HardwareBuffer buffer, ColorSpace space) {
            DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            // The bitmap is display-sized and a single colour, so any pixel the tinter samples
            // gives the same value.
            Bitmap screen = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
            screen.eraseColor(color);
            return screen;
        }
    }

    /** The screenshot is answered on the tinter's executor, then handed to the main thread. */
    static void awaitShown(View strip) throws InterruptedException {
        // The loop waits at most 300 rounds. Each round sleeps 10 ms of real time, letting the
        // executor thread finish, then runs 100 ms of main-looper time so the handed-over result
        // is applied.
        for (int i = 0; i < 300 && strip.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails here if the strip never became visible within the loop.
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void stripTakesScreenshotColourAndHidesOnKeyguard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The strip only exists with prefInteractiveStatusbar on, so the preference is set before
        // the service is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefInteractiveStatusbar", true).commit();
        ShadowScreen.color = 0xFF2E7D32;
        OverlayServiceSpot service = Robolectric.buildService(OverlayServiceSpot.class).create().get();
        service.onServiceConnected();
        // A full-screen window change tells the service which app is in the foreground.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName("com.example.mail");
        event.setClassName("com.example.mail.Inbox");
        event.setFullScreen(true);
        service.onAccessibilityEvent(event);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        AppUtils.AppInfo entry = new AppUtils.AppInfo();
        entry.key = entry.packageName = "com.example.mail";
        entry.title = "Lunch?";
        ArrayList<SpotManager.NotificationEntry> queue = new ArrayList<>();
        queue.add(entry);
        service.onSpotsReady(queue);
        ViewGroup strip = null;
        // The strip is found as the service window that is not touchable; if no window has that
        // flag, strip stays null and awaitShown fails on it.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(service.windowManager)).getViews()) {
            if ((((WindowManager.LayoutParams) v.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                strip = (ViewGroup) v;
            }
        }
        awaitShown(strip);
        // The strip's first child is painted with the screenshot colour.
        assertEquals(0xFF2E7D32, ((ColorDrawable) strip.getChildAt(0).getBackground()).getColor());

        // The strip goes with the spot when the spot's time is over, and comes back with the next entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, strip.getVisibility());
        // A different postTime makes the same key count as a new posting, so onSpotsReady shows it
        // again.
        entry.postTime = 1;
        service.onSpotsReady(queue);
        awaitShown(strip);

        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        // A windows-changed event makes the service notice the locked keyguard and hide the strip
        // at once.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOWS_CHANGED));
        assertEquals(View.GONE, strip.getVisibility());
        service.onSpotsReady(queue);
        // While locked, a new entry does not bring the strip back.
        assertEquals(View.GONE, strip.getVisibility());
    }
}
