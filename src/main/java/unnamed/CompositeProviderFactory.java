/*
 * Builds a new ProviderResult on each get call from the values of four providers, read in order
 * first to fourth. Each value is cast to the type its position expects: a client context, a clock
 * source, a map and preferences. A value of the wrong type throws ClassCastException before any
 * ProviderResult is made.
 */
package unnamed;

import java.util.Map;

public final class CompositeProviderFactory
  implements Factory {
  public final Provider firstProvider;
  public final Provider secondProvider;
  public final Provider thirdProvider;
  public final Provider fourthProvider;

  public CompositeProviderFactory(Provider first, Provider second, Provider third, Provider fourth) {
    this.firstProvider = first;
    this.secondProvider = second;
    this.thirdProvider = third;
    this.fourthProvider = fourth;
  }

  public static CompositeProviderFactory create(Provider first, Provider second, Provider third, Provider fourth) {
    return new CompositeProviderFactory(first, second, third, fourth);
  }

  @Override
  public final Object get() {
    ClientContext clientContext = (ClientContext)this.firstProvider.get();
    ClockSource clockSource = (ClockSource)this.secondProvider.get();
    Map map = (Map)this.thirdProvider.get();
    Preferences preferences = (Preferences)this.fourthProvider.get();
    return new ProviderResult(clientContext, clockSource, map, preferences);
  }
}
