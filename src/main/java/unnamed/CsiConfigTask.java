/*
 * Background task that builds a CsiConfig from the host's context and version, then applies it to
 * the host's reporter while holding the host's lock.
 */
package unnamed;

import java.util.Objects;

public final class CsiConfigTask extends BackgroundTask {
  public final CsiHost config;

  public CsiConfigTask(CsiHost config) {
    super();
    this.config = Objects.requireNonNull(config);
  }

  @Override
  public final void execute() {
    CsiHost hSDPCsiConfig = config;
    CsiConfig configValue = new CsiConfig(hSDPCsiConfig.getContext(), hSDPCsiConfig.getVersionInfo().version);
    Object lock = hSDPCsiConfig.getLock();
    // Uses the host's lock, so configuration is serialized with other code holding the same lock.
    synchronized(lock) {
      try {
        SdkEnvironment.verify();
        CsiReporter.configure(hSDPCsiConfig.getReporter(), configValue);
      } catch (IllegalArgumentException e) {
        int level = ClientLog.level;
        AdLogger.warn("Cannot config CSI reporter.", e);
      }
    }
  }
}
