/*
 * Reacts to any event by starting a signal collection, unless the SIGNAL_ENABLED flag is off. The
 * event map itself is not read.
 */
package unnamed;

import java.util.Map;

public final class SignalHandler implements SignalListener {

  public final SignalSource signalSource;

  public SignalHandler(SignalSource signalSource) {
    this.signalSource = signalSource;
  }

  @Override
  public final void handleEvent(Map data) {
    if (!(Boolean) ConfigRegistry.getInstance().get(ConfigFlags.SIGNAL_ENABLED)) {
      return;
    }

    // Any failure of the collection is routed to ErrorHandlers.ON_ERROR on the shared executor.
    ResultFuture future =
        (ResultFuture) FutureUtils.catching(
            ResultFuture.wrap(signalSource.collect(true)),
            Throwable.class,
            ErrorHandlers.ON_ERROR,
            ExecutorHolder.EXECUTOR
        );
  }
}
