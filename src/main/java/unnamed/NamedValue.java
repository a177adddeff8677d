/*
 * Holds one string set at construction; the field is final and never changes.
 */
package unnamed;

public final class NamedValue {
    public final String value;

    public NamedValue(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
