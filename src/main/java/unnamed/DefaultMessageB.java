/*
 * Builder that starts from MessageB's default instance; the byte-array constructor starts there as
 * well.
 */
package unnamed;

public final class DefaultMessageB extends BuilderBase implements MessageLite {

    public DefaultMessageB() {
        super(MessageB.defaultInstance());
    }

    public DefaultMessageB(byte[] unusedBytes) {
        this();
    }

}
