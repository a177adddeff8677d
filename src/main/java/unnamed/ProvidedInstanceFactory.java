/*
 * Supplies a new ProvidedInstance each time get() or createInstance() is called.
 */
package unnamed;

public final class ProvidedInstanceFactory implements ValueFactory {

  public static ProvidedInstance createInstance() {
    return new ProvidedInstance();
  }

  @Override
  public final Object get() {
    return createInstance();
  }
}
