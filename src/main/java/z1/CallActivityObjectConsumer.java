/*
 * Adapts a value consumer to CallActivity: each accepted value is passed unchanged, with the held
 * activity, to handleActivityValue.
 */
package z1;

import com.talvovex.dynamicspot.activities.CallActivity;

import functions.ValueConsumer;

public final class CallActivityObjectConsumer implements ValueConsumer {
    public final CallActivity activity;

    public CallActivityObjectConsumer(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        CallActivity.handleActivityValue(activity, obj);
    }
}
