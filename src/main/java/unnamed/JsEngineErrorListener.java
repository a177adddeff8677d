package unnamed;

public final class JsEngineErrorListener implements EngineErrorCallback {

  /** Callback to run upon error. */
  public final ResultHolder listener;

  /**
   * Creates a new {@link JsEngineErrorListener} instance.
   *
   * @param listener Callback to run upon error.
   */
  public JsEngineErrorListener(final ResultHolder listener) {
    this.listener = listener;
  }

  /**
   * Every engine error reaches the listener as a new JsEngineException.
   */
  @Override
  public final void onError() {
    final JsEngineException exception = new JsEngineException("Cannot get Javascript Engine");
    this.listener.fail(exception);
  }
}
