/*
 * ReaderFactory that serves byte arrays as OffsetByteReader instances positioned at a caller-given
 * offset.
 */
package unnamed;

public final class ByteReaderFactory extends ReaderFactory {
   public ByteReaderFactory(byte[] bytes) {
      super(bytes);
   }

   @Override
   public final ByteReader create(byte[] bytes, int offset) {
      return new OffsetByteReader(bytes, offset);
   }
}
