package unnamed;

import android.os.IInterface;

public interface IPromoService extends IInterface {
    boolean canUse(String name);

    ServiceHandle getService(String name);

    SessionHandle getSession(String name);

    boolean isAvailable(String name);
}
