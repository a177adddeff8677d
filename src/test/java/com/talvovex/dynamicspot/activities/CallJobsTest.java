/*
 * Drives CallService, CallActivity and the call notification through FakeTelecom, which plays
 * Telecom's part. setUp resets CallController's static call and notifier, then binds a fresh
 * service. An incoming call should post an ongoing notification and start CallActivity, unless the
 * overlay service is enabled. The screen's buttons and the notification's actions send answer,
 * reject, disconnect, mute and route commands back to FakeTelecom. FakeTelecom records them in
 * commands and answers with updated call and audio state. Most steps must idle the main looper,
 * because the service and the screen apply updates in posted work.
 */
package com.talvovex.dynamicspot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.view.View;
import android.widget.TextView;

import com.talvovex.dynamicspot.R;
import com.zallalin.StartupLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.CallController;
import unnamed.CallPresenter;

@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
    /**
     * The Robolectric application, used to read started activities, broadcasts and notifications.
     */
    private Application app;
    private CallService service;
    private FakeTelecom telecom;

    @Before
    public void setUp() throws Exception {
        StartupLauncher.launch();
        app = RuntimeEnvironment.getApplication();
        // A fresh process: no call and no call state yet.
        CallController.call = null;
        CallController.notifier = CallPresenter.create();
        service = Robolectric.buildService(CallService.class).create().get();
        // Binding in the constructor runs the service's bind path before any test step.
        telecom = new FakeTelecom(service);
    }

    @Test
    public void incomingCallPostsNotificationAndOpensCallScreen() throws Exception {
        // Checks that the manifest registers CallService under the InCallService action, so the
        // system would bind it.
        Intent bind = new Intent("android.telecom.InCallService").setPackage(app.getPackageName());
        assertEquals(CallService.class.getName(),
                app.getPackageManager().resolveService(bind, 0).serviceInfo.name);

        telecom.ring("5551234", "Ada");
        Notification n = notification();
        assertEquals("Ada", n.extras.getString(Notification.EXTRA_TITLE));
        // The ongoing flag keeps the notification from being swiped away during the call.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The ring itself starts CallActivity; the test builds that screen from the started
        // intent.
        CallActivity screen = openStartedScreen();
        assertEquals("Ada", text(screen, R.id.textDisplayName));
        assertEquals("RINGING", text(screen, R.id.textStatus));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonAnswer).getVisibility());

        // After a disconnect, the notification is cancelled, the call is dropped and the open
        // screen finishes.
        telecom.update(Call.STATE_DISCONNECTED);
        FakeTelecom.idle();
        assertNull(notification());
        assertFalse(CallController.hasCall());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incomingCallWithOverlayOnOpensNoScreen() throws Exception {
        // With the overlay service enabled, a ring posts the notification but starts no screen.
        enableOverlay();
        telecom.ring("5551234", "Ada");
        assertNotNull(notification());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void incomingCallWithoutNumberPostsUnknownCaller() throws Exception {
        // A call with neither number nor name is titled with the pref_unknown string, and still
        // counts as a call.
        telecom.ring(null, null);
        assertEquals(app.getString(R.string.pref_unknown), notification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(CallController.hasCall());
    }

    @Test
    public void buttonsAnswerMuteSpeakerAndHangUp() throws Exception {
        telecom.ring("5551234", "Ada");
        CallActivity screen = openStartedScreen();

        click(screen, R.id.buttonAnswer);
        // The first command Telecom receives is the answer.
        assertEquals("answerCall", telecom.commands.get(0));
        assertEquals(Call.STATE_ACTIVE, CallController.call.getState());
        assertEquals("ACTIVE", text(screen, R.id.textStatus));
        assertEquals(View.GONE, screen.findViewById(R.id.buttonAnswer).getVisibility());
        // FakeTelecom dates an answered call 65 s back, so the duration reads 01:05.
        assertEquals("01:05", text(screen, R.id.textDuration));

        // Mute and speaker each send a command, and the button's selected state follows the audio
        // state Telecom reports back.
        click(screen, R.id.mute);
        assertTrue(service.getCallAudioState().isMuted());
        assertTrue(screen.findViewById(R.id.mute).isSelected());
        click(screen, R.id.speaker);
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());
        assertTrue(screen.findViewById(R.id.speaker).isSelected());
        // A second speaker tap routes back to the earpiece.
        click(screen, R.id.speaker);
        assertEquals(CallAudioState.ROUTE_EARPIECE, service.getCallAudioState().getRoute());
        assertFalse(screen.findViewById(R.id.speaker).isSelected());

        click(screen, R.id.buttonHangup);
        // Hanging up is sent as disconnectCall, the last command recorded.
        assertEquals("disconnectCall", telecom.commands.get(telecom.commands.size() - 1));
        assertTrue(screen.isFinishing());
        assertNull(notification());
    }

    @Test
    public void pausedScreenDropsItsSubscriptionAndTicker() throws Exception {
        telecom.ring("5551234", "Ada");
        ActivityController<CallActivity> controller =
                Robolectric.buildActivity(CallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        CallActivity screen = controller.get();
        click(screen, R.id.buttonAnswer);
        // Once answered, the screen runs a ticker on its handler for the duration text.
        assertTrue(screen.handler.hasCallbacks(screen.ticker));
        controller.pause();
        // Pausing removes the ticker and the call subscription, so the disconnect below does not
        // reach the screen.
        assertFalse(screen.handler.hasCallbacks(screen.ticker));
        telecom.update(Call.STATE_DISCONNECTED);
        FakeTelecom.idle();
        assertFalse(screen.isFinishing());
        controller.resume();
        // On resume the screen reads the ended call and finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dialIntentShowsNumberAndCallButtonPlacesTheCall() throws Exception {
        // A call that ended before leaves its last state in the notifier: the dial screen stays.
        telecom.ring("5551234", "Ada");
        telecom.update(Call.STATE_DISCONNECTED);
        FakeTelecom.idle();
        // Discards the screen started by that ring, so later reads see only newer starts.
        shadowOf(app).getNextStartedActivity();
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, dialIntent()).setup().get();
        assertEquals("5550100", text(screen, R.id.textDisplayName));
        // A dial screen has no call to hang up yet.
        assertEquals(View.GONE, screen.findViewById(R.id.buttonHangup).getVisibility());
        click(screen, R.id.buttonAnswer);
        // The call button starts ACTION_CALL with the dialled number as a tel: URI.
        Intent placed = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, placed.getAction());
        assertEquals("tel:5550100", placed.getDataString());
        // A second tap starts nothing more, and the screen stays open.
        click(screen, R.id.buttonAnswer);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void dialWithOverlayAndCallPopupGoesToTheOverlay() {
        enableOverlay();
        // The call popup preference and the enabled overlay together send the number to the
        // overlay as a broadcast; the screen then finishes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("prefCallPopup", true).commit();
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, dialIntent()).setup().get();
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.talvovex.dynamicspot.calldial", sent.getAction());
        assertEquals("5550100", sent.getStringExtra("number"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notificationActionsControlTheCallThroughActionReceiver() throws Exception {
        telecom.ring("5551234", "Ada");
        // Action 0 of a ringing call answers it.
        assertEquals("Answer", fire(0));
        assertEquals(Call.STATE_ACTIVE, CallController.call.getState());

        // A second ring replaces the answered call in FakeTelecom; with no name, the notification
        // falls back to pref_unknown.
        telecom.ring("5559876", null);
        assertEquals(app.getString(R.string.pref_unknown), notification().extras.getString(Notification.EXTRA_TITLE));
        // Action 1 of a ringing call declines it, which Telecom receives as rejectCall.
        assertEquals("Decline", fire(1));
        assertEquals("rejectCall", telecom.commands.get(telecom.commands.size() - 1));
        assertFalse(CallController.hasCall());

        // An outgoing call's actions are ordered Hang up, Mute, Speaker, so index 0 hangs up last.
        telecom.dial("5550100");
        assertEquals("Mute", fire(1));
        assertTrue(service.getCallAudioState().isMuted());
        assertEquals("Speaker", fire(2));
        assertEquals(CallAudioState.ROUTE_SPEAKER, service.getCallAudioState().getRoute());
        assertEquals("Hang up", fire(0));
        assertEquals("disconnectCall", telecom.commands.get(telecom.commands.size() - 1));
        assertFalse(CallController.hasCall());
    }

    /** Taps the call notification's action at the index, as the shade does; gives its label. */
    private String fire(int index) throws Exception {
        Notification.Action action = notification().actions[index];
        // Sends the action's PendingIntent as the shade would; the action receiver handles it
        // during the idle below.
        action.actionIntent.send();
        FakeTelecom.idle();
        // The label is returned so the test checks it tapped the intended action.
        return action.title.toString();
    }

    private Intent dialIntent() {
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
        // Checks that the manifest resolves a tel: ACTION_DIAL to CallActivity before the intent
        // is made explicit for Robolectric.
        assertEquals(CallActivity.class.getName(),
                app.getPackageManager().resolveActivity(dial, 0).activityInfo.name);
        return dial.setClass(app, CallActivity.class);
    }

    private void enableOverlay() {
        // The setting is a ":"-separated list of components; putting this app's overlay service
        // among others is what the app looks for.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.example.other/.Service:com.talvovex.dynamicspot/.OverlayServiceSpot");
    }

    private CallActivity openStartedScreen() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Fails if the started activity is not CallActivity, or if nothing was started.
        assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CallActivity.class, started).setup().get();
    }

    private Notification notification() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Null when no call notification is posted or it has been cancelled.
        return shadowOf(manager).getNotification(CallController.CALL_NOTIFICATION_ID);
    }

    private static void click(CallActivity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles after the click, so commands and the state updates they cause have all run before
        // the test reads the screen.
        FakeTelecom.idle();
    }

    private static String text(CallActivity screen, int id) {
        // Reads a TextView's text as a plain String.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
