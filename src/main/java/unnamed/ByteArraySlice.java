/*
 * Presents a window of a byte array as a byte string, storing the array itself rather than a copy,
 * and adds the stored offset to every index the caller gives. The constructor checks the window
 * once, after which byteAt, copyTo, partialHash and writeTo index the array directly. substring
 * makes another window over the same array. equalsRange compares byte by byte against array-backed
 * byte strings and hands any other kind back to that string's own equalsRange.
 */
package unnamed;

import com.google.android.material.behavior.config.ILgPcZCX;

public final class ByteArraySlice extends FlatByteString {
    public final byte[] bytes;
    public final int length;
    public final int offset;

    public ByteArraySlice(byte[] bArr, int i, int i2) {
        super(null);
        // The end position i + i2 is checked against the array length before any field is set, so
        // a bad window fails before an object exists.
        ByteStringBase.checkRange(i, i + i2, bArr.length);
        this.bytes = bArr;
        this.offset = i;
        this.length = i2;
    }

    public static int getOffset(ByteArraySlice byteArraySlice) {
        return byteArraySlice.offset;
    }

    public static byte[] getBytes(ByteArraySlice byteArraySlice) {
        return byteArraySlice.bytes;
    }

    @Override
    public final byte byteAt(int i) {
        // Index i is relative to the slice: with offset 3, byteAt(0) reads bytes[3].
        int i2 = this.offset;
        return this.bytes[i2 + i];
    }

    @Override
    public final int partialHash(int i, int i2, int i3) {
        return HashUtil.partialHash(i, this.bytes, this.offset + i2, i3);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final ByteStringBase substring(int i, int i2) {
        // The value checkRange returns is used as the new length. An empty range gives the shared
        // EMPTY instance. Otherwise the new slice points into the same array: if checkRange
        // returns 3 for substring(2, 5) on a slice at offset 10, the result covers bytes 12 to 14.
        int m2 = ByteStringBase.checkRange(i, i2, this.length);
        return m2 == 0 ? ByteStringBase.EMPTY : new ByteArraySlice(this.bytes, this.offset + i, m2);
    }

    @Override
    public final void copyTo(byte[] bArr, int i, int i2, int i3) {
        // Only the source index is shifted by offset. The destination index i2 and count i3 are
        // used as given.
        System.arraycopy(this.bytes, this.offset + i, bArr, i2, i3);
    }

    @Override
    public final void writeTo(Output output) {
        ((Writer) output).write(this.bytes, this.offset, this.length);
    }

    @Override
    public final boolean equalsRange(ByteStringBase byteStringBase) {
        // Only array-backed byte strings are compared here. Any other kind runs its own
        // equalsRange with this slice as the argument.
        boolean isArray = byteStringBase instanceof ArrayByteString;
        if (isArray || (byteStringBase instanceof ByteArraySlice)) {
            int i = this.length;
            if (i > byteStringBase.size()) {
                throw new IllegalArgumentException("Length too large: " + i + i);
            } else if (i <= byteStringBase.size()) {
                if (isArray) {
                    ArrayByteString arrayByteString = (ArrayByteString) byteStringBase;
                    // This slice's bytes are compared with the other array starting at its index
                    // 0, for this slice's length.
                    return ByteStringBase.rangesEqual(this.bytes, this.offset, ArrayByteString.getBytes(arrayByteString), 0, i);
                } else if (byteStringBase instanceof ByteArraySlice) {
                    ByteArraySlice byteArraySlice = (ByteArraySlice) byteStringBase;
                    // Both sides start at their own offset into their own array.
                    return ByteStringBase.rangesEqual(this.bytes, this.offset, byteArraySlice.bytes, byteArraySlice.offset, i);
                } else {
                    ByteStringBase prefix = byteStringBase.substring(0, i);
                    int i3 = this.offset;
                    return prefix.equals(substring(i3, i + i3));
                }
            } else {
                int size = byteStringBase.size();
                TextBuilder.concat(ILgPcZCX.HIjHFFbxNeFK, i, ", ", size);
                return false;
            }
        } else {
            return byteStringBase.equalsRange(this);
        }
    }
}
