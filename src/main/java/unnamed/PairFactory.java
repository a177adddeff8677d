/*
 * Factory that on each get takes an instance from the first provider and a key from the second,
 * then pairs them in a new ServicePair.
 */
package unnamed;

public final class PairFactory implements InstanceFactory {
    public final InstanceProvider first;
    public final InstanceProvider second;

    public PairFactory(InstanceProvider first, InstanceProvider second) {
        this.first = first;
        this.second = second;
    }

    public static PairFactory create(InstanceProvider first, InstanceProvider second) {
        return new PairFactory(first, second);
    }

    @Override
    public final Object get() {
        ServiceComponent firstService = (ServiceComponent) this.first.get();
        // The second provider is read through getKey, not get, so it must be a KeyProvider or the
        // cast throws ClassCastException.
        Key secondService = ((KeyProvider) this.second).getKey();
        return new ServicePair(firstService, secondService);
    }
}
