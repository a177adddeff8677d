/*
 * Runnable that, when a listener is present, sends it event 1 and logs a RemoteException instead
 * of throwing it; a null listener makes run do nothing.
 */
package unnamed;

import android.os.RemoteException;

public final class RemoteCallRunnable implements Runnable {

  public final RemoteListener remote;

  public RemoteCallRunnable(final RemoteListener remote) {
    this.remote = remote;
  }

  @Override
  public final void run() {
    if (this.remote != null) {
      try {
        // Keeps the checked catch below valid
        if (false) {
          throw (RemoteException) null;
        }
        this.remote.onEvent(1);

      } catch (final RemoteException e) {
        RemoteLog.error("#007 Could not call remote method.", e);
      }
    }
  }
}
