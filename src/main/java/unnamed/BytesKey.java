/*
 * Base for keys identified by a 25-byte value. The constructor checks the length and keeps only
 * Arrays.hashCode of the bytes, while subclasses supply the bytes again through getPayload().
 * equals and hashCode use the stored hash, and getBytesWrapper wraps the payload so another
 * CertData can compare bytes.
 */
package unnamed;

import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class BytesKey extends RemoteCertBase {
    public final int hash;

    public BytesKey(byte[] bytes) {
        Checks.checkArgument(bytes.length == 25);
        this.hash = Arrays.hashCode(bytes);
    }

    /**
     * ISO-8859-1 is a charset every Java platform must support, so the AssertionError path cannot
     * be taken.
     */
    public static byte[] toLatin1Bytes(String string) {
        try {
            return string.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException impossible) {
            throw new AssertionError(impossible);
        }
    }

    @Override
    public final int getHashValue() {
        return this.hash;
    }

    @Override
    public final ObjectWrapper getBytesWrapper() {
        return ObjectWrappers.wrap(getPayload());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CertData)) {
            return false;
        }
        try {
            CertData other = (CertData) obj;
            // The cheap hash test runs first. Only equal hashes go on to the byte comparison.
            if (other.getHashValue() != hashCode()) {
                return false;
            }
            ObjectWrapper otherBytes = other.getBytesWrapper();
            if (otherBytes != null) {
                byte[] otherPayload = (byte[]) ObjectWrappers.unwrap(otherBytes);
                // Equality needs identical payload bytes; a hash match alone is not enough.
                return Arrays.equals(getPayload(), otherPayload);
            }
            return false;
        } catch (RemoteException ignored) {
            // A RemoteException from the other object counts as not equal.
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    public abstract byte[] getPayload();
}
