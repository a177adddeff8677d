/*
 * Runnable that obtains a MetricsCollector for the context and reports the collector's session id
 * to the callback. The collector is also added to the listener, but only when reportMetrics is
 * true.
 */
package unnamed;

import android.content.Context;

public final class MetricsReporter implements Runnable {
   public final Context context;
   public final boolean reportMetrics;
   public final PlayerCore listener;
   public final SessionCallback callback;

   public MetricsReporter(Context context, boolean reportMetrics, PlayerCore listener, SessionCallback callback) {
      this.context = context;
      this.reportMetrics = reportMetrics;
      this.listener = listener;
      this.callback = callback;
   }

   @Override
   public final void run() {
      MetricsCollector collector = MetricsCollector.create(this.context);
      // A null collector means the service is unavailable: a warning is logged and the callback is
      // not called.
      if (collector == null) {
         LogUtil.warn("ExoPlayerImpl", "MediaMetricsService unavailable.");
      } else {
         if (this.reportMetrics) {
            this.listener.addCollector(collector);
         }

         this.callback.onSession(collector.getSessionId());
      }
   }
}
