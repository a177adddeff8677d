/*
 * Wraps a non-null SourceFlow in an AdaptedFlowImpl; a null flow throws NullPointerException.
 */
package unnamed;

public abstract class FlowAdapterKt {
  public static AdaptedFlow toAdaptedFlow(SourceFlow flow) {
    if (flow == null) {
      throw new NullPointerException();
    }

    return new AdaptedFlowImpl(flow, null, 2, null);
  }
}
