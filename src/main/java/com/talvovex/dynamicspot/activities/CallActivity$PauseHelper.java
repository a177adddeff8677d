/*
 * Passes the pause step straight to the superclass through CallActivity.callSuperOnPause, with no
 * work of its own.
 */
package com.talvovex.dynamicspot.activities;

import unnamed.BaseActivity;

// Body of CallActivity.onPause
public abstract class CallActivity$PauseHelper extends BaseActivity {

    public static void onPause(final CallActivity me) {
        CallActivity.callSuperOnPause(me);
        return;
    }

}
