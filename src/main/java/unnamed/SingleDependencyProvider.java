/*
 * Each get builds a new ResourceUser around a resource from the stored provider.
 */
package unnamed;

public final class SingleDependencyProvider
        implements Provider2 {
    public final Provider3 contextProvider;

    public SingleDependencyProvider(Provider3 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SingleDependencyProvider create(Provider3 contextProvider) {
        return new SingleDependencyProvider(contextProvider);
    }

    @Override
    public final Object get() {
        // The provider itself is cast, so it must be a SharedResourceFactory or ClassCastException
        // is thrown.
        SharedResource dependency = ((SharedResourceFactory) this.contextProvider).get();

        return new ResourceUser(dependency);
    }
}
