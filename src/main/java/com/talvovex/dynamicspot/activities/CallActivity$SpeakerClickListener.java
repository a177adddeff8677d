/*
 * Click listener for the speaker button. It draws the button as the opposite of
 * CallController.isSpeakerOn() first, then calls toggleSpeaker.
 */
package com.talvovex.dynamicspot.activities;

import android.view.View;

import unnamed.CallController;

public class CallActivity$SpeakerClickListener implements View.OnClickListener {
    public final CallActivity activity;

    public CallActivity$SpeakerClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setButtonState(CallActivity.getSpeakerButton(activity), !CallController.isSpeakerOn());
        CallController.toggleSpeaker();
    }
}
