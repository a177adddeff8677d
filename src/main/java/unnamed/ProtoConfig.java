/*
 * Message with a timestamp, a string and a bytes field, whose presence is tracked as bits in
 * bitField0_. The static block registers one default instance, and dynamicMethod answers the base
 * class's requests for message info, new instances and builders.
 */
package unnamed;

import androidx.lifecycle.eO.BMQxYLdbp;

public final class ProtoConfig extends ProtoMessageBase implements MessageLite
{
    private static final ProtoConfig DEFAULT_INSTANCE;
    /**
     * Presence bits, read by hasFieldOne, hasFieldTwo and hasFieldThree as 0x1, 0x2 and 0x4.
     */
    private int bitField0_;
    private ByteData bytesValue_;
    private String stringValue_;
    private long timestamp_;
    
    static {
        ProtoMessageBase.registerDefaultInstance(ProtoConfig.class, DEFAULT_INSTANCE = new ProtoConfig());
    }
    
    public ProtoConfig() {
        this.stringValue_ = BMQxYLdbp.LHGuN;
        this.bytesValue_ = ByteData.EMPTY;
    }
    
    public static ProtoConfig getDefaultInstance() {
        return ProtoConfig.DEFAULT_INSTANCE;
    }
    
    public static ProtoConfig getDefaultInstanceAlt() {
        return ProtoConfig.DEFAULT_INSTANCE;
    }
    
    @Override
    public final Object dynamicMethod(final ProtoMethod method, final Object arg0, final Object arg1) {
        final int ordinal = method.ordinal();
        // Ordinal 2 returns message info built from the default instance, 3 a fresh empty message,
        // 4 a new builder; every other ordinal returns null.
        if (ordinal != 2) {
            if (ordinal != 3) {
                if (ordinal != 4) {
                    return null;
                }
                return new ProtoConfigBuilder(null);
            }
            return new ProtoConfig();
        }
        return ProtoMessageBase.newMessageInfo(ProtoConfig.DEFAULT_INSTANCE, "", new Object[] { "", "", "", "" });
    }
    
    public final boolean hasFieldOne() {
        return (this.bitField0_ & 0x1) != 0x0;
    }
    
    public final long getTimestamp() {
        return this.timestamp_;
    }
    
    public final boolean hasFieldTwo() {
        return (this.bitField0_ & 0x2) != 0x0;
    }
    
    public final String getStringValue() {
        return this.stringValue_;
    }
    
    public final boolean hasFieldThree() {
        return (this.bitField0_ & 0x4) != 0x0;
    }
    
    public final ByteData getBytesValue() {
        return this.bytesValue_;
    }
}
