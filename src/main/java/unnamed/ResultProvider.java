/*
 * Each get() builds a new ProvidedResult around the dependency from its delegate. The delegate
 * must be a DependencyProvider, or the cast throws.
 */
package unnamed;

public final class ResultProvider implements Provider2 {

    public final Provider3 delegate;

    public ResultProvider(Provider3 delegate) {
        this.delegate = delegate;
    }

    public static ResultProvider create(Provider3 delegate) {
        return new ResultProvider(delegate);
    }

    @Override
    public final Object get() {
        ResultDependency dependency = ((DependencyProvider) this.delegate).get();
        return new ProvidedResult(dependency);
    }
}
