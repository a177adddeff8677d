/*
 * Reads a stream header chunk's values from a bx5 in a fixed order into immutable fields, maps the
 * stream-type code to a small integer, and derives a duration in microseconds from length, scale
 * and rate.
 */
package unnamed;

import java.math.RoundingMode;

/**
 * AVI stream header (strh).
 */
public final class AviStreamHeader implements ov1 {

  public final int streamType;
  public final int scale;
  public final int rate;
  public final int length;
  public final int bufferSize;
  public final int quality;

  public static AviStreamHeader parse(bx5 data) {
    int streamType = data.c();
    data.J(3 * 4);
    // This value must still be read here, or every later field would shift by one position.
    int skippedValue = data.c();
    int scale = data.c();
    int rate = data.c();
    data.J(4);
    int length = data.c();
    int bufferSize = data.c();
    data.J(4);
    int quality = data.c();
    return new AviStreamHeader(streamType, skippedValue, scale, rate, length, bufferSize, quality);
  }

  // skippedValue is read from the header but not kept
  public AviStreamHeader(int streamType, int skippedValue, int scale, int rate, int length,
      int bufferSize, int quality) {
    this.streamType = streamType;
    this.scale = scale;
    this.rate = rate;
    this.length = length;
    this.bufferSize = bufferSize;
    this.quality = quality;
  }

  @Override
  public int a() {
    return 1752331379; // "strh"
  }

  public int getStreamType() {
    switch (streamType) {
      case 1935960438: // "vids"
        return 2;
      case 1935963489: // "auds"
        return 1;
      case 1937012852: // "txts"
        return 3;
      default:
        sd5.c("AviStreamHeaderChunk",
            "Found unsupported streamType fourCC: " + Integer.toHexString(streamType));
        // Unknown codes are logged and yield -1 instead of throwing, so callers must check for
        // that value.
        return -1;
    }
  }

  public long getDurationUs() {
    // The cast widens scale before the multiply, so scale 5000 gives 5,000,000,000 instead of
    // overflowing int.
    return uh6.W(length, (long) scale * 1000000L, rate, RoundingMode.DOWN);
  }
}
