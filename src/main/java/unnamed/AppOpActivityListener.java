package unnamed;

import android.app.AppOpsManager.OnOpActiveChangedListener;

import java.util.Objects;

/* Records when an app op becomes active and how long it stayed active. */
public final class AppOpActivityListener implements OnOpActiveChangedListener {

  public final AppOpUsageTracker tracker;

  public AppOpActivityListener(AppOpUsageTracker tracker) {
    this.tracker = Objects.requireNonNull(tracker);
  }

  @Override
  public final void onOpActiveChanged(String op, int uid, String packageName, boolean active) {
    // An active callback only stamps the start time. The duration is added when the op goes
    // inactive.
    if (active) {
      tracker.setStartTime(System.currentTimeMillis());
      tracker.setActive(true);
    } else {
      // A start time of zero or less means no start was recorded, so no duration is added.
      long startTime = tracker.getStartTime();
      long endTime = System.currentTimeMillis();
      // Only record a duration for a known start time that is not in the future
      if (startTime > 0 && endTime >= tracker.getStartTime()) {
        tracker.addActiveDuration(endTime - tracker.getStartTime());
      }
      tracker.setActive(false);
    }
  }
}
