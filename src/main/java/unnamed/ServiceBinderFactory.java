/*
 * Factory that on each get wraps a BoundService from its provider together with the default
 * dispatcher in a new ServiceBinder.
 */
package unnamed;

public final class ServiceBinderFactory implements InstanceFactory {
    public final InstanceProvider provider;

    public ServiceBinderFactory(InstanceProvider apiProvider, InstanceProvider threadProvider) {
        this.provider = apiProvider;
    }

    public static ServiceBinderFactory create(InstanceProvider apiProvider, InstanceProvider threadProvider) {
        return new ServiceBinderFactory(apiProvider, threadProvider);
    }

    @Override
    public final Object get() {
        BoundService service = (BoundService) this.provider.get();
        // The dispatcher is fetched from Dispatchers on every get, not from a provider.
        Dispatcher dispatcher = Dispatchers.defaultDispatcher();

        return new ServiceBinder(service, dispatcher);
    }
}
