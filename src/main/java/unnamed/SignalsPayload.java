/*
 * Message builder created from the SignalsMessage default instance.
 */
package unnamed;

public final class SignalsPayload extends MessageBuilder implements MessageLite
{
    public SignalsPayload(final byte[] array) {
        super(SignalsMessage.getDefaultInstance());
    }
}
