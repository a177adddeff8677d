/*
 * Turns a binder into an AdOverlayCreator: null gives null, a local interface registered under the
 * descriptor is returned as is, and any other binder is wrapped in a new proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdOverlayCreatorStub extends BinderStub implements AdOverlayCreator
{
    public static AdOverlayCreator asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.overlay.client.IAdOverlayCreator");
        if (localInterface instanceof AdOverlayCreator) {
            return (AdOverlayCreator)localInterface;
        }
        return new AdOverlayCreatorProxy(binder);
    }

    protected AdOverlayCreatorStub() {
        super(null);
    }
}
