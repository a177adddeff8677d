/*
 * Value-style parameters holding the Ed25519 key variant. Two instances are equal when they hold
 * the same variant constant. The hash is computed over the class object together with the variant.
 */
package unnamed;

import java.util.Objects;

public final class Ed25519Parameters extends KeyParameters {
    public final Ed25519Variant variant;

    public Ed25519Parameters(Ed25519Variant variant) {
        this.variant = variant;
    }

    public static Ed25519Parameters create(Ed25519Variant variant) {
        return new Ed25519Parameters(variant);
    }

    @Override
    public final boolean hasNonDefaultVariant() {
        // Any variant other than DEFAULT counts as non-default.
        return this.variant != Ed25519Variant.DEFAULT;
    }

    public final Ed25519Variant getVariant() {
        return this.variant;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Ed25519Parameters)) {
            return false;
        }
        return ((Ed25519Parameters) obj).getVariant() == getVariant();
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Ed25519Parameters.class, getVariant());
    }

    @Override
    public final String toString() {
        String variantName = this.variant.toString();
        int length = variantName.length();
        // Capacity is the name length plus 30: the fixed prefix has 29 characters and the closing
        // parenthesis adds one, so the builder does not need to grow.
        StringBuilder stringBuilder = new StringBuilder(length + 30);
        stringBuilder.append("Ed25519 Parameters (variant: ");
        stringBuilder.append(variantName);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
