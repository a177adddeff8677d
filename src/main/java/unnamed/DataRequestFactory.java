/*
 * Returns the u40 that the ze5 from provider builds from the stored pj3. The argument is only cast
 * to cc5, which throws ClassCastException for any other type.
 */
package unnamed;

public final class DataRequestFactory implements tp7 {

    public final cu8 provider;
    public final pj3 config;

    public DataRequestFactory(cu8 provider, pj3 config) {
        this.provider = provider;
        this.config = config;
    }

    @Override
    public final u40 a(Object config) {
        cc5 input = (cc5) config;
        return ((ze5) this.provider.b()).a(this.config);
    }
}
