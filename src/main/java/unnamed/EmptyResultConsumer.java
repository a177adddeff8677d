/*
 * Ignores its constructor arguments; accept only casts each value to Result, throwing
 * ClassCastException otherwise.
 */
package unnamed;

public final class EmptyResultConsumer
  implements Consumer {
  public EmptyResultConsumer(Registry registry, Config config) {
  }

  @Override
  public final void accept(Object object) {
    object = (Result)object;
  }
}
