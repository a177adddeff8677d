/*
 * Click listener for the mute button. It draws the button as the opposite of
 * CallController.isMuted() before calling toggleMute, so the icon shows the state the toggle leads
 * to.
 */
package com.talvovex.dynamicspot.activities;

import android.view.View;

import unnamed.CallController;

public class CallActivity$MuteClickListener implements View.OnClickListener {
    public final CallActivity activity;

    public CallActivity$MuteClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setButtonState(CallActivity.getMuteButton(activity), !CallController.isMuted());
        CallController.toggleMute();
    }
}
