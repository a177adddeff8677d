/*
 * Reads an image's drawable, uri, scale, width and height from a z13 once, at construction, and
 * keeps them in final fields. Each read sits in its own try block, so a RemoteException is logged
 * through g59.d and only that one field falls back to its default.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Map;

public final class NativeAdImage extends NativeAd.b {
	public final z13 delegate;
	public final Drawable image;
	public final double scale;
	public final Uri uri;
	public final int width;
	public final int height;

	public NativeAdImage(z13 source) {
		this.delegate = source;
		Drawable drawable = null;
		try {
			az imageWrapper = source.a();
			if (imageWrapper != null) {
				drawable = (Drawable) me0.S0(imageWrapper);
			}
		}
		catch (RemoteException e) {
			g59.d("", e);
		}
		image = drawable;
		Uri uri = null;
		try {
			uri = delegate.b();
		}
		catch (RemoteException e2) {
			g59.d("", e2);
		}
		this.uri = uri;
		// Scale stays 1.0, and below width and height stay -1, when their remote call fails.
		double d = 1.0;
		try {
			d = delegate.d();
		}
		catch (RemoteException e) {
			g59.d("", e);
		}
		this.scale = d;
		int i = -1;
		try {
			i = delegate.h();
		}
		catch (RemoteException e) {
			g59.d("", e);
		}
		this.width = i;
		int i2 = -1;
		try {
			i2 = delegate.c();
		}
		catch (RemoteException e) {
			g59.d("", e);
		}
		this.height = i2;
		Map map = null;
		// The map is fetched only when the e5 flag is on; otherwise, or if the call fails, the
		// inherited field a is set to null.
		if (((Boolean) hi2.c().d(qx2.e5)).booleanValue()) {
			try {
				map = delegate.e();
			} catch (RemoteException ignored) {
			}
		}
		a = map;
	}
}
