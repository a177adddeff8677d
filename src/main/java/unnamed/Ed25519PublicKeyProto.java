/*
 * Message type for an Ed25519 public key, holding a version, optional key parameters and the raw
 * key bytes. One default instance is created and registered when the class loads. parseFrom and
 * newBuilder both start from that instance. dynamicMethod answers the runtime's requests for the
 * message schema, a new message or a new builder, choosing by the operation's ordinal.
 */
package unnamed;

import java.util.Objects;

public final class Ed25519PublicKeyProto extends ProtoMessageBase implements ProtoMessageView {
    private static final Ed25519PublicKeyProto DEFAULT_INSTANCE;
    private int bitField;
    private ProtoBytes keyValue = ProtoBytes.EMPTY;
    private KeyParamsProto params;
    private int version;

    static {
        Ed25519PublicKeyProto ed25519PublicKeyProto = new Ed25519PublicKeyProto();
        DEFAULT_INSTANCE = ed25519PublicKeyProto;
        // Registration runs in the static initializer, so the default instance is in place before
        // any parse or builder call.
        ProtoMessageBase.registerDefaultInstance(Ed25519PublicKeyProto.class, ed25519PublicKeyProto);
    }

    public static Ed25519PublicKeyProto parseFrom(ProtoBytes bytes, ProtoExtensions extensions) {
        return (Ed25519PublicKeyProto) ProtoMessageBase.parseFrom(DEFAULT_INSTANCE, bytes, extensions);
    }

    public static Ed25519PublicKeyProtoBuilder newBuilder() {
        return (Ed25519PublicKeyProtoBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Ed25519PublicKeyProto getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(ProtoOperation op, Object obj, Object obj2) {
        int ordinal = op.ordinal();
        // Ordinal 2 returns the schema, 3 a new empty message and 4 a new builder. Any other
        // operation gets null.
        if (ordinal == 2) {
            return ProtoMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", ""});
        }
        if (ordinal == 3) {
            return new Ed25519PublicKeyProto();
        }
        if (ordinal != 4) {
            return null;
        }
        return new Ed25519PublicKeyProtoBuilder(null);
    }

    public final int getVersion() {
        return this.version;
    }

    public final KeyParamsProto getParams() {
        KeyParamsProto params = this.params;
        // An unset params field reads as KeyParamsProto's default instance instead of null.
        return params == null ? KeyParamsProto.getDefaultInstance() : params;
    }

    public final ProtoBytes getKeyValue() {
        return this.keyValue;
    }

    public final void setParams(KeyParamsProto params) {
        Objects.requireNonNull(params);
        this.params = params;
        // Bit 0 of bitField records that params was set explicitly. keyValue has no such bit.
        this.bitField |= 1;
    }

    public final void setKeyValue(ProtoBytes keyValue) {
        Objects.requireNonNull(keyValue);
        this.keyValue = keyValue;
    }
}
