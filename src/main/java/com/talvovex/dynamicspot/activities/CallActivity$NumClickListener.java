/*
 * Listener attached to CallActivity's num button; its onClick body is empty, so a tap changes
 * nothing.
 */
package com.talvovex.dynamicspot.activities;

import android.view.View;

public class CallActivity$NumClickListener implements View.OnClickListener {
    public final CallActivity activity;

    public CallActivity$NumClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
