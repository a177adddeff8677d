/*
 * Provider that turns the input from a TokenInputFactory into a token string through TokenBuilder
 * each time get() is called.
 */
package unnamed;

public final class TokenProvider implements Provider2 {
   public final Provider3 source;

   public TokenProvider(TokenModule module, Provider3 source) {
      this.source = source;
   }

   public static TokenProvider create(TokenModule module, Provider3 source) {
      return new TokenProvider(module, source);
   }

   @Override
   public final String get() {
      return TokenBuilder.from(((TokenInputFactory)this.source).provide()).asString();
   }
}
