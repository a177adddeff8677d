/*
 * Message class with fields numbered 1 and 2 whose Z call answers by ll8 ordinal: 2 yields the
 * ml8.W result built from DEFAULT_INSTANCE and a four-entry array, 3 a new empty ProtoMessage, 4 a
 * new sv2, and any other ordinal null.
 */
package unnamed;

import com.google.android.material.behavior.config.ILgPcZCX;

public final class ProtoMessage extends ml8 implements nm8 {
    public static final int INT_VALUE_FIELD_NUMBER = 1;
    public static final int NESTED_MESSAGE_FIELD_NUMBER = 2;
    private static final ProtoMessage DEFAULT_INSTANCE;
    // These fields are looked up by name
    private int zzc;
    private int zzd;
    private du2 zze;

    public static ProtoMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object Z(ll8 method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 2: {
                Object[] objects = new Object[4];
                objects[0] = "";
                ql8 verifier = qv2.c();
                objects[1] = ILgPcZCX.dMnoDxao;
                objects[2] = verifier;
                objects[3] = "";
                return ml8.W(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new ProtoMessage();
            case 4:
                return new sv2(null);
            default:
                return null;
        }
    }

    static {
        // The default instance is created and registered with ml8.V once, when the class loads,
        // before getDefaultInstance can return it.
        DEFAULT_INSTANCE = new ProtoMessage();
        ml8.V(ProtoMessage.class, DEFAULT_INSTANCE);
    }
}
