package unnamed;

import android.content.Context;

/** Builds a {@link SettingsStore} from four providers. */
public final class ProviderFactory2 implements Provider2 {

  /**
   * The {@code Context} provider.
   */
  public final Provider3 contextProvider;

  /**
   * The {@code Preferences} provider.
   */
  public final Provider3 kdProvider;

  /**
   * The {@code Settings} provider.
   */
  public final Provider3 ozProvider;

  /**
   * The {@code TimeSource} provider.
   */
  public final Provider3 yqProvider;

  /** Creates a new {@code ProviderFactory2} instance.
   * @param contextProvider The {@code Context} provider.
   * @param kdProvider The {@code Preferences} provider.
   * @param ozProvider The {@code Settings} provider.
   * @param yqProvider The {@code TimeSource} provider. */
  public ProviderFactory2(final Provider3 contextProvider,
                           final Provider3 kdProvider,
                           final Provider3 ozProvider,
                           final Provider3 yqProvider) {
    this.contextProvider = contextProvider;
    this.kdProvider = kdProvider;
    this.ozProvider = ozProvider;
    this.yqProvider = yqProvider;
  }

  /** @param contextProvider The {@code Context} provider.
   * @param kdProvider The {@code Preferences} provider.
   * @param ozProvider The {@code Settings} provider.
   * @param yqProvider The {@code TimeSource} provider.
   * @return A new {@code ProviderFactory2} instance. */
  public static ProviderFactory2 create(final Provider3 contextProvider,
                                                     final Provider3 kdProvider,
                                                     final Provider3 ozProvider,

                                                     final Provider3 yqProvider) {
    // Same as calling the constructor.
    return new ProviderFactory2(contextProvider, kdProvider, ozProvider, yqProvider);
  }

  /**
   * All four providers are queried on every call, so each call builds a new SettingsStore. A
   * provider returning the wrong type throws ClassCastException.
   */
  @Override
  public final Object get() {
    final Context context = (Context) this.contextProvider.get();
    final Preferences preferences = (Preferences) this.kdProvider.get();
      final Settings settings = (Settings) this.ozProvider.get();
      final TimeSource time = (TimeSource) this.yqProvider.get();
      // The argument order must match the SettingsStore constructor: context, preferences,
      // settings, time.
      return new SettingsStore(context,
              preferences,
              settings,
              time);
  }
}
