package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
    OverlayServiceSpot service;

    @Before
    public void connect() {
        service = Robolectric.buildService(OverlayServiceSpot.class).create().get();
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sizeScreenSlidersMoveAndSizeTheSpot() {
        SettingsSpotSize screen = Robolectric.buildActivity(SettingsSpotSize.class).setup().get();
        assertEquals(View.GONE, service.frameContainer.getVisibility());
        SettingsScreensTest.drag(screen, "seekGlowX", 120);
        SettingsScreensTest.drag(screen, "seekGlowY", -10);
        SettingsScreensTest.drag(screen, "seekGlowSizeY", 30);

        // The queue is empty: the test frame shows where the sliders put it.
        assertEquals(View.VISIBLE, service.frameContainer.getVisibility());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.frameContainer.getLayoutParams();
        assertEquals(120, params.x);
        assertEquals(service.dpToPx(4) - 10, params.y);
        assertEquals(service.dpToPx(36) + 30, service.popupFrame.getLayoutParams().height);
        SettingsScreensTest.drag(screen, "seekGlowSizeX", -5);
        service.popupFrame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(service.popupFrame.getMeasuredWidth() - 5, service.popupFrame.getLayoutParams().width);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(View.GONE, service.frameContainer.getVisibility());
    }
}
