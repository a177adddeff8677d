package unnamed;

public final class ResultConsumer implements IndexedTarget {

  /**
   * Callback registered on each accepted target.
   */
  public final RemoteCallback callback;

  /**
   * Creates a new {@link ResultConsumer} instance.
   *
   * @param callback
   *     Callback registered on each accepted target.
   */
  public ResultConsumer(final RemoteCallback callback) {
    this.callback = callback;
  }

  /**
   * Each object must be a CallbackTarget, otherwise a ClassCastException is thrown; all targets
   * get the same callback.
   */
  @Override
  public final void accept(final Object o) {
    ((CallbackTarget) o).registerCallback(this.callback);
  }
}
