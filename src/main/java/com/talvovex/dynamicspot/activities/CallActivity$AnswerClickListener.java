/*
 * Handles CallActivity's answer button, which also serves to dial: with a call present it answers
 * it, otherwise it places a call to the activity's pending dial URI.
 */
package com.talvovex.dynamicspot.activities;

import android.content.Intent;
import android.view.View;

import unnamed.CallController;

public class CallActivity$AnswerClickListener implements View.OnClickListener {
    public final CallActivity activity;

    public CallActivity$AnswerClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (CallController.hasCall())
            CallController.answer();
        else if (activity.dialUri != null) {
            activity.startActivity(new Intent("android.intent.action.CALL", activity.dialUri));
            // Clearing the URI keeps a second tap from dialing the same number again; with neither
            // a call nor a URI a tap does nothing.
            activity.dialUri = null;
        }
    }
}
