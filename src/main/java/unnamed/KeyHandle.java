/*
 * Holds a key's format, its ID requirement and the output prefix derived from them. create()
 * checks which ID requirement each Variant allows and picks the prefix: an empty one for
 * NO_PREFIX, and one built from the ID for TINK. Any other variant throws
 * GeneralSecurityException. The constructor itself does no checking.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyHandle extends KeyBase {
    public final VariantParams keyFormat;
    public final ByteSequence prefix;
    public final Integer idRequirement;

    public KeyHandle(VariantParams keyFormat, ByteSequence prefix, Integer idRequirement) {
        this.keyFormat = keyFormat;
        this.prefix = prefix;
        this.idRequirement = idRequirement;
    }

    public static KeyHandle create(VariantParams keyFormat, Integer idRequirement) throws GeneralSecurityException {
        ByteSequence prefix;
        // NO_PREFIX needs a null idRequirement and TINK needs a non-null one. For example, TINK
        // with id 42 gets OutputPrefixes.forId(42).
        if (keyFormat.getVariant() == Variant.NO_PREFIX) {
            if (idRequirement == null) {
                prefix = OutputPrefixes.EMPTY;
            } else {
                SecurityErrors.raise("For given Variant NO_PREFIX the value of idRequirement must be null");
                // Reached only if raise() returns, and create then returns null.
                return null;
            }
        } else if (keyFormat.getVariant() == Variant.TINK) {
            if (idRequirement == null) {
                SecurityErrors.raise("For given Variant TINK the value of idRequirement must be non-null");
                return null;
            }
            prefix = OutputPrefixes.forId(idRequirement);
        } else {
            throw new GeneralSecurityException("Unknown Variant: ".concat(String.valueOf(keyFormat.getVariant())));
        }
        return new KeyHandle(keyFormat, prefix, idRequirement);
    }

    @Override
    public KeyParams getParams() {
        return this.keyFormat;
    }

    @Override
    public Integer getIdRequirement() {
        return this.idRequirement;
    }

    @Override
    public ByteSequence getOutputPrefix() {
        return this.prefix;
    }

    public VariantParams getKeyFormat() {
        return this.keyFormat;
    }
}
