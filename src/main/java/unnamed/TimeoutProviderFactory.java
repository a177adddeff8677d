/*
 * Provider that wraps a SignalSource from the first provider in a TimedSignalSource. It uses an
 * executor from the second provider and a timeout read from configuration on every get() call.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class TimeoutProviderFactory implements Provider2 {
   public final Provider3 contextProvider;
   public final Provider3 executorProvider;

   public TimeoutProviderFactory(Provider3 contextProvider, Provider3 executorProvider) {
      this.contextProvider = contextProvider;
      this.executorProvider = executorProvider;
   }

   public static TimeoutProviderFactory create(Provider3 contextProvider, Provider3 executorProvider) {
      return new TimeoutProviderFactory(contextProvider, executorProvider);
   }

   @Override
   public final Object get() {
      SignalSource source = ((SignalSourceFactory)this.contextProvider).get();
      ScheduledExecutorService executor = (ScheduledExecutorService)this.executorProvider.get();
      ConfigFlag flag = ConfigFlags.SIGNAL_TIMEOUT;
      // The flag value must be an Integer; it is widened to long, and a null value would throw on
      // unboxing.
      long timeout = (long)(Integer)ConfigRegistry.instance().read(flag);
      return new TimedSignalSource(source, timeout, executor);
   }

}
