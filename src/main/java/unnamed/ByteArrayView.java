/*
 * Builder seeded with the default SignalMessage instance.
 */
package unnamed;

public final class ByteArrayView extends LiteMessageBuilder implements MessageContract {
  public ByteArrayView(byte[] bytes) {
    super(SignalMessage.getDefaultInstance());
  }
}
