/*
 * Produces a new random UUID string on each get and registers it with Registry before returning
 * it. getInstance returns the single instance kept in the holder.
 */
package unnamed;

import java.util.UUID;

public final class UuidSupplier implements InstanceFactory {
    public static UuidSupplier getInstance() {
        return UuidSupplierHolder.INSTANCE;
    }

    @Override
    public final Object get() {
        AdServices.getUtils();
        String randomUUID = UUID.randomUUID().toString();
        Registry.register(randomUUID);
        return randomUUID;
    }
}
