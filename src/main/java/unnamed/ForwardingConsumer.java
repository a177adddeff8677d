/*
 * Listener dispatch that hands the fixed payload to each consumer it receives, cast to
 * PayloadListener.
 */
package unnamed;

public final class ForwardingConsumer implements ListenerDispatch {
  public final EventPayload target;

  public ForwardingConsumer(EventPayload target) {
    this.target = target;
  }

  @Override
  public final void dispatch(Object consumer) {
    ((PayloadListener) consumer).onPayload(target);
  }
}
