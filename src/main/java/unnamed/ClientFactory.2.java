/*
 * Builds a new Client on each get() call. It pulls five dependencies from the injected providers,
 * casts each to the type Client expects, and adds a fresh Random plus seven option values read
 * from the SignalSettings. The static create() only forwards its arguments to the constructor, so
 * the two are interchangeable.
 */
package unnamed;

import android.content.Context;

import java.util.Random;
import java.util.concurrent.ExecutorService;

public final class ClientFactory implements ValueFactory {
  public final ValueProvider contextProvider;

  public final ValueProvider configProvider;

  public final ValueProvider executorProvider;

  public final ValueProvider eventProvider;

  public final ValueProvider appComponentProvider;

  public ClientFactory(
      ValueProvider contextProvider,
      ValueProvider configProvider,
      ValueProvider executorProvider,
      ValueProvider eventProvider,
      ValueProvider appComponentProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.executorProvider = executorProvider;
    this.eventProvider = eventProvider;
    this.appComponentProvider = appComponentProvider;
  }

  public static ClientFactory create(
      ValueProvider contextProvider,
      ValueProvider configProvider,
      ValueProvider executorProvider,
      ValueProvider eventProvider,
      ValueProvider appComponentProvider) {
    return new ClientFactory(
        contextProvider,
        configProvider,
        executorProvider,
        eventProvider,
        appComponentProvider);
  }

  @Override
  public final Object get() {
    // Every provider is asked again on each call, and a provider holding an object of the wrong
    // type makes its cast throw ClassCastException.
    Context context = (Context) contextProvider.get();
    ClientConfig config = (ClientConfig) configProvider.get();
    ExecutorService executor = (ExecutorService) executorProvider.get();
    ClientEvents events = (ClientEvents) eventProvider.get();
    SignalSettings appComponent = (SignalSettings) appComponentProvider.get();
    // Options A to D come through getConfig() and E to G come straight from the SignalSettings.
    // Option G is passed one lower, so a setting of 5 reaches Client as 4.
    return new Client(
        context,
        config,
        executor,
        events,
        new Random(),
        appComponent.getConfig().getOptionA(),
        appComponent.getConfig().getOptionB(),
        appComponent.getConfig().getOptionC(),
        appComponent.getConfig().getOptionD(),
        appComponent.getOptionE(),
        appComponent.getOptionF(),
        appComponent.getOptionG() - 1);
  }
}
