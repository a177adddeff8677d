/*
 * A binder interface whose single method delivers a CallbackPayload to the listener.
 */
package unnamed;

import android.os.IInterface;

public interface NativeCallbackListener extends IInterface {
  void onCallback(CallbackPayload callbackPayload);
}
