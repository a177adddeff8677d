/*
 * Reads the bytes of a ByteSequence one at a time by walking its chunks in order. It keeps a
 * cursor on the current chunk and moves to the next chunk as soon as the current one runs dry.
 */
package unnamed;

import java.util.NoSuchElementException;
import java.util.Objects;

public final class ByteStringIterator extends AbstractByteCursor {

  /** Input to read from. */
  public final ByteSequence source;

  /** Iterator over the chunks of the input. */
  public final ChunkIterator chunkIterator;

  /** Cursor over the current chunk, or null when exhausted. */
  public ByteCursor currentChunk;

  public ByteStringIterator(ByteSequence source) {
    super();
    this.source = Objects.requireNonNull(source);

    chunkIterator = new ChunkIterator(this.source, null);
    // Primed here so that hasNext can answer from currentChunk alone.
    currentChunk = nextChunk();
  }

  @Override
  public final boolean hasNext() {
    return currentChunk != null;
  }

  @Override
  public final byte nextByte() {
    if (currentChunk == null) {
      throw new NoSuchElementException();
    }
    byte b = currentChunk.nextByte();
    // Advancing right after a chunk's last byte lets hasNext report the end without another read.
    if (!currentChunk.hasNext()) {
      currentChunk = nextChunk();
    }
    return b;
  }

  public final ByteCursor nextChunk() {
    if (chunkIterator.hasNext()) {
      return chunkIterator.next().byteCursor();
    }

    // A null result marks the end of input for hasNext and nextByte.
    return null;
  }
}
