/*
 * Assembles a new Record on each get call from a source, a key and a string. Each part is pulled
 * fresh from its own supplier.
 */
package unnamed;

public final class RecordProvider implements Provider2 {
    public final Provider3 configSupplier;
    public final Provider3 keySupplier;
    public final Provider3 sourceSupplier;

    public RecordProvider(Provider3 sourceSupplier, Provider3 configSupplier, Provider3 keySupplier) {
        this.sourceSupplier = sourceSupplier;
        this.configSupplier = configSupplier;
        this.keySupplier = keySupplier;
    }

    public static RecordProvider of(Provider3 sourceSupplier, Provider3 configSupplier, Provider3 keySupplier) {
        return new RecordProvider(sourceSupplier, configSupplier, keySupplier);
    }

    @Override
    public final Object get() {
        Source source = (Source) this.sourceSupplier.get();
        // The config supplier is cast to KeyProvider and its typed get is called. A supplier that
        // is not a KeyProvider fails here with ClassCastException.
        Key key = ((KeyProvider) this.configSupplier).get();
        String str = (String) this.keySupplier.get();
        return new Record(source, key, str);
    }
}
