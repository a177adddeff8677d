/*
 * An InCallService the telecom system binds to for calls. Each added call gets the shared callback
 * registered, so every state change hands that call to CallController as the active call. When
 * AppUtils.isServiceEnabled is false, an added call also launches CallActivity. On removal the
 * callback is unregistered, the active call is set to null and the call notification is cancelled.
 */
package com.talvovex.dynamicspot.activities;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.PowerManager;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import com.talvovex.dynamicspot.AppUtils;

import unnamed.CallController;

public class CallService extends InCallService {
    public Call.Callback callback = new Call.Callback() {
        @Override
        public void onStateChanged(Call call, int state) {
            CallController.setActiveCall(CallService.this, call);
        }
    };

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        call.registerCallback(callback);

        KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);

        if (!AppUtils.isServiceEnabled(this)) {
            Intent intent = new Intent(getApplicationContext(), CallActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
            // context, which has no task of its own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        }
        CallController.onCallAdded(this, call);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        call.unregisterCallback(callback);
        CallController.setActiveCall(this, null);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancel(CallController.CALL_NOTIFICATION_ID);
    }
}
