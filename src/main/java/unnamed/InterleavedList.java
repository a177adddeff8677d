/*
 * Read-only list view over a shared array whose elements occupy alternate slots; it keeps the
 * given array reference without copying and only computes indices.
 */
package unnamed;

import java.util.Objects;

public final class InterleavedList extends zg3 {
    public final transient int size;
    public final transient Object[] array;
    public final transient int offset;

    @Override
    public final Object get(int i) {
        gz2.a(i, this.size, "index");
        // Elements sit in every second slot of the array, starting at offset
        Object t = this.array[i + i + this.offset];
        Objects.requireNonNull(t);
        return t;
    }

    public InterleavedList(Object[] array, int offset, int size) {
        this.array = array;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean j() {
        return true;
    }
}
