/*
 * Shared runnable that logs a successful ping message each time it runs.
 */
package unnamed;

import java.util.List;

public final class SbPinger implements Runnable {

  public static final SbPinger INSTANCE = new SbPinger();

  @Override
  public final void run() {
    List list = SbClient.listeners;
    SbLog.log("Pinged SB successfully.");
  }
}
