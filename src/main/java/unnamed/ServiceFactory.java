/*
 * Factory that on each get builds a new AsyncContextService from the context and the executor
 * service returned by its two providers.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public final class ServiceFactory implements InstanceFactory {
    public final InstanceProvider contextProvider;
    public final InstanceProvider executorProvider;

    public ServiceFactory(InstanceProvider contextProvider, InstanceProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }

    public static ServiceFactory create(InstanceProvider contextProvider, InstanceProvider executorProvider) {
        return new ServiceFactory(contextProvider, executorProvider);
    }

    @Override
    public final Object get() {
        // Both providers are queried on every call, context first, so each call yields a separate
        // service. A provider that returns the wrong type fails with ClassCastException.
        Context context = (Context) this.contextProvider.get();
        ExecutorService executor = (ExecutorService) this.executorProvider.get();

        return new AsyncContextService(context, executor);
    }
}
