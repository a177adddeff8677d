/*
 * On each resume, reads the intent's data URI as a number to dial. A DIAL intent can be handed off
 * as an in-package broadcast carrying the number, after which the activity finishes. Any URI then
 * puts the popup into dial mode. Finally the activity subscribes to CallController's notifier,
 * maps each event through CallActivity.mapEvent and passes it to CallActivity.onEvent.
 */
package com.talvovex.dynamicspot.activities;

import android.content.Intent;
import android.view.View;

import com.talvovex.dynamicspot.AppUtils;
import com.talvovex.dynamicspot.R;

import unnamed.BaseActivity;
import unnamed.CallController;

// Body of CallActivity.onResume
public abstract class CallActivity$ResumeHelper extends BaseActivity {

    public static void onResume(final CallActivity me) {
        CallActivity.callSuperOnResume(me);
        me.dialUri = me.getIntent().getData();
        String actionMessage = "action " + me.getIntent().getAction();
        String dataMessage = "data " + me.dialUri;
        // prefCallPopup defaults to false, so without a stored value the hand-off never happens.
        if ((AppUtils.isServiceEnabled(me)) && (me.prefs.getBoolean("prefCallPopup", false))) {
            if (me.dialUri != null) {
                if (me.getIntent().getAction().equals("android.intent.action.DIAL")) {
                    final Intent intent = new Intent();
                    intent.setAction("com.talvovex.dynamicspot.calldial");
                    intent.setPackage(me.getPackageName());
                    intent.putExtra("number", me.dialUri.getSchemeSpecificPart());
                    // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach receivers in this
                    // package even while it is in the stopped state.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    me.sendBroadcast(intent);
                    me.finish();
                }
            }
        }
        if (me.dialUri != null) {
            me.textDisplayName.setText(me.dialUri.getSchemeSpecificPart());
            me.buttonAnswer.setVisibility(View.VISIBLE);
            me.buttonHangup.setVisibility(View.GONE);
            me.findViewById(R.id.dummy).setVisibility(View.GONE);
            me.findViewById(R.id.textDuration).setVisibility(View.GONE);
            // Replacing the intent drops its data. A later resume then reads a null URI into
            // dialUri and skips the dial setup.
            me.setIntent(new Intent());
        }
        me.subscription = CallController.getNotifier().map(CallActivity::mapEvent)
                .subscribe(event -> CallActivity.onEvent(me, event));
        return;
    }

}
