/*
 * Builds a new Worker on every get from eight stored providers, asking seven of them for their
 * values and casting each to the type Worker expects. A provider that yields another type throws
 * ClassCastException inside get. Nothing is cached, so each call asks those seven providers again.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class WorkerProvider
        implements Provider2 {

    public final Provider3 configProvider;
    public final Provider3 serviceProvider;

    public final Provider3 queueProvider;
    public final Provider3 fetchSourceProvider;
    public final Provider3 cacheProvider;
    public final Provider3 preferencesProvider;
    public final Provider3 settingsProvider;
    public final Provider3 executorProvider;

    /**
     * All eight providers are kept, including serviceProvider, which get passes on without
     * calling.
     */
    public WorkerProvider(Provider3 configProvider,Provider3 serviceProvider, Provider3 queueProvider, Provider3 fetchSourceProvider,Provider3 cacheProvider, Provider3 preferencesProvider, Provider3 settingsProvider, Provider3 executorProvider ) {
        this.configProvider = configProvider;                 this.serviceProvider = serviceProvider;
        this.queueProvider = queueProvider;
        this.fetchSourceProvider = fetchSourceProvider;
        this.cacheProvider = cacheProvider;
        this.preferencesProvider = preferencesProvider;
        this.settingsProvider = settingsProvider;
        this.executorProvider = executorProvider;
    }

    public static WorkerProvider create( Provider3 configProvider,Provider3 serviceProvider, Provider3 queueProvider, Provider3 fetchSourceProvider,Provider3 cacheProvider, Provider3 preferencesProvider, Provider3 settingsProvider, Provider3 executorProvider)
    {
        return new WorkerProvider(configProvider,  serviceProvider, queueProvider, fetchSourceProvider, cacheProvider, preferencesProvider, settingsProvider, executorProvider);
    }

    @Override
    public final Object get() {
        // Providers are asked in this order, which differs from the Worker argument order below.
        WorkerConfig conPool = (WorkerConfig) this.configProvider.get();
        WorkQueue queue = (WorkQueue) this.queueProvider.get();
        FetchSource fetchSource = ( FetchSource) this.fetchSourceProvider.get();
        WorkCache conPool4 = (WorkCache) this.cacheProvider.get();
        Preferences kProvider = (Preferences) this.preferencesProvider.get();
        Settings settings = (Settings) this.settingsProvider.get();
        // Passed as Worker's last argument.
        ExecutorService schedulerService = (ExecutorService) this.executorProvider.get();

        // the service provider itself is handed over, not its value
        return new Worker(conPool, serviceProvider,queue, fetchSource, conPool4, kProvider,settings,schedulerService);
    }
}
