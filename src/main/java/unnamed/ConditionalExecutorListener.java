/*
 * For each event whose map the ExecutorFilter accepts, runs a new ListenerRunnable for this
 * listener on the filter's executor. Rejected events are dropped, and the event object itself is
 * never read.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class ConditionalExecutorListener
  implements EventListener {
  public final ExecutorFilter delegate;

  public ConditionalExecutorListener(ExecutorFilter executorFilter) {
    Objects.requireNonNull(executorFilter);
    this.delegate = executorFilter;
  }

  @Override
  public final void onEvent(Object object, Map map) {
    ExecutorFilter executorFilter = this.delegate;
    if (executorFilter.accepts(map)) {
      ListenerRunnable listenerRunnable = new ListenerRunnable(this);
      executorFilter.getExecutor().execute(listenerRunnable);
    }
  }
}
