/*
 * Each get call creates a new ServiceBundle. It takes the context from a ContextModule, takes the
 * config, executor, client, store and request factory from their providers, and adds the system
 * clock.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

/* Builds a ServiceBundle from its dependency providers. */
public final class ServiceBundleProvider2 implements Provider2 {

	/**
	 * Providers are taken by position, and of passes its seven arguments in the same order, so
	 * swapping arguments there swaps dependencies.
	 */
	public ServiceBundleProvider2(Provider3 context, Provider3 one, Provider3 unused, Provider3 three, Provider3 four, Provider3 five, Provider3 six) {
		contextProvider = context;
		configProvider = one;
		executorProvider = three;
		clientProvider = four;
		storeProvider = five;
		requestFactoryProvider = six;
	}

	public final Provider3 contextProvider;
	public final Provider3 configProvider;
	public final Provider3 executorProvider;
	public final Provider3 clientProvider;
	public final Provider3 storeProvider;
	public final Provider3 requestFactoryProvider;

	@Override
	public final ServiceBundle get() {
		// Delegates to provide, so each call builds a fresh bundle and queries every provider
		// again.
		return provide();
	}

	public final ServiceBundle provide() {
		// The context provider must be a ContextModule and is read through getContext; any other
		// Provider3 fails here with a ClassCastException.
		Context context = ((ContextModule) contextProvider).getContext();
		ClientConfig config = (ClientConfig) configProvider.get();
		// The clock comes from Clocks.system rather than from a provider.
		TimeSource timeProvider = Clocks.system();
		ScheduledExecutorService executor = (ScheduledExecutorService) executorProvider.get();
		AdClient client = (AdClient) clientProvider.get();
		ResultStore store = (ResultStore) storeProvider.get();
		RequestFactory requestFactory = (RequestFactory) requestFactoryProvider.get();
		ServiceBundle service = new ServiceBundle(
			context,
			config,
			timeProvider,
			executor,
			client,
			store,
			requestFactory
		);
		return service;
	}

	public static ServiceBundleProvider2 of(
		Provider3 one,
		Provider3 two,
		Provider3 three,
		Provider3 four,
		Provider3 five,
		Provider3 six,
		Provider3 seven) {
		ServiceBundleProvider2 tmp = new ServiceBundleProvider2(one, two, three, four, five, six, seven);
		return tmp;
	}
}
