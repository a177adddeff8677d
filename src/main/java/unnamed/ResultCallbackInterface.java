/*
 * Binder interface with one callback that delivers a ResultPayload to the receiver.
 */
package unnamed;

import android.os.IInterface;

public interface ResultCallbackInterface extends IInterface {
    void notifyResult(ResultPayload data);
}
