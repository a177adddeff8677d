/*
 * Builds a ServiceBundle from a fixed set of providers. The constructor and create only store
 * them; each get() call asks every provider for its value and passes the results, in argument
 * order, to a new ServiceBundle. Most providers are read through get() with a cast to the expected
 * type. Three are cast to module types and read through provide(), and one bundle argument comes
 * from SharedServices.current() rather than from a stored provider.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class ServiceBundleProvider implements Provider2 {
   /**
    * Resolved with get() and cast to Context, as the first ServiceBundle argument.
    */
   public final Provider3 contextProvider;
   public final Provider3 bundleConfigProvider;
   public final Provider3 bundleStateProvider;
   /**
    * This provider and infoModuleProvider must themselves be CoreModule and InfoModule instances,
    * since get() casts the providers, not their values.
    */
   public final Provider3 coreModuleProvider;
   public final Provider3 infoModuleProvider;
   public final Provider3 taskQueueProvider;
   /**
    * Like the two module providers above, this must be a SignalModule instance and is read through
    * provide().
    */
   public final Provider3 signalModuleProvider;
   public final Provider3 slotStoreProvider;
   public final Provider3 resultCacheProvider;
   /**
    * Its value must be a ScheduledExecutorService, which get() casts before passing it on.
    */
   public final Provider3 executorProvider;
   public final Provider3 eventTrackerProvider;
   public final Provider3 requestSenderProvider;
   public final Provider3 statusMonitorProvider;
   public final Provider3 loadCoordinatorProvider;
   public final Provider3 sessionTrackerProvider;
   public final Provider3 adapterRegistryProvider;
   public final Provider3 visibilityCheckerProvider;
   public final Provider3 interactionHandlerProvider;
   public final Provider3 preferenceStoreProvider;

   /**
    * Each provider goes into the field of the same name; nothing is resolved here, so providers
    * are asked only when get() runs.
    */
   public ServiceBundleProvider(Provider3 contextProvider, Provider3 bundleConfigProvider, Provider3 bundleStateProvider, Provider3 coreModuleProvider, Provider3 infoModuleProvider, Provider3 taskQueueProvider, Provider3 unusedProvider, Provider3 signalModuleProvider, Provider3 slotStoreProvider, Provider3 resultCacheProvider, Provider3 executorProvider, Provider3 eventTrackerProvider, Provider3 requestSenderProvider, Provider3 statusMonitorProvider, Provider3 loadCoordinatorProvider, Provider3 sessionTrackerProvider, Provider3 adapterRegistryProvider, Provider3 visibilityCheckerProvider, Provider3 interactionHandlerProvider, Provider3 preferenceStoreProvider) {
      this.contextProvider = contextProvider;
      this.bundleConfigProvider = bundleConfigProvider;
      this.bundleStateProvider = bundleStateProvider;
      this.coreModuleProvider = coreModuleProvider;
      this.infoModuleProvider = infoModuleProvider;
      this.taskQueueProvider = taskQueueProvider;
      this.signalModuleProvider = signalModuleProvider;
      this.slotStoreProvider = slotStoreProvider;
      this.resultCacheProvider = resultCacheProvider;
      this.executorProvider = executorProvider;
      this.eventTrackerProvider = eventTrackerProvider;
      this.requestSenderProvider = requestSenderProvider;
      this.statusMonitorProvider = statusMonitorProvider;
      this.loadCoordinatorProvider = loadCoordinatorProvider;
      this.sessionTrackerProvider = sessionTrackerProvider;
      this.adapterRegistryProvider = adapterRegistryProvider;
      this.visibilityCheckerProvider = visibilityCheckerProvider;
      this.interactionHandlerProvider = interactionHandlerProvider;
      this.preferenceStoreProvider = preferenceStoreProvider;
   }

   /**
    * Static factory with the same parameter order as the constructor, which callers must match
    * exactly, since all twenty parameters share one type.
    */
   public static ServiceBundleProvider create(Provider3 contextProvider, Provider3 bundleConfigProvider, Provider3 bundleStateProvider, Provider3 coreModuleProvider, Provider3 infoModuleProvider, Provider3 taskQueueProvider, Provider3 unusedProvider, Provider3 signalModuleProvider, Provider3 slotStoreProvider, Provider3 resultCacheProvider, Provider3 executorProvider, Provider3 eventTrackerProvider, Provider3 requestSenderProvider, Provider3 statusMonitorProvider, Provider3 loadCoordinatorProvider, Provider3 sessionTrackerProvider, Provider3 adapterRegistryProvider, Provider3 visibilityCheckerProvider, Provider3 interactionHandlerProvider, Provider3 preferenceStoreProvider) {
      return new ServiceBundleProvider(contextProvider, bundleConfigProvider, bundleStateProvider, coreModuleProvider, infoModuleProvider, taskQueueProvider, unusedProvider, signalModuleProvider, slotStoreProvider, resultCacheProvider, executorProvider, eventTrackerProvider, requestSenderProvider, statusMonitorProvider, loadCoordinatorProvider, sessionTrackerProvider, adapterRegistryProvider, visibilityCheckerProvider, interactionHandlerProvider, preferenceStoreProvider);
   }

   @Override
   public final ServiceBundle get() {
      // Java evaluates these arguments left to right, so providers are queried in constructor
      // order, and a wrongly typed value fails here with a ClassCastException rather than at
      // construction.
      return new ServiceBundle((Context)this.contextProvider.get(), (BundleConfig)this.bundleConfigProvider.get(), (BundleState)this.bundleStateProvider.get(), ((CoreModule)this.coreModuleProvider).provide(), ((InfoModule)this.infoModuleProvider).provide(), (TaskQueue)this.taskQueueProvider.get(), SharedServices.current(), ((SignalModule)this.signalModuleProvider).provide(), (SlotStore)this.slotStoreProvider.get(), (ResultCache)this.resultCacheProvider.get(), (ScheduledExecutorService)this.executorProvider.get(), (EventTracker)this.eventTrackerProvider.get(), (RequestSender)this.requestSenderProvider.get(), (StatusMonitor)this.statusMonitorProvider.get(), (LoadCoordinator)this.loadCoordinatorProvider.get(), (SessionTracker)this.sessionTrackerProvider.get(), (AdapterRegistry)this.adapterRegistryProvider.get(), (VisibilityChecker)this.visibilityCheckerProvider.get(), (InteractionHandler)this.interactionHandlerProvider.get(), (PreferenceStore)this.preferenceStoreProvider.get());
   }

}
