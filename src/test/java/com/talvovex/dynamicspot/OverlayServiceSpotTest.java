/*
 * Drives OverlayServiceSpot through its windows, checking how queued entries are drawn and how
 * touches change them. Entries arrive in two ways: directly, by adding to MyApp.popupQueue and
 * calling notifySpotsReady, or from a real NotificationObserverSpot, which shows the whole path
 * from posted notification to spot. Synthetic MotionEvents stand in for taps and left swipes on
 * the spot (popupFrame) and on the expanded popup (popupLayout2). The broadcasts these send are
 * read back with sent. buyPro is static and shared, so other tests can unlock the paid settings
 * the same way.
 */
package com.talvovex.dynamicspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceSpotTest {
    OverlayServiceSpot service;

    /**
     * Touch mode is set before the service creates its windows; onServiceConnected adds them, and
     * the idle lets that queued work finish.
     */
    @Before
    public void connect() {
        // A phone that a finger has used: the overlay's windows open in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        service = Robolectric.buildService(OverlayServiceSpot.class).create().get();
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
    }

    AppUtils.AppInfo entry(String title, String text, Notification.Action... actions) {
        // The notification carries the action buttons later shown in the popup's act row.
        Notification n = new Notification.Builder(service, "chat").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setActions(actions).build();
        StatusBarNotification sbn = new StatusBarNotification("com.chat", "com.chat", 7, null, 0, 0, n,
                UserHandle.CURRENT, null, 0);
        AppUtils.AppInfo info = new AppUtils.AppInfo();
        info.setDetails(title, text, true, "");
        // The entry's key comes from the StatusBarNotification built just above, so broadcasts
        // carrying it can be matched back to this entry.
        info.init("Chat", "com.chat", sbn.getKey(), 0, 0, "g1", false, true, true, 0, "chat", null,
                new ColorDrawable(Color.RED), null, sbn, null, 5);
        return info;
    }

    /** Queues the entries and tells MyApp, as the observer does. */
    void post(AppUtils.AppInfo... infos) {
        // The queue is static and shared, so entries added here are what the overlay reads when it
        // is notified.
        MyApp.popupQueue.addAll(List.of(infos));
        MyApp.notifySpotsReady(MyApp.popupQueue);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pro, bought through the store as the paywall finds it: the settings that it unlocks may be set. */
    static void buyPro() {
        // The purchase is owned only while SettingsOptions is set up, so the paywall records pro
        // then. Emptying the owned list afterwards leaves pro resting on what the activity stored.
        BillingClient.setOwnedForTest(new Purchase("aod_coffee", "inapp", Purchase.PurchaseState.PURCHASED));
        Robolectric.buildActivity(SettingsOptions.class).setup();
        BillingClient.setOwnedForTest();
    }

    PendingIntent broadcast(String action) {
        // Mutable, so a RemoteInput reply can add its results to the intent when the PendingIntent
        // is sent.
        return PendingIntent.getBroadcast(service, 0, new Intent(action), PendingIntent.FLAG_MUTABLE);
    }

    static Intent sent(String action) {
        // Scans every broadcast the app has sent in order and returns the first with the action,
        // or null if none matched.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    static void swipeLeft(View view) {
        // Moves from x 200 to 60 over 30 ms, 140 px to the left. The one-second idle then lets the
        // dismiss animation finish.
        touch(view, MotionEvent.ACTION_DOWN, 200, 0);
        touch(view, MotionEvent.ACTION_MOVE, 150, 10);
        touch(view, MotionEvent.ACTION_MOVE, 60, 20);
        touch(view, MotionEvent.ACTION_UP, 60, 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void touch(View view, int action, float x, long t) {
        // Down time 0, event time t, y fixed at 10, no meta state; the event goes back to the pool
        // after dispatch.
        MotionEvent e = MotionEvent.obtain(0, t, action, x, 10, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View view) {
        // Down and up at the same point, 50 ms apart, so it reads as a tap, not a drag.
        touch(view, MotionEvent.ACTION_DOWN, 10, 0);
        touch(view, MotionEvent.ACTION_UP, 10, 50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The observer, connected once notification access is granted, with com.chat chosen. */
    NotificationObserverSpot observer() {
        // Writes through the service's preferences, which the observer reads too, so only com.chat
        // gets through.
        service.prefs.edit().putString("prefNotifApps", "com.chat").putBoolean("prefAlwaysOn", true).commit();
        NotificationObserverSpot observer = Robolectric.buildService(NotificationObserverSpot.class).create().get();
        observer.onListenerConnected();
        return observer;
    }

    StatusBarNotification postTo(NotificationObserverSpot observer, String title, String text) {
        Notification n = new Notification.Builder(service, "chat").setContentTitle(title).setContentText(text)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).setGroup("g1").build();
        StatusBarNotification sbn = new StatusBarNotification("com.chat", "com.chat", 7, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(observer).addActiveNotification(sbn);
        observer.onNotificationPosted(sbn, observer.getCurrentRanking());
        // The observer hands entries to the overlay after a short delay, which 250 ms covers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return sbn;
    }

    @Test
    public void postedNotificationShowsSpotAndExpandsToPopup() {
        postTo(observer(), "Anna", "See you at 8");
        List<View> windows = ((ShadowWindowManagerImpl) shadowOf(service.windowManager)).getViews();
        // The frame is added as a window and visible, and the small spot shows the title and icon.
        assertTrue(windows.contains(service.frameContainer));
        assertEquals(View.VISIBLE, service.frameContainer.getVisibility());
        assertEquals("Anna", ((TextView) service.popupFrame.findViewById(R.id.spottext)).getText().toString());
        assertNotNull(((ImageView) service.popupFrame.findViewById(R.id.spoticon)).getDrawable());

        // A tap on the spot expands it into the popup, which shows the notification text.
        tap(service.popupFrame);
        assertEquals(View.VISIBLE, service.popupLayout2.getVisibility());
        assertEquals("See you at 8", ((TextView) service.popupCard2.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void swipeAwayRemovesSpotAndCancelsNotification() {
        NotificationObserverSpot observer = observer();
        StatusBarNotification sbn = postTo(observer, "Anna", "See you at 8");
        tap(service.popupFrame);
        // Swiping the expanded popup hides the frame and broadcasts clearnotif. The broadcast
        // carries key, package, group key and group flag, and the observer then has no active
        // notification left.
        swipeLeft(service.popupLayout2);

        assertEquals(View.GONE, service.frameContainer.getVisibility());
        Intent clear = sent("com.talvovex.dynamicspot.clearnotif");
        assertEquals(sbn.getKey(), clear.getStringExtra("key"));
        assertEquals("com.chat", clear.getStringExtra("pkg"));
        assertEquals(sbn.getGroupKey(), clear.getStringExtra("groupkey"));
        assertTrue(clear.getBooleanExtra("isgroup", false));
        assertEquals(0, observer.getActiveNotifications().length);
    }

    @Test
    public void swipedAwaySpotShowsTheNextEntry() {
        post(entry("Anna", "See you at 8"));
        tap(service.popupFrame);
        // After the spot itself is swiped away, its offset and alpha must be reset to 0 and 1, or
        // the next entry would sit off-screen or invisible.
        swipeLeft(service.popupFrame);
        post(entry("Ben", "Lunch?"));
        assertEquals("Ben", ((TextView) service.popupFrame.findViewById(R.id.spottext)).getText().toString());
        assertEquals(0.0F, service.popupFrame.getTranslationX(), 0.0F);
        assertEquals(1.0F, service.popupFrame.getAlpha(), 0.0F);
    }

    @Test
    public void tapRunsConfiguredActionAndOutsideTouchCollapses() throws InterruptedException {
        AppUtils.AppInfo info = entry("Anna", "See you at 8");
        info.contentIntent = broadcast("open.chat");
        post(info);
        // Interaction mode 3 is a paid setting, so pro is bought before it is chosen.
        buyPro();
        service.prefs.edit().putString("prefPopupInterSingle", "3").commit();
        // In mode 3 a tap sends the tap intent and a seennotif broadcast with the key, and leaves
        // the popup collapsed.
        tap(service.popupFrame);
        assertNotNull(sent("open.chat"));
        assertEquals(info.key, sent("com.talvovex.dynamicspot.seennotif").getStringExtra("key"));
        assertEquals(View.GONE, service.popupLayout2.getVisibility());

        // Mode 1 makes the tap expand the popup instead.
        service.prefs.edit().putString("prefPopupInterSingle", "1").commit();
        tap(service.popupFrame);
        assertEquals(View.VISIBLE, service.popupLayout2.getVisibility());
        // An outside touch right after opening is ignored.
        touch(service.popupLayout2, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.VISIBLE, service.popupLayout2.getVisibility());
        // The wait is real time, which the looper's fake clock would not pass; an outside touch
        // after 2.4 s collapses the popup.
        Thread.sleep(2400);
        touch(service.popupLayout2, MotionEvent.ACTION_OUTSIDE, 0, 0);
        assertEquals(View.GONE, service.popupLayout2.getVisibility());
    }

    @Test
    public void popupClosesAfterTheConfiguredTimeout() {
        // A timeout of 2 closes the popup between 1.5 s and 2.1 s after it opened.
        service.prefs.edit().putInt("seekPopupTimeoutNewCount", 2).commit();
        post(entry("Anna", "See you at 8"));
        tap(service.popupFrame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, service.popupLayout2.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, service.popupLayout2.getVisibility());
    }

    @Test
    public void actionButtonFiresItsIntent() {
        post(entry("Anna", "See you at 8", new Notification.Action.Builder(null, "Mark read", broadcast("mark.read")).build()));
        tap(service.popupFrame);
        LinearLayout act = service.popupCard2.findViewById(R.id.act);
        // The first child of the act row is the button for the first action, labelled with its
        // title.
        assertEquals("Mark read", ((TextView) act.getChildAt(0)).getText().toString());
        act.getChildAt(0).performClick();
        assertNotNull(sent("mark.read"));
    }

    @Test
    public void inlineReplySendsTypedTextThroughRemoteInput() {
        Notification.Action reply = new Notification.Action.Builder(null, "Reply", broadcast("chat.reply"))
                .addRemoteInput(new RemoteInput.Builder("answer").build()).build();
        buyPro();
        // Inline reply is a paid setting, switched on after buying pro.
        service.prefs.edit().putBoolean("prefActionReply", true).commit();
        post(entry("Anna", "See you at 8", reply));
        tap(service.popupFrame);
        ((LinearLayout) service.popupCard2.findViewById(R.id.act)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, service.popupCard2.findViewById(R.id.reply).getVisibility());
        assertTrue(service.popupCard2.findViewById(R.id.edittext).isFocused());

        ((EditText) service.popupCard2.findViewById(R.id.edittext)).setText("On my way");
        service.popupCard2.findViewById(R.id.sendover).performClick();
        Intent sentReply = sent("chat.reply");
        // The typed text travels under the remote input's key "answer", and the entry is then
        // cleared.
        assertEquals("On my way", RemoteInput.getResultsFromIntent(sentReply).getCharSequence("answer").toString());
        assertNotNull(sent("com.talvovex.dynamicspot.clearnotif"));
    }

    @Test
    public void callBadgeMovesWithTheObserversRefresh() throws InterruptedException {
        NotificationObserverSpot observer = observer();
        // Marks com.chat as a call app, so an ongoing chronometer shows as a call badge.
        service.prefs.edit().putBoolean("com.chat_callApp", true).commit();
        Notification n = new Notification.Builder(service, "chat").setContentTitle("Anna").setOngoing(true)
                .setUsesChronometer(true).setWhen(System.currentTimeMillis() - 125_000)
                .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        StatusBarNotification sbn = new StatusBarNotification("com.chat", "com.chat", 9, null, 0, 0, n,
                Process.myUserHandle(), null, System.currentTimeMillis());
        shadowOf(observer).addActiveNotification(sbn);
        observer.onNotificationPosted(sbn, observer.getCurrentRanking());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        TextView badge = service.popupFrame.findViewById(R.id.spottext);
        String before = badge.getText().toString();
        // The call began 125 s ago, so the badge reads 02:05; checking only "02:0" allows a few
        // seconds of drift.
        assertTrue(before.startsWith("02:0"));
        // After two real seconds and one looper second, the observer's refresh must have changed
        // the badge text.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(before, badge.getText().toString());
    }

    @Test
    public void generalFrameTestRowShowsTheFrame() {
        // Clicking the prefTestFrame row in SettingsGeneral makes the overlay show its frame.
        SpotAndGeneralSettingsTest.click(SpotAndGeneralSettingsTest.start(SettingsGeneral.class, null), "prefTestFrame");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, service.popupFrame.getVisibility());
    }

    @Test
    public void mediaEntryShowsMusicCardSkipsAndPausesOnDismiss() {
        // The player's side of the session: records the transport calls that reach it.
        List<String> calls = new ArrayList<>();
        // The player's session stub overrides only next and pause, so calls records exactly those
        // transport commands.
        ISessionController player = new ISessionController.Default() {
            @Override public void next(String pkg) { calls.add("next"); }
            @Override public void pause(String pkg) { calls.add("pause"); }
        };
        AppUtils.AppInfo info = entry("Player", "");
        // A controller built on a token that wraps the stub sends transport calls to it. The
        // metadata's title becomes the spot text.
        info.mediaController = new MediaController(service, new MediaSession.Token(Process.myUid(), player));
        shadowOf(info.mediaController).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song A").putString(MediaMetadata.METADATA_KEY_ARTIST, "The Band").build());
        post(info);
        assertEquals("Song A", ((TextView) service.popupFrame.findViewById(R.id.spottext)).getText().toString());

        buyPro();
        // With prefPopupDismissSmall on, swiping the small spot skips to the next track instead of
        // dismissing.
        service.prefs.edit().putBoolean("prefPopupDismissSmall", true).commit();
        swipeLeft(service.popupFrame);
        assertEquals(List.of("next"), calls);

        tap(service.popupFrame);
        // Tapping a media entry opens the music layout, not the notification card, and shows the
        // artist.
        assertEquals(View.GONE, service.popupCard2.getVisibility());
        assertEquals("The Band", ((TextView) service.popupLayout2.findViewById(R.id.musictext)).getText().toString());
        // Swiping the expanded player pauses playback and clears the entry.
        swipeLeft(service.popupLayout2);
        assertEquals(List.of("next", "pause"), calls);
        assertNotNull(sent("com.talvovex.dynamicspot.clearnotif"));
    }
}
