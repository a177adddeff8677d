/*
 * Each get wraps the value from the given provider, cast to SetProvider, in a new SetWrapper.
 */
package unnamed;

public final class ProviderOfSet implements Provider2
{
    public final Provider3 provider;
    
    public ProviderOfSet(final Provider3 provider) {
        this.provider = provider;
    }
    
    public static ProviderOfSet create(final Provider3 provider) {
        return new ProviderOfSet(provider);
    }
    
    @Override
    public final SetWrapper get() {
        return new SetWrapper(((SetProvider)this.provider).get());
    }
}
