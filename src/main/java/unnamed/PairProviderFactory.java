/*
 * Each get builds a new ExecutorBoundTask from the first provider's value, cast to TaskSource, and
 * the background executor.
 */
package unnamed;

public final class PairProviderFactory implements Provider2
{
    public final Provider3 firstProvider;
    
    public PairProviderFactory(final Provider3 first, final Provider3 second) {
        this.firstProvider = first;
    }
    
    public static PairProviderFactory create(final Provider3 first, final Provider3 second) {
        return new PairProviderFactory(first, second);
    }
    
    @Override
    public final Object get() {
        // Throws ClassCastException if the provided value is not a TaskSource.
        return new ExecutorBoundTask((TaskSource) this.firstProvider.get(), ExecutorHolder.backgroundExecutor());
    }
}
