/*
 * Creates a KeyAgreement for an algorithm, from the given provider or, when it is null, from the
 * default provider lookup.
 */
package unnamed;

import java.security.Provider;

import javax.crypto.KeyAgreement;

public final class KeyAgreementFactory implements EngineFactory
{
    @Override
    public final Object getInstance(final String algorithm, final Provider provider) {
        try {
            if (provider != null) {
                return KeyAgreement.getInstance(algorithm, provider);
            }
            return KeyAgreement.getInstance(algorithm);
        }
        catch (final Throwable thrown) {
            // Any failure, such as an unknown algorithm, reaches the caller unchanged even though
            // this method declares no checked exceptions.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
