/*
 * Builds a new Component on every get call, asking each of the six kept providers again and
 * caching nothing. Context, executor, config and handler come from plain get calls with the result
 * cast; the state and clock providers are themselves cast to factory types and asked directly, so
 * they must be exactly those types. Each Component also gets its own new EventBuffer.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ComponentProvider
        implements Provider2 {
    public final Provider3 contextProvider;
    public final Provider3 executorProvider;
    public final Provider3 configProvider;
    public final Provider3 stateProvider;
    public final Provider3 handlerProvider;
    public final Provider3 clockProvider;

    // unusedProvider is accepted but not kept
    public ComponentProvider(Provider3 contextProvider, Provider3 executorProvider,
                             Provider3 configProvider,
                             Provider3 stateProvider,
                             Provider3 handlerProvider,
                             Provider3 unusedProvider,
                             Provider3 clockProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
        this.stateProvider = stateProvider;
        this.handlerProvider = handlerProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * Forwards every argument, the unused one included, to the constructor.
     */
    public static ComponentProvider create(Provider3 contextProvider, Provider3 executorProvider,
                                           Provider3 configProvider,
                                           Provider3 stateProvider,
                                           Provider3 handlerProvider,
                                           Provider3 unusedProvider,
                                           Provider3 clockProvider) {
        return new ComponentProvider(
                contextProvider, executorProvider,configProvider,stateProvider,handlerProvider,unusedProvider,clockProvider);
    }

    @Override
    public final Object get() {

        Context context = (Context)this.contextProvider.get();
        Executor executor = (Executor)this.executorProvider.get();
        ComponentConfig config = (ComponentConfig) this.configProvider.get();
        // The provider object itself is cast here, so anything other than a ComponentStateFactory
        // throws ClassCastException.
        ComponentState con = ((ComponentStateFactory) this.stateProvider).get();
        ComponentHandler handler = (ComponentHandler) this.handlerProvider.get();
        // Created per call, so no two Components share an event buffer.
        EventBuffer vProvider = new EventBuffer();
        TimeSource clock = ( (TimeSourceFactory) this.clockProvider).provide();

       return new Component(context,executor,config,con, handler,vProvider,clock);
    }
}
