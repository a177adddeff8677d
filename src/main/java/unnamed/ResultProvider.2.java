package unnamed;

import org.json.JSONObject;

/**
 * Creates a {@link qv4} from the values of two other providers.
 */
public final class ResultProvider implements ot8 {
    /**
     * Provider for the first result component.
     */
    public final xt8 firstProvider;

    /**
     * Provider for the second result component (JSON).
     */
    public final xt8 secondProvider;

    /**
     * Constructor for ResultProvider.
     *
     * @param first Provider for the first component
     * @param second Provider for the second component (JSON)
     */
    public ResultProvider(xt8 first, xt8 second) {
        this.firstProvider = first;
        this.secondProvider = second;
    }

    /**
     * Creates a new provider for combining two result components.
     *
     * @param first Provider for the first component
     * @param second Provider for the second component (JSON)
     * @return A new provider that combines these components
     */
    public static ResultProvider create(xt8 first, xt8 second) {
        return new ResultProvider(first, second);
    }

    /**
     * Creates the combined result by retrieving components from their providers.
     *
     * @return The combined result
     */
    @Override
    public final Object b() {
        zc6 first = ((oa4) firstProvider).a();
        JSONObject json = ((gu4) secondProvider).a();
        return new qv4(first, json);
    }
}
