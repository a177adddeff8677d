/*
 * Adapts a synchronous Transformer to the async contract by wrapping its result in an immediate
 * future; exceptions from apply are thrown directly rather than carried in the future.
 */
package unnamed;

import org.json.JSONException;

public final class AdRequestSignalsAdapter implements AsyncTransform
{
    public final Transformer transformer;
    
    public AdRequestSignalsAdapter(final Transformer transformer) {
        this.transformer = transformer;
    }
    
    @Override
    public final FutureResult fetchSignals(final Object o) throws JSONException, CodedException, SignalException {
        return FutureUtils.immediate(this.transformer.apply(o));
    }
}
