/*
 * A single-method callback that takes untyped values, so a lambda can implement it.
 */
package functions;

/**
 * Takes one value of a stream, such as a call state of CallController's notifier.
 */
public interface ValueConsumer {
    void accept(Object value);
}
