/*
 * Click listener for CallActivity's hang-up button; each tap calls
 * CallController.rejectOrDisconnect with no check of the call's state.
 */
package com.talvovex.dynamicspot.activities;

import android.view.View;

import unnamed.CallController;

public class CallActivity$HangupClickListener implements View.OnClickListener {
    public final CallActivity activity;

    public CallActivity$HangupClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CallController.rejectOrDisconnect();
    }
}
