/*
 * Client-side proxy for the IVideoController binder interface. Calls are packed into parcels and
 * sent to the remote binder through the base class helpers, with transaction 8 registering
 * callbacks and transaction 11 fetching them back.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class VideoControllerProxy extends BinderProxyBase implements VideoController {
  public VideoControllerProxy(IBinder binder) {
    super(binder, "com.google.android.gms.ads.internal.client.IVideoController");
  }

  @Override
  public final float getDuration() {
    throw null;
  }

  @Override
  public final float getCurrentTime() {
    throw null;
  }

  @Override
  public final float getAspectRatio() {
    throw null;
  }

  @Override
  public final void setCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
    Parcel argumentParcel = obtainParcel();
    ParcelUtils.writeStrongInterface(argumentParcel, videoLifecycleCallbacks);
    transact(8, argumentParcel);
  }

  @Override
  public final VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
    // A null binder in the reply yields null, a binder from the same process returns its local
    // object, and any other binder is wrapped in a VideoLifecycleCallbacksProxy. The reply is
    // recycled only after readStrongBinder has read from it.
    Parcel replyParcel = transactForResult(11, obtainParcel());
    IBinder binder = replyParcel.readStrongBinder();
    VideoLifecycleCallbacks result;
    if (binder == null) {
      result = null;
    } else {
      IInterface iInterface = binder.queryLocalInterface(
          "com.google.android.gms.ads.internal.client.IVideoLifecycleCallbacks");
      result = iInterface instanceof VideoLifecycleCallbacks
          ? (VideoLifecycleCallbacks) iInterface
          : new VideoLifecycleCallbacksProxy(binder);
    }
    replyParcel.recycle();
    return result;
  }

}
