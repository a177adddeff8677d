/*
 * Walks the top-level boxes of the input, reading each 8-byte header (16 with an extended size)
 * and skipping payloads, until it meets the box type marked in readAtomHeader. There it records
 * mdatPosition, gives extractorOutput a track format that carries a seek map, and hands the
 * remaining bytes to an e12 sub-extractor through a yu1 wrapper anchored at mdatPosition. End of
 * input, or a sub-extractor that rejects the data, closes the output and moves to STATE_FINISHED.
 * A seek to position 0 restarts the walk.
 */
package unnamed;

import java.util.Objects;

/**
 * An HEIF image extractor.
 */
public final class HeicExtractor implements jt1 {

  /**
   * Parser states.
   */
  private static final int STATE_READING_ATOM_HEADER = 0;
  private static final int STATE_READING_ATOM_PAYLOAD = 1;
  private static final int STATE_READING_IMAGE_PAYLOAD = 2;
  private static final int STATE_PASSTHROUGH = 3;
  private static final int STATE_FINISHED = 4;

  /**
   * Sized for the 8-byte header plus an optional 8-byte extended size.
   */
  public final bx5 atomHeader = new bx5(16);

  public mt1 extractorOutput;

  public long mdatPosition = -1L;
  public long atomSize;
  public int atomType;
  public int atomHeaderBytesRead;
  public ex1 seekMap;

  public e12 subExtractor;
  public kt1 lastInput;
  public yu1 lastReader;

  public int state = STATE_READING_ATOM_HEADER;

  @Override
  public boolean g(kt1 input) {
    return vw1.a(input, true);
  }

  @Override
  public void h(mt1 output) {
    extractorOutput = output;
  }

  @Override
  public void c(long position, long timeUs) {
    // A restart drops subExtractor so readImagePayload builds a fresh one; other seeks outside
    // passthrough are ignored.
    if (position == 0) {
      state = STATE_READING_ATOM_HEADER;
      atomHeaderBytesRead = 0;
      mdatPosition = -1L;
      if (subExtractor != null) {
        subExtractor = null;
      }
    } else if (state == STATE_PASSTHROUGH) {
      Objects.requireNonNull(subExtractor).c(position, timeUs);
    }
  }

  @Override
  public void e() {
    if (subExtractor != null) {
      subExtractor = null;
    }
  }

  @Override
  public int i(kt1 input, qu1 seekPosition) {
    // The header and payload states loop without returning, so one call may pass over many boxes.
    while (true) {
      switch (state) {
        case STATE_READING_ATOM_HEADER:
          if (!readAtomHeader(input)) {
            return -1;
          }
          break;
        case STATE_READING_ATOM_PAYLOAD:
          readAtomPayload(input);
          break;
        case STATE_READING_IMAGE_PAYLOAD:
          readImagePayload(input);
          break;
        case STATE_PASSTHROUGH:
          return readSubsequent(input, seekPosition);
        case STATE_FINISHED:
        default:
          return -1;
      }
    }
  }

  private boolean readAtomHeader(kt1 input) {
    if (atomHeaderBytesRead == 0) {
      if (!input.Q(atomHeader.H(), 0, 8, true)) {
        processEndOfStreamReadingAtomHeader();
        return false;
      }
      atomHeaderBytesRead = 8;
      atomHeader.G(0);
      atomSize = atomHeader.Y();
      atomType = atomHeader.b();
    }

    // A size of 1 means the real size follows as a 64-bit value
    if (atomSize == 1L) {
      // The extended size lands in bytes 8 to 15, so a 16-byte header is later subtracted from it.
      input.N(atomHeader.H(), 8, 8);
      atomHeaderBytesRead += 8;
      atomSize = atomHeader.j();
    }

    if (atomType == 1836086884) { // "mpvd"
      mdatPosition = input.o();
      // Bytes left in the box after its header: a size of 1000 with an 8-byte header gives 992.
      final long sampleCount = atomSize - atomHeaderBytesRead;
      // -9223372036854775807L marks an unset time
      seekMap = new ex1(
          0L,
          mdatPosition - atomHeaderBytesRead,
          -9223372036854775807L,
          mdatPosition,
          sampleCount);
      iv1 trackOutput = Objects.requireNonNull(extractorOutput).H(1024, 4);
      ff9 formatBuilder = new ff9();
      formatBuilder.t0("image/heic");
      formatBuilder.r0(new s32(-9223372036854775807L, seekMap));
      trackOutput.e(formatBuilder.q());
      state = STATE_READING_IMAGE_PAYLOAD;

    } else {
      state = STATE_READING_ATOM_PAYLOAD;
    }
    return true;
  }

  private void readAtomPayload(kt1 input) {
    long bytesToSkip = atomSize - atomHeaderBytesRead;
    input.B((int) bytesToSkip);
    atomHeaderBytesRead = 0;
    state = STATE_READING_ATOM_HEADER;
  }

  private void readImagePayload(kt1 input) {
    if (subExtractor == null) {
      subExtractor = new e12(v22.a, 8);
    }
    lastReader = new yu1(input, mdatPosition);
    if (subExtractor.g(lastReader)) {
      subExtractor.h(
          new av1(mdatPosition, Objects.requireNonNull(extractorOutput)));
      state = STATE_PASSTHROUGH;
    } else {
      processEndOfStreamReadingAtomHeader();
    }
  }

  private int readSubsequent(kt1 input, qu1 seekPosition) {
    // The wrapper is rebuilt only when a different input object arrives, so repeated calls on one
    // input keep reusing it.
    if (lastReader == null || input != lastInput) {
      lastInput = input;
      lastReader = new yu1(input, mdatPosition);
    }
    int result = Objects.requireNonNull(subExtractor).i(lastReader, seekPosition);
    // Seek positions from the sub-extractor are relative to the image data
    if (result == 1) {
      // With mdatPosition 500 and a sub-extractor request for 200, the absolute position becomes
      // 700.
      seekPosition.a += mdatPosition;
    }
    return result;
  }

  private void processEndOfStreamReadingAtomHeader() {
    Objects.requireNonNull(extractorOutput).G();
    extractorOutput.I(new su1(-9223372036854775807L, 0L));
    // After this, i() returns -1 on every call until a seek to position 0.
    state = STATE_FINISHED;
  }
}
