/*
 * Keeps its CallActivity and implements ActivityCallback with an empty onCallback, so a callback
 * delivered here has no effect.
 */
package com.talvovex.dynamicspot.activities;

import unnamed.ActivityCallback;

public class CallActivity$CallbackHandler implements ActivityCallback {
    public final CallActivity activity;

    public CallActivity$CallbackHandler(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback() {
    }
}
