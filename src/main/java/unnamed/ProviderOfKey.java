/*
 * Supplies the module's Key, fetching it anew on each get or getKey call and passing it through
 * Registry.checkNotNull before returning it.
 */
package unnamed;

public final class ProviderOfKey implements Provider2
{
    public final KeyModule provider;
    
    public ProviderOfKey(final KeyModule provider) {
        this.provider = provider;
    }
    
    /**
     * Static factory; the module is stored and not called until a key is requested.
     */
    public static ProviderOfKey create(final KeyModule module) {
        return new ProviderOfKey(module);
    }
    
    public static Key provideKey(final KeyModule module) {
        final Key key = module.provideKey();
        Registry.checkNotNull(key);
        return key;
    }
    
    public final Key getKey() {
        return provideKey(this.provider);
    }
    
    @Override
    public final Object get() {
        return provideKey(this.provider);
    }
}
