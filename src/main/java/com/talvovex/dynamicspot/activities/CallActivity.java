/*
 * Call screen over the lock screen, driven by call states from CallController. onEvent shows the
 * label and status, shows the answer button only while ringing, starts the duration ticker while
 * active, and closes on disconnect. A handler on the main looper reposts the ticker every second,
 * and onPause disposes the subscription and stops the ticker, which onResume starts again. Static
 * bridges let the helper classes reach this activity's super lifecycle methods and fields. dialUri
 * marks a screen opened to dial, which stays open with no call.
 */
package com.talvovex.dynamicspot.activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.ActivityCallback;
import unnamed.BaseActivity;
import unnamed.CallController;
import unnamed.CallStateSource;
import z1.BarsBehaviorSetter;
import z1.CallActivityTask;
import z1.InsetsHider;

/**
 * The call screen over the lock screen: name, status and duration of the call that CallController
 * holds, with answer, hang-up, mute, keypad and speaker buttons. Opened by a DIAL intent, it shows
 * the number and its answer button places the call. The bodies of onCreate, onPause and onResume
 * stand in CallActivity$CreateHelper, $PauseHelper and $ResumeHelper.
 */
public class CallActivity extends BaseActivity {
    SharedPreferences prefs;
    ActivityCallback callback;
    TextView textDuration;
    TextView textStatus;
    TextView textDisplayName;
    ImageView buttonAnswer;
    ImageView buttonHangup;
    ImageView buttonMute;
    ImageView buttonNum;
    ImageView buttonSpeaker;
    /**
     * Non-null only when the screen was opened to dial; onEvent then keeps the screen open while
     * no call exists.
     */
    Uri dialUri;
    /**
     * Held so onPause can dispose it; it is null between onPause and the next subscription.
     */
    CallStateSource.Subscription subscription;
    /** The duration ticker: while the call is active it shows the time every second. */
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The Runnable that the handler posts; runTask reposts it each second, and onPause and onEvent
     * remove it.
     */
    final Runnable ticker = new CallActivityTask(this);

    @Override
    protected void onCreate(Bundle bundle) {
        CallActivity$CreateHelper.onCreate(this, bundle);
    }

    @Override
    protected void onPause() {
        // The helper runs first, then the subscription and the pending tick end, so no event or
        // tick reaches the paused screen.
        CallActivity$PauseHelper.onPause(this);
        // onResume subscribes anew, so the old subscription and the ticker end here.
        if (subscription != null)
            subscription.dispose();
        subscription = null;
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onResume() {
        CallActivity$ResumeHelper.onResume(this);
    }

    public static void callSuperOnCreate(CallActivity me, Bundle bundle) {
        // Static bridges so the helper classes can reach BaseActivity's lifecycle methods through
        // the instance methods below.
        me.superOnCreate(bundle);
    }

    public static void callSuperOnPause(CallActivity me) {
        me.superOnPause();
    }

    public static void callSuperOnResume(CallActivity me) {
        me.superOnResume();
    }

    void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    void superOnPause() {
        super.onPause();
    }

    void superOnResume() {
        super.onResume();
    }

    /** Full screen: the system bars stay hidden until a swipe shows them for a moment. */
    void prepareWindow() {
        // Only API 30 and later have a WindowInsetsController; on older versions the window stays
        // as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                BarsBehaviorSetter.setBarsBehavior(controller, WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                InsetsHider.hideBars(controller, WindowInsets.Type.systemBars());
            }
        }
    }

    /** The on (selected) or off look of a toggle button. */
    void setButtonState(ImageView button, boolean on) {
        button.setSelected(on);
    }

    public static ImageView getMuteButton(CallActivity me) {
        return me.buttonMute;
    }

    public static ImageView getSpeakerButton(CallActivity me) {
        return me.buttonSpeaker;
    }

    /** The notifier carries CallInfo values. */
    public static Object mapEvent(Object event) {
        // A cast only, so any event that is not a CallInfo fails here with a ClassCastException.
        return (CallInfo) event;
    }

    /**
     * Shows a call state: name and status; the answer button only while ringing; the ticker while
     * active; a disconnected call closes the screen.
     */
    public static void onEvent(CallActivity me, Object event) {
        // A new subscriber gets the last state again: once the call is gone, that state is stale
        // and the screen closes, unless it is dialing.
        if (!CallController.hasCall()) {
            // A screen opened to dial has no call yet and stays open; any other screen with no
            // call closes.
            if (me.dialUri == null)
                me.finish();
            return;
        }
        CallInfo info = (CallInfo) event;
        me.textDisplayName.setText(info.getLabel());
        me.textStatus.setText(info.getState().toString());
        me.buttonAnswer.setVisibility(info.getState() == CallInfo.CallState.RINGING ? View.VISIBLE : View.GONE);
        me.buttonHangup.setVisibility(View.VISIBLE);
        // Any pending tick is removed before a new one runs, so a repeated ACTIVE event cannot
        // start a second chain that updates twice a second.
        me.handler.removeCallbacks(me.ticker);
        if (info.getState() == CallInfo.CallState.ACTIVE)
            me.ticker.run();
        else if (info.getState() == CallInfo.CallState.DISCONNECTED)
            me.finish();
    }

    public static void handleActivityValue(CallActivity me, Object value) {
        onEvent(me, value);
    }

    /** One tick of the duration ticker; it runs again a second later. */
    public static void runTask(CallActivity me) {
        Call call = CallController.call;
        // With no call, the ticker ends here, since the repost below is skipped.
        if (call == null)
            return;
        // Elapsed time is now minus the connect time, in whole seconds: a call connected 65,400 ms
        // ago gives 65, shown as "01:05".
        handleLongValue(me, (System.currentTimeMillis() - call.getDetails().getConnectTimeMillis()) / 1000);
        // Reposting one second later keeps the chain going until the call is gone or the callbacks
        // are removed.
        me.handler.postDelayed(me.ticker, 1000);
    }

    /** Shows the call's duration in seconds. */
    public static void handleLongValue(CallActivity me, Long seconds) {
        // The Long unboxes to long here, so a null value would throw.
        me.textDuration.setText(DateUtils.formatElapsedTime(seconds));
    }

    /** Logs a value that reaches the screen with no activity to show it. */
    public static void handleValue(Object value) {
        Log.i("CallActivity", "value " + value);
    }
}
