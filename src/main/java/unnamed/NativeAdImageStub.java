/*
 * Serves the INativeAdImage binder interface on the receiving side. asInterface turns an IBinder
 * into a NativeAdImage, and dispatchTransaction maps each incoming transaction code to one getter
 * supplied by the concrete subclass, then writes that getter's result into the reply parcel. Codes
 * 1 to 6 return the image, uri, scale, width, height and extras, in that order.
 */
package unnamed;

import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.Map;

public abstract class NativeAdImageStub extends StubBase implements NativeAdImage {
  public NativeAdImageStub() {
    super("com.google.android.gms.ads.internal.formats.client.INativeAdImage");
  }

  public static NativeAdImage asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }

    // A binder from the same process hands back its local object directly; any other binder is
    // reached through a NativeAdImageProxy.
    IInterface iInterface = binder.queryLocalInterface(
        "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
    if (iInterface instanceof NativeAdImage) {
      return (NativeAdImage) iInterface;
    }

    return new NativeAdImageProxy(binder);
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
    switch (code) {
      case 1: {
        ImageHandle result = getImage();
        reply.writeNoException();
        ParcelUtils.writeStrongInterface(reply, result);
        break;
      }

      case 2: {
        Uri result1 = getUri();
        reply.writeNoException();
        ParcelUtils.writeParcelable(reply, result1);
        break;
      }

      case 3: {
        double result2 = getScale();
        reply.writeNoException();
        reply.writeDouble(result2);
        break;
      }

      case 4: {
        int result3 = getWidth();
        reply.writeNoException();
        reply.writeInt(result3);
        break;
      }

      case 5: {
        int result4 = getHeight();
        reply.writeNoException();
        reply.writeInt(result4);
        break;
      }

      case 6: {
        Map<String, Object> result5 = getExtras();
        reply.writeNoException();
        reply.writeMap(result5);
        break;
      }

      // A code outside 1 to 6 returns false and leaves the reply untouched.
      default:
        return false;
    }

    return true;
  }

}
