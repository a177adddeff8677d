/*
 * A subscribe-only stream that a lambda can implement, with map built on top by wrapping
 * consumers.
 */
package unnamed;

import java.util.function.Function;

import functions.ValueConsumer;

/**
 * A stream of call states: subscribe hands each value to the consumer until the subscription is
 * disposed; map gives the same stream with each value passed through a function.
 */
public interface CallStateSource {
    Subscription subscribe(ValueConsumer consumer);

    default CallStateSource map(Function<Object, Object> function) {
        // Nothing runs until the mapped stream is subscribed; then function is applied to each
        // value and the source's Subscription is returned.
        return consumer -> subscribe(value -> consumer.accept(function.apply(value)));
    }

    /** Ends one subscription. */
    interface Subscription {
        void dispose();
    }
}
