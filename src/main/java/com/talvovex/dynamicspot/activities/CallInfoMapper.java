/*
 * Converts a telecom Call into a CallInfo holding a simplified state and a display name;
 * toCallInfo maps the platform state code through toCallState and asks ContactNameReader for a
 * contact name taken from the call details.
 */
package com.talvovex.dynamicspot.activities;

import android.annotation.TargetApi;
import android.telecom.Call;

import z1.ContactNameReader;

public class CallInfoMapper {

    @TargetApi(23)
    public static CallInfo toCallInfo(Call call) {
        CallInfo.CallState state = toCallState(call.getState());
        String name = ContactNameReader.getContactName(call.getDetails());
        // Without a contact name, the handle's scheme-specific part is used (for a tel: URI, the
        // number itself); a call with no handle gets an empty name.
        if (name == null) {
            name = call.getDetails().getHandle() != null
                    ? call.getDetails().getHandle().getSchemeSpecificPart() : "";
        }
        return new CallInfo(state, name);
    }

    private static final CallInfo.CallState toCallState(int callState) {
        CallInfo.CallState result;
        // The nested checks act as a switch: each of the five listed platform constants maps to
        // the matching CallInfo value, and any other code, such as Call.STATE_HOLDING, becomes
        // UNKNOWN.
        if(callState != Call.STATE_DIALING) {
            if(callState != Call.STATE_RINGING) {
                if(callState != Call.STATE_ACTIVE) {
                    if(callState != Call.STATE_DISCONNECTED) {
                        if(callState != Call.STATE_CONNECTING) {
                            result = CallInfo.CallState.UNKNOWN;
                        } else {
                            result = CallInfo.CallState.CONNECTING;
                        }
                    } else {
                        result = CallInfo.CallState.DISCONNECTED;
                    }
                } else {
                    result = CallInfo.CallState.ACTIVE;
                }
            } else {
                result = CallInfo.CallState.RINGING;
            }
        } else {
            result = CallInfo.CallState.DIALING;
        }

        return result;
    }

}
