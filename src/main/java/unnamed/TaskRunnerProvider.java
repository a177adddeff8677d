/*
 * Creates a new TaskRunner on every get, gathering its ten constructor arguments from nine kept
 * providers plus a TaskQueue from TaskQueues.create. Executor, store, scheduler, client and
 * monitor come through plain get with the result cast. The context, reference, clock and options
 * providers are instead cast to factory types and asked directly, so those four must be factories
 * of exactly those types or ClassCastException is thrown. Nothing is cached between calls.
 */
package unnamed;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class TaskRunnerProvider
        implements Provider2 {

    public final Provider3 executorProvider;
    public final Provider3 contextProvider;
    public final Provider3 referenceProvider;
    public final Provider3 storeProvider;
    public final Provider3 schedulerProvider;
    public final Provider3 clientProvider;
    public final Provider3 clockProvider;

    public final Provider3 optionsProvider;
    public final Provider3 monitorProvider;

    // unusedProvider is accepted but not kept
    public TaskRunnerProvider(Provider3 executorProvider, Provider3 contextProvider,
                              Provider3 referenceProvider,
                              Provider3 unusedProvider,
                              Provider3 storeProvider,
                              Provider3 schedulerProvider,
                              Provider3 clientProvider,
                              Provider3 clockProvider,
                              Provider3 optionsProvider,
                              Provider3 monitorProvider)
    {
        // Some lines assign two fields out of parameter order, but each parameter still lands in
        // the field of the same name.
        this.executorProvider = executorProvider;       this.contextProvider = contextProvider;
        this.referenceProvider = referenceProvider;
        this.storeProvider = storeProvider;
        this.schedulerProvider = schedulerProvider;                    this.optionsProvider = optionsProvider;
        this.clientProvider = clientProvider;                             this.clockProvider = clockProvider;
        this.monitorProvider = monitorProvider;
    }

    public static TaskRunnerProvider create(Provider3 executorProvider, Provider3 contextProvider, Provider3 referenceProvider, Provider3 unusedProvider, Provider3 storeProvider, Provider3 schedulerProvider, Provider3 clientProvider,Provider3 clockProvider,Provider3 optionsProvider, Provider3 monitorProvider)
    {
        // Arguments are forwarded in the same order the constructor declares them.
        return new TaskRunnerProvider(executorProvider, contextProvider, referenceProvider,unusedProvider,storeProvider, schedulerProvider,clientProvider, clockProvider,optionsProvider,monitorProvider);
    }

    @Override
    public final Object get() {
        Executor executorService = (Executor)this.executorProvider.get();
        Context context = ((ContextFactory) this.contextProvider).provide();
        // The runner is handed the WeakReference itself, not the object it points to.
        WeakReference reference = ((ReferenceFactory) this.referenceProvider).provide();
        // The queue comes from TaskQueues.create rather than from a provider, so it cannot be
        // swapped through the constructor.
        TaskQueue vProvider = TaskQueues.create();
        TaskStore conPool = (TaskStore) this.storeProvider.get();
        ScheduledExecutorService schedulerService = (ScheduledExecutorService) this.schedulerProvider.get();
        RequestClient kHttp = ( RequestClient) this.clientProvider.get();
        TimeSource clock = ( (TimeSourceFactory) this.clockProvider).provide();
        TaskOptions options = ( (TaskOptionsFactory) this.optionsProvider).get();
        TaskMonitor monitor = ( TaskMonitor) this.monitorProvider.get();

        // TaskRunner takes its arguments by position, so this order must match its constructor.
        return new TaskRunner(executorService,context,reference,vProvider, conPool, schedulerService,kHttp,clock,options,monitor);
    }
}
