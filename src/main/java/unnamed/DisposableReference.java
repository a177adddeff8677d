/*
 * Holds a non-null value that is released once on dispose; afterwards the reference is null and
 * isDisposed reports true.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableReference extends AtomicReference implements Releasable {

  public DisposableReference(Object value) {
    super(Checks.requireNonNull(value, "value is null"));
  }

  @Override
  public final void dispose() {
    // The plain read skips the swap when the reference is already disposed.
    if (get() != null) {
      // Only the caller that clears the reference releases the value
      Object expectedValue = getAndSet(null);
      if (expectedValue != null) {
        release(expectedValue);
      }
    }
  }

  public final boolean isDisposed() {
    return get() == null;
  }

  public abstract void release(Object value);

}
