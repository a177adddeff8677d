/*
 * Adapts a value consumer to CallActivity: each accepted value is cast to Long and passed, with
 * the held activity, to handleLongValue.
 */
package z1;

import com.talvovex.dynamicspot.activities.CallActivity;

import functions.ValueConsumer;

public final class CallActivityLongConsumer implements ValueConsumer {
    public final CallActivity activity;

    public CallActivityLongConsumer(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        CallActivity.handleLongValue(activity, (Long) obj);
    }
}
