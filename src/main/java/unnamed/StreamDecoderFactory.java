/*
 * Casts its input to an InputStream, wraps it with the stored decoder in a DecodingStream, and
 * returns it through PendingResults.immediate.
 */
package unnamed;

import java.io.InputStream;

public final class StreamDecoderFactory implements AsyncTransform {
  public final PayloadDecoder decoder;

  public StreamDecoderFactory(final PayloadDecoder decoder) {
    this.decoder = decoder;
  }

  @Override
  public final PendingResult apply(Object stream) {
    InputStream inputStream = (InputStream) stream;
    return PendingResults.immediate(new DecodingStream(inputStream, this.decoder));
  }
}
