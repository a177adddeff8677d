/*
 * Holds one sample's bytes for a decoder in data, plus optional supplementalData, and grows them
 * on demand. Callers write after ensureSpaceForWrite or ensureSupplementalData and call
 * flipBuffers to switch both buffers to reading. a() resets both buffers for reuse without freeing
 * their memory, and allocateBuffer picks heap or direct storage by bufferReplacementMode.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Holds input for a decoder.
 */
public class DecoderInputBuffer extends uu8 {

  public final yu8 formatHolder;
  // 1 allocates heap buffers, 2 direct buffers; any other value disables replacement
  public final int bufferReplacementMode;

  public ji9 inputFormat;
  public ByteBuffer data;
  public long timeUs;
  public ByteBuffer supplementalData;

  static {
    zy1.b("media3.decoder");
  }

  // paddingSize is not used
  public DecoderInputBuffer(int bufferReplacementMode, int paddingSize) {
    formatHolder = new yu8();
    this.bufferReplacementMode = bufferReplacementMode;
  }

  @Override
  public void a() {
    super.a();
    if (data != null) {
      data.clear();
    }
    if (supplementalData != null) {
      supplementalData.clear();
    }
  }

  public final void ensureSupplementalData(int length) {
    if (supplementalData == null || supplementalData.capacity() < length) {
      // The replacement is a heap buffer whatever bufferReplacementMode says, and the old contents
      // are discarded.
      supplementalData = ByteBuffer.allocate(length);
    } else {
      supplementalData.clear();
    }
  }

  public final void ensureSpaceForWrite(int length) {
    if (data == null) {
      data = allocateBuffer(length);
    } else {
      int capacity = data.capacity();
      int position = data.position();
      // Growth must fit what is already written plus the new bytes: position 100 and length 50
      // need 150, so a capacity of 200 returns untouched.
      int requiredCapacity = position + length;

      if (capacity >= requiredCapacity) {
        return;
      }

      ByteBuffer newData = allocateBuffer(requiredCapacity);
      newData.order(data.order());
      if (position > 0) {
        // Flipping limits the copy to the bytes written so far, and leaves newData positioned
        // after them so writes continue where they left off.
        data.flip();
        newData.put(data);
      }
      data = newData;
    }
  }

  public final boolean isEncrypted() {
    return i(1073741824);
  }

  public final void flipBuffers() {
    if (data != null) {
      data.flip();
    }
    if (supplementalData != null) {
      supplementalData.flip();
    }
  }

  public final ByteBuffer allocateBuffer(int length) {
    if (bufferReplacementMode == 1) {
      return ByteBuffer.allocate(length);
    } else if (bufferReplacementMode == 2) {
      return ByteBuffer.allocateDirect(length);
    } else {
      int currentCapacity = (data == null) ? 0 : data.capacity();
      throw new rv8(currentCapacity, length);
    }
  }
}
