/*
 * Builder that starts from the default ByteArrayMessage instance and also acts as a
 * LiteMessageAccessor.
 */
package unnamed;

public final class ByteArrayCodec extends LiteMessageBuilder implements LiteMessageAccessor {
    public ByteArrayCodec(byte[] object) {
        super(ByteArrayMessage.getDefaultInstance());
    }
}
