/*
 * Fixed set of named key-prefix kinds, each instance holding the label that toString returns.
 */
package unnamed;

public final class KeyPrefix {
    public static final KeyPrefix TINK = new KeyPrefix("TINK");
    public static final KeyPrefix CRUNCHY = new KeyPrefix("CRUNCHY");
    public static final KeyPrefix LEGACY = new KeyPrefix("LEGACY");
    public static final KeyPrefix NO_PREFIX = new KeyPrefix("NO_PREFIX");
    /**
     * equals is not overridden, so instances compare by identity; use the constants rather than
     * creating new instances.
     */
    public final String prefix;

    public KeyPrefix(String string) {
        this.prefix = string;
    }

    @Override
    public final String toString() {
        return this.prefix;
    }
}
