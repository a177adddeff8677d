/*
 * Gives CallController a fromCall name for the mapping that CallInfoMapper.toCallInfo performs.
 */
package com.talvovex.dynamicspot.activities;

import android.telecom.Call;

/**
 * The name CallController uses for CallInfoMapper.
 */
public class CallInfoFactory extends CallInfoMapper {
    public static CallInfo fromCall(Call call) {
        return toCallInfo(call);
    }
}
