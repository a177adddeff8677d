/*
 * Deferred dispatch of one payload. When run, it serializes the payload and passes it, with the
 * captured timestamp and the tracker's current state, random value, count and app id, to the
 * tracker's dispatcher.
 */
package unnamed;

import java.util.Objects;

public final class DispatchRunnable implements Runnable {

   public final long timestamp;
   public final DispatchPayload payload;
   public final DispatchTracker tracker;

   public DispatchRunnable(DispatchTracker tracker, long timestamp, DispatchPayload payload) {
      this.timestamp = timestamp;
      this.payload = payload;
      this.tracker = Objects.requireNonNull(tracker);
   }

   @Override
   public final void run() {
      DispatchTracker tracker = this.tracker;
      // Without a dispatcher the run does nothing and the payload is dropped.
      if (tracker.getDispatcher() != null) {
         long timeStamp = timestamp;
         String payload = DispatchTracker.serialize(DispatchRunnable.this.payload);
         // These values are read when the task runs, not when it is built, so they reflect the
         // tracker at execution time.
         int random = tracker.getRandomValue();
         int count = tracker.getCount();
         String appId = tracker.getAppId();
         TrackerState tracker2 = tracker.getState();
         tracker.getDispatcher().dispatch(timeStamp, payload, tracker2, random, count, appId);
      }
   }
}
