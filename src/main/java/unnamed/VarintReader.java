/*
 * Reads variable-length integers whose length is marked by the highest set bit of the first byte.
 * After an interrupted read, readVarint can be called again and resumes from the stored first
 * byte, because state stays 1.
 */
package unnamed;

public final class VarintReader {
   public static final long[] LENGTH_MASKS = new long[]{128L, 64L, 32L, 16L, 8L, 4L, 2L, 1L};
   public final byte[] buffer = new byte[8];
   public int state;
   public int length;

   public static int lengthOf(int firstByte) {
      for(int index = 0; index < 8; ++index) {
         // The position of the first set bit from the top gives the byte count. For example, 0x41
         // matches 64 at index 1 and so has length 2; a zero byte matches nothing.
         if ((LENGTH_MASKS[index] & (long)firstByte) != 0L) {
            return index + 1;
         }
      }

      return -1;
   }

   public static long decodeVarint(byte[] bytes, int length, boolean removeMask) {
      long value = (long)bytes[0] & 255L;
      if (removeMask) {
         // Clears the length marker bit; for example, bytes 0x41 0x23 give 0x01 and then 0x0123,
         // which is 291.
         value &= ~LENGTH_MASKS[length - 1];
      }

      for(int index = 1; index < length; ++index) {
         value = value << 8 | (long)bytes[index] & 255L;
      }

      return value;
   }

   public final void reset() {
      this.state = 0;
      this.length = 0;
   }

   // Returns -1 at the end of input and -2 when the varint is longer than maxLength.
   public final long readVarint(ByteInput input, boolean allowEndOfInput, boolean removeMask, int maxLength) {
      if (this.state == 0) {
         if (!input.tryReadFully(this.buffer, 0, 1, allowEndOfInput)) {
            return -1L;
         }

         this.length = lengthOf(this.buffer[0] & 255);
         if (this.length == -1) {
            ParseErrors.fail("No valid varint length mask found");
            return 0L;
         }

         this.state = 1;
      }

      int currentLength = this.length;
      // Only the first byte has been consumed at this point; the rest of the oversized varint
      // stays in the input.
      if (currentLength > maxLength) {
         this.state = 0;
         return -2L;
      } else {
         if (currentLength != 1) {
            input.readFully(this.buffer, 1, currentLength - 1);
         }

         this.state = 0;
         return decodeVarint(this.buffer, this.length, removeMask);
      }
   }

   public final int getLength() {
      return this.length;
   }
}
