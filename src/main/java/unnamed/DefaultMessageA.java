/*
 * Builder that starts from MessageA's default instance; the byte-array constructor starts there as
 * well.
 */
package unnamed;

public final class DefaultMessageA extends BuilderBase implements MessageLite {

    public DefaultMessageA() {
        super(MessageA.defaultInstance());
    }

    public DefaultMessageA(byte[] unusedBytes) {
        this();
    }
}
