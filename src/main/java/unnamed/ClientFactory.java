/*
 * Builds a new Client on every get() call from a Context, a Clock and a ScheduledExecutorService
 * taken from the held providers.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class ClientFactory implements Provider2 {
    public final Provider3 contextProvider;
    public final Provider3 coProvider;
    public final Provider3 serviceProvider;

    // The fourth provider is accepted but not used; the executor comes from ExecutorPool.
    public ClientFactory(Provider3 contextProvider, Provider3 coProvider, Provider3 serviceProvider, Provider3 executorProvider) {
        this.contextProvider = contextProvider;
        this.coProvider = coProvider;
        this.serviceProvider = serviceProvider;
    }

    public static ClientFactory create(Provider3 contextProvider, Provider3 coProvider, Provider3 serviceProvider, Provider3 executorProvider) {
        return new ClientFactory(contextProvider, coProvider, serviceProvider, executorProvider);
    }

    @Override
    public final Object get() {
        // contextProvider is cast to ContextModule rather than read through get(), so any other
        // Provider3 type throws ClassCastException here.
        Context context = ((ContextModule) contextProvider).context();
        // The providers are read again on each get(), so each Client gets whatever they return at
        // that moment.
        Clock clock = (Clock) coProvider.get();
        ScheduledExecutorService service = (ScheduledExecutorService) serviceProvider.get();
        AsyncExecutor executor = ExecutorPool.background();
        return new Client(context, clock, service, executor);
    }
}
