package unnamed;

import android.content.Context;

/**
 * Creates {@link rv5} instances from a context provider.
 */
public final class ContextualProvider implements ot8 {
    /**
     * Provider for the context.
     */
    public final xt8 componentProvider;

    /**
     * Constructor for ContextualProvider.
     *
     * @param first Provider that is not kept
     * @param second Provider for the context
     */
    public ContextualProvider(xt8 first, xt8 second) {
        this.componentProvider = second;
    }

    /**
     * Creates a new provider for creating rv5 instances.
     *
     * @param first Provider that is not kept
     * @param second Provider for the context
     * @return A new provider that creates rv5 instances
     */
    public static ContextualProvider create(xt8 first, xt8 second) {
        return new ContextualProvider(first, second);
    }

    /**
     * Creates a new rv5 instance from the context.
     *
     * @return A new rv5 instance
     */
    @Override
    public final rv5 b() {
        yq7 ticket = fh6.c();
        Context context = ((wx3) componentProvider).a();
        return new rv5(ticket, context);
    }
}
