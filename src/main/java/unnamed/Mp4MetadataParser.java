package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Locates and parses the metadata block referenced from a table directory. */
public abstract class Mp4MetadataParser {
    /**
     * Caps the directory size, so corrupt input fails early instead of reading many entries.
     */
    private static final int MDTA_COUNT_LIMIT = 100;
    private static final int TARGET_KEY = 0x456d6a69;
    private static final int META_KEY = 0x6d657461;
    private static final int TARGET_KEY_LOWERCASE = 0x656d6a69;

    /** Offset and size of a located block. */
    public static class BoxLocation {
        public final long offset;
        public final long size;

        public BoxLocation(long offset, long size) {
            this.offset = offset;
            this.size = size;
        }

        public long getOffset() {
            return offset;
        }
    }

    /**
     * Interface for reading data from different sources.
     *
     * <p>The implementor is assumed to maintain an internal offset which will be incremented as the
     * reading methods are called.
     */
    public interface BoxReader {

        /** Reads 4 bytes as an int. */
        public int readInt();

        /** Reads 2 bytes as an unsigned short. */
        public int readUnsignedShort();

        /** Reads 4 bytes as an unsigned int, returns a long. */
        public long readUnsignedInt();

        /** Skips length bytes. */
        public void skip(int length);

        /** Returns the location of the next byte to be read. */
        public long getPosition();
    }

    /**
     * Implementation of BoxReader which is backed by a big-endian ByteBuffer.
     *
     * <p>Reading past the end of the buffer throws the buffer's runtime exceptions.
     */
    public static class BufferBoxReader implements BoxReader {
        public final ByteBuffer buffer;

        public BufferBoxReader(ByteBuffer buffer) {
            this.buffer = buffer;
            // Sets the order on the given buffer itself; parseBuffer passes a duplicate.
            buffer.order(ByteOrder.BIG_ENDIAN);
        }

        @Override
        public int readInt() {
            return buffer.getInt();
        }

        @Override
        public void skip(int size) {
            ((Buffer) buffer).position(buffer.position() + size);
        }

        @Override
        public long readUnsignedInt() {
            return unsignedInt(buffer.getInt());
        }

        @Override
        public long getPosition() {
            return buffer.position();
        }

        @Override
        public int readUnsignedShort() {
            return unsignedShort(buffer.getShort());
        }
    }

    /**
     * Reads the table directory, follows the table tagged {@link #META_KEY} and returns the location
     * of its first entry tagged {@link #TARGET_KEY} or {@link #TARGET_KEY_LOWERCASE}.
     */
    public static BoxLocation findMetadata(BoxReader boxReader) throws IOException {
        // Directory layout: 4 skipped bytes, a 2-byte entry count, 6 skipped bytes, then 16-byte
        // entries of key, 4 skipped bytes, offset and 4 skipped bytes.
        final int keysBoxSize = 4;
        boxReader.skip(keysBoxSize);
        final int mdtaCount = boxReader.readUnsignedShort();
        if (mdtaCount > MDTA_COUNT_LIMIT) {
            throw new IOException("Cannot read metadata.");
        }
        final int unkownBoxSize = 6;
        boxReader.skip(unkownBoxSize);

        long itemListOffset = -1;
        // Only the first META_KEY entry is used; later entries are never read.
        for (int i = 0; i < mdtaCount; i++) {
            final int mdtaKey = boxReader.readInt();
            final int dataBoxSize = 4;
            boxReader.skip(dataBoxSize);
            final long dataOffset = boxReader.readUnsignedInt();
            final int unknownDataFields = 4;
            boxReader.skip(unknownDataFields);
            if (META_KEY == mdtaKey) {
                itemListOffset = dataOffset;
                break;
            }
        }

        if (itemListOffset != -1) {
            // The offset is absolute, so skip the difference from the current position. For
            // example, an offset of 200 read at position 60 skips 140. A negative difference moves
            // the buffer reader backwards.
            final long dataOffsetDiff = itemListOffset - boxReader.getPosition();
            boxReader.skip((int) dataOffsetDiff);

            final int unusedIlstSize = 4;
            final int unusedIlstKey = 4;
            final int unusedLengthOfData = 4;
            final int ignoredLength = (unusedIlstSize + unusedIlstKey + unusedLengthOfData );
            // 12 bytes are skipped before the 4-byte entry count; each entry is key, offset and
            // size.
            boxReader.skip(ignoredLength);

            final long plxdCount = boxReader.readUnsignedInt();
            for (int ix = 0; ix < plxdCount; ++ix) {
                final int infeKey = boxReader.readInt();
                final long infeOffset = boxReader.readUnsignedInt();
                final long infeSize = boxReader.readUnsignedInt();
                if (TARGET_KEY == infeKey || TARGET_KEY_LOWERCASE == infeKey) {
                    // Entry offsets are relative to the table start. For example, an entry offset
                    // of 40 in a table at 200 gives 240.
                    return new BoxLocation(infeOffset + itemListOffset, infeSize);
                }
            }
        }

        // Reached when there is no META_KEY entry or no target entry in its table.
        throw new IOException("Cannot read metadata.");
    }

    /** Returns a long with the same digits as input but interpreted as an unsigned int. */
    public static long unsignedInt(int input){
        // For example, -1 gives 4294967295.
        return input & 0xFFFFFFFFL;
    }

    /** Returns an int with the same digits as input but interpreted as an unsigned short. */
    public static int unsignedShort(short input){
        // For example, (short) -2 gives 65534.
        return input & 0xFFFF;
    }

    /**
     * Parses a ByteBuffer for the metadata.
     *
     * @param buffer must be large enough to contain all of the metadata. If it is not large enough
     *     this function is likely to throw an exception.
     */
    public static Mp4Metadata parseBuffer(ByteBuffer buffer) throws IOException {
        // The duplicate shares content but keeps the caller's position unchanged.
        ByteBuffer reader = buffer.duplicate();
        BoxLocation location = findMetadata(new BufferBoxReader(reader));

        ((Buffer) reader).position((int) location.getOffset());
        return Mp4Metadata.parse(reader);
    }
}
