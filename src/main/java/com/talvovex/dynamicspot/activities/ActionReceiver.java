/*
 * Maps broadcast actions onto call controls. The intent's action is compared in turn against four
 * values. The first match answers, rejects or disconnects, toggles the speaker or toggles mute
 * through CallController. An action matching none of them is ignored.
 */
package com.talvovex.dynamicspot.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.view.menu.pY.QQcmWFv;

import unnamed.CallController;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "ActionReceiver " + intent.getAction();

        if (intent.getAction().equals("com.talvovex.dynamicspot.accept")) {
            CallController.answer();
        } else if (intent.getAction().equals("com.talvovex.dynamicspot.cancel")) {
            CallController.rejectOrDisconnect();
        } else if (intent.getAction().equals(QQcmWFv.KwiAOC)) {
            CallController.toggleSpeaker();
        } else if (intent.getAction().equals("com.talvovex.dynamicspot.mute")) {
            CallController.toggleMute();
        }
    }
}
