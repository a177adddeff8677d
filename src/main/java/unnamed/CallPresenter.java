/*
 * Holds subscribers and the last posted value; post stores the value and then hands it out, and
 * subscribe registers a consumer and then replays the value to it.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import functions.ValueConsumer;

/**
 * The call-state stream that CallController posts to. A new subscriber first gets the last posted
 * value, so a CallActivity started for a call sees that call's state though it was posted before.
 */
public class CallPresenter implements CallStateSource {
    /**
     * Copy-on-write, so subscribing or disposing during a post does not break the loop in post.
     */
    private final List<ValueConsumer> subscribers = new CopyOnWriteArrayList<>();
    private Object last;

    public static CallPresenter create() {
        return new CallPresenter();
    }

    public void post(Object value) {
        last = value;
        for (ValueConsumer consumer : subscribers)
            consumer.accept(value);
    }

    @Override
    public Subscription subscribe(ValueConsumer consumer) {
        subscribers.add(consumer);
        // A null last is not replayed, so before any post a new subscriber gets nothing until the
        // next one.
        if (last != null)
            consumer.accept(last);
        return () -> subscribers.remove(consumer);
    }
}
