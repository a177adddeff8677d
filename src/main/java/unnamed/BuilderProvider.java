/*
 * Supplies a new BuiltComponent on each get call, built from the BuildInput that the wrapped
 * factory returns at that moment.
 */
package unnamed;

public final class BuilderProvider implements Provider2 {
    public final Provider3 factory;

    public BuilderProvider(Provider3 factory) {
        this.factory = factory;
    }

    public static BuilderProvider of(Provider3 factory) {
        return new BuilderProvider(factory);
    }

    @Override
    public final Object get() {
        BuildInput input = (BuildInput) this.factory.get();
        return new BuiltComponent(input);
    }
}
