/*
 * Checks that the spot drawn by OverlayServiceSpot follows what the settings screens and
 * preferences set: slider position and size, icon choice, colour mode, timeout, live apps and
 * automatic expansion. Before each test, connect() creates and connects the service and idles the
 * main looper so its setup work has run. Entries reach the spot through post(), which puts one
 * AppInfo in MyApp.popupQueue and announces it. The tests then read the service's views and layout
 * params directly. Settings screens are driven through SettingsScreensTest's drag and tap helpers,
 * which write the preferences the service reacts to.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The spot as the settings screens set it up. */
@RunWith(RobolectricTestRunner.class)
public class SpotPrefsTest {
    /**
     * A fresh service for each test, shared by the helpers below.
     */
    OverlayServiceSpot service;

    @Before
    public void connect() {
        service = Robolectric.buildService(OverlayServiceSpot.class).create().get();
        service.onServiceConnected();
        // Runs whatever onServiceConnected posted to the main thread, so the views exist before a
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sizeScreenSlidersMoveAndSizeTheSpot() {
        SettingsSpotSize screen = Robolectric.buildActivity(SettingsSpotSize.class).setup().get();
        // Each drag moves a slider by the given amount and stores it; the service applies the
        // stored value to the frame's params.
        SettingsScreensTest.drag(screen, "seekGlowX", 120);
        SettingsScreensTest.drag(screen, "seekGlowY", -10);
        SettingsScreensTest.drag(screen, "seekGlowSizeY", 30);

        // The queue is empty: the test frame shows where the sliders put it.
        assertEquals(View.VISIBLE, service.frameContainer.getVisibility());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.frameContainer.getLayoutParams();
        assertEquals(120, params.x);
        // The vertical offset is a 4 dp base plus the slider value, so the -10 drag puts y 10 px
        // above that base.
        assertEquals(service.dpToPx(4) - 10, params.y);
        // The height is a 36 dp base plus the slider's 30.
        assertEquals(service.dpToPx(36) + 30, service.popupFrame.getLayoutParams().height);
        SettingsScreensTest.drag(screen, "seekGlowSizeX", -5);
        // The width is derived from the frame's own measured width, so it must be measured
        // unconstrained first to compare against it.
        service.popupFrame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // A -5 drag gives the measured width less 5 px.
        assertEquals(service.popupFrame.getMeasuredWidth() - 5, service.popupFrame.getLayoutParams().width);

        // With no entry in the queue, the test frame goes away on its own within 11 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, service.frameContainer.getVisibility());
    }

    /**
     * Distinct drawables, so assertSame can tell which one the spot shows: the contact picture or
     * the small icon.
     */
    final Drawable contact = new ColorDrawable(Color.BLUE), small = new ColorDrawable(Color.RED);

    /**
     * Raised on every post(), so each entry is newer than the one before it.
     */
    long posted;

    /** An entry as the observer queues it (a newer one of the same notification replaces it), shown through MyApp. */
    AppUtils.AppInfo post(int color) {
        // The colour given here becomes the notification's colour, which the colour-mode test
        // reads back.
        Notification n = new Notification.Builder(service, "chat").setContentTitle("Anna").setContentText("Hi")
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setColor(color).build();
        StatusBarNotification sbn = new StatusBarNotification("com.chat", "com.chat", 7, null, 0, 0, n, UserHandle.CURRENT, null, 0);
        AppUtils.AppInfo info = new AppUtils.AppInfo();
        info.setDetails("Anna", "Hi", true, "");
        // The ++posted value makes this entry newer than any earlier post of the same key, so the
        // spot replaces rather than ignores it.
        info.init("Chat", "com.chat", sbn.getKey(), ++posted, 0, "g1", false, false, true, 0, "chat", small, contact, null, sbn, null, 5);
        // The queue is cleared first, so it only ever holds this one entry.
        MyApp.popupQueue.clear();
        MyApp.popupQueue.add(info);
        MyApp.notifySpotsReady(MyApp.popupQueue);
        // The spot is built in work posted to the main looper; without idling, the views would not
        // yet show the entry.
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    Drawable spotIcon() {
        return ((ImageView) service.popupFrame.findViewById(R.id.spoticon)).getDrawable();
    }

    @Test
    public void appearanceScreenChoosesTheIcon() {
        post(Color.GREEN);
        // By default the spot shows the contact picture.
        assertSame(contact, spotIcon());
        SettingsSpotAppearance screen = Robolectric.buildActivity(SettingsSpotAppearance.class).setup().get();
        // Tapping the notification-icon option switches the live spot to the small icon without a
        // new post.
        SettingsScreensTest.tap(screen, "prefIconNotif");
        assertSame(small, spotIcon());
    }

    @Test
    public void spotTakesTheColourModeAndTheAppsOwnColour() {
        // Colour mode "2" tints the spot with the notification's own colour, as the next assertion
        // shows.
        service.prefs.edit().putString("prefPopupAutoColorize", "2").commit();
        post(0xFF2196F3);
        assertEquals(0xFF2196F3, service.popupFrame.getBackgroundTintList().getDefaultColor());
        // A per-package default colour, keyed by the package name, overrides the notification's
        // colour once the change is applied.
        service.prefs.edit().putInt("prefPopupDefaultColor_com.chat", Color.WHITE).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.WHITE, service.popupFrame.getBackgroundTintList().getDefaultColor());
        // On a white spot the text turns black.
        assertEquals(Color.BLACK, ((TextView) service.popupFrame.findViewById(R.id.spottext)).getCurrentTextColor());

        // The expanded card takes the same colour as the spot.
        service.showPopup(0);
        assertEquals(Color.WHITE, service.popupCard2.getCardBackgroundColor().getDefaultColor());
    }

    static void idle(int seconds) {
        // Advances the main looper's clock, running every delayed task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void spotHidesAfterItsTimeUnlessItsAppIsLive() {
        SettingsSpotBehavior screen = Robolectric.buildActivity(SettingsSpotBehavior.class).setup().get();
        // Dragging to 0 sets the shortest timeout: the spot is still shown at 4 s and gone by 6 s.
        SettingsScreensTest.drag(screen, "seekSpotTimeout", 0);
        post(Color.GREEN);
        idle(4);
        assertEquals(View.VISIBLE, service.frameContainer.getVisibility());
        idle(2);
        assertEquals(View.GONE, service.frameContainer.getVisibility());

        OverlayServiceSpotTest.buyPro();
        // prefLiveApps is a "|"-separated package list; listing com.chat keeps its spot up past 60
        // s.
        service.prefs.edit().putBoolean("prefPopupLive", true).putString("prefLiveApps", "com.other|com.chat").commit();
        post(Color.GREEN);
        idle(60);
        assertEquals(View.VISIBLE, service.frameContainer.getVisibility());
    }

    @Test
    public void chosenAppsExpandAutomatically() {
        post(Color.GREEN);
        // Without the expand preference, the expanded layout stays hidden.
        assertEquals(View.GONE, service.popupLayout2.getVisibility());
        OverlayServiceSpotTest.buyPro();
        // Once prefPopupAutomaticExpand is on and the package is in prefExpandApps, the next post
        // opens the expanded card with the notification's text.
        service.prefs.edit().putBoolean("prefPopupAutomaticExpand", true).putString("prefExpandApps", "com.chat").commit();
        post(Color.GREEN);
        assertEquals(View.VISIBLE, service.popupLayout2.getVisibility());
        assertEquals("Hi", ((TextView) service.popupCard2.findViewById(R.id.text)).getText().toString());
    }
}
