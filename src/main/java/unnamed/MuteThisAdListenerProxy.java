/*
 * Binder proxy for the mute-this-ad listener. notifyMuted sends transaction code 1 with a parcel
 * from obtainParcel and adds no arguments.
 */
package unnamed;

import android.os.IBinder;

public final class MuteThisAdListenerProxy extends BaseBinderProxy implements MuteThisAdListener {
    public MuteThisAdListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMuteThisAdListener");
    }

    @Override
    public final void notifyMuted() {
        sendTransaction(1, obtainParcel());
    }
}
