/*
 * Carries a payload, together with flags and mode set through chainable setters, to a Session's
 * remote. send() writes all three with null extras and commits, but only while the session reports
 * itself connected.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Objects;

public final class PendingRequest {
    public final byte[] payload;
    public final Session session;
    public int flags;
    public int mode;

    public PendingRequest(Session session, byte[] payload, byte[] unused) {
        Objects.requireNonNull(session);
        this.session = session;
        this.payload = payload;
    }

    /**
     * flags and mode stay 0 unless set.
     */
    public final PendingRequest setFlags(int i) {
        this.flags = i;
        return this;
    }

    public final PendingRequest setMode(int i) {
        this.mode = i;
        return this;
    }

    /**
     * Synchronized, so two sends of this request never interleave their writes to the remote. A
     * RemoteException is dropped and the send is not retried.
     */
    public final synchronized void send() {
        try {
            if (this.session.connected) {
                RemoteRequest remote = this.session.remote;
                remote.setPayload(this.payload);
                remote.setFlags(this.flags);
                remote.setMode(this.mode);
                remote.setExtras(null);
                remote.commit();
            }
        } catch (RemoteException unused) {
        }
    }
}
