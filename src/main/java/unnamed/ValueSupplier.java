/*
 * Provider adapter over a ValueSource; each provide calls the source's get again and keeps no
 * cached value.
 */
package unnamed;

public final class ValueSupplier implements Provider2 {

   public final ValueSource provider;

   public ValueSupplier(ValueSource source) {
      provider = source;
   }

   @Override
   public final Object provide() {
      ValueSource source = provider;
      return source.get();
   }

   public static ValueSupplier of(ValueSource source) {
      return new ValueSupplier(source);
   }
}
