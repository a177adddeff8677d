/*
 * Sets up the call popup on the given activity. It calls the superclass onCreate and inflates the
 * active-call layout. It lets the window show over the lock screen and turn the screen on. It then
 * caches the duration, status, name and five button views into the activity's fields. The mute and
 * speaker buttons start from CallController's current state, and each button gets its own click
 * listener. The view lookups must come after setContentView, because findViewById searches the
 * inflated layout.
 */
package com.talvovex.dynamicspot.activities;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovex.dynamicspot.R;

import unnamed.BaseActivity;
import unnamed.CallController;

// Body of CallActivity.onCreate
public abstract class CallActivity$CreateHelper extends BaseActivity {

    public static void onCreate(final CallActivity me, final Bundle bundle) {
        CallActivity.callSuperOnCreate(me, bundle);
        me.setContentView(R.layout.popup_call_active);
        me.prefs = PreferenceManager.getDefaultSharedPreferences(me);
        me.callback = new CallActivity$CallbackHandler(me);
        me.setShowWhenLocked(true);
        me.setTurnScreenOn(true);
        me.prepareWindow();
        me.textDuration = ((TextView) (me.findViewById(R.id.textDuration)));
        me.textStatus = ((TextView) (me.findViewById(R.id.textStatus)));
        me.buttonAnswer = ((ImageView) (me.findViewById(R.id.buttonAnswer)));
        me.buttonHangup = ((ImageView) (me.findViewById(R.id.buttonHangup)));
        me.textDisplayName = ((TextView) (me.findViewById(R.id.textDisplayName)));
        me.buttonMute = ((ImageView) (me.findViewById(R.id.mute)));
        me.buttonNum = ((ImageView) (me.findViewById(R.id.num)));
        me.buttonSpeaker = ((ImageView) (me.findViewById(R.id.speaker)));
        me.setButtonState(me.buttonMute, CallController.isMuted());
        me.setButtonState(me.buttonSpeaker, CallController.isSpeakerOn());
        // The num button always starts unset, since no controller state is read for it.
        me.setButtonState(me.buttonNum, false);
        me.buttonMute.setOnClickListener(new CallActivity$MuteClickListener(me));
        me.buttonSpeaker.setOnClickListener(new CallActivity$SpeakerClickListener(me));
        me.buttonNum.setOnClickListener(new CallActivity$NumClickListener(me));
        me.buttonHangup.setOnClickListener(new CallActivity$HangupClickListener(me));
        me.buttonAnswer.setOnClickListener(new CallActivity$AnswerClickListener(me));
        return;
    }

}
