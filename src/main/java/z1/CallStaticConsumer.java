/*
 * Forwards each accepted value to the static CallActivity.handleValue and holds no state of its
 * own.
 */
package z1;

import com.talvovex.dynamicspot.activities.CallActivity;

import functions.ValueConsumer;

public final class CallStaticConsumer implements ValueConsumer {
    @Override
    public final void accept(Object obj) {
        CallActivity.handleValue(obj);
    }
}
