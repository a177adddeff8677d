/*
 * Maps any Throwable to the stored fallback URL. It first reports the throwable to ErrorReporter
 * as prepareClickUrl.attestation2 when the ATTESTATION2_ENABLED flag is true.
 */
package unnamed;

public final class PrepareClickUrlFallback
  implements Function {
  public final String fallbackUrl;

  public PrepareClickUrlFallback(String string) {
    this.fallbackUrl = string;
  }

  @Override
  public final Object apply(Object object) {
    object = (Throwable)object;
    EventListener listener = EventListeners.DEFAULT;
    if (((Boolean) FlagHolder.ATTESTATION2_ENABLED.get()).booleanValue()) {
      ErrorReporter.getInstance().report((Throwable)object, "prepareClickUrl.attestation2");
    }
    return this.fallbackUrl;
  }
}
