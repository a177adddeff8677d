package unnamed;

import java.io.IOException;

/** Thrown when parsing fails. */
public class MapParseException extends IOException {

   /** {@code true} once the failure has been marked. */
   public boolean parseFailed;

   public MapParseException(String message) {
      super(message);
   }

   /**
    * Reuses the cause's message, so getMessage matches the wrapped exception.
    */
   public MapParseException(IOException cause) {
      super(cause.getMessage(), cause);
   }

   public MapParseException(String message, IOException cause) {
      super("Unable to parse map entry.", cause);
   }

   /** Sets a flag indicating that parsing failed. */
   public final void markParseFailed() {
      parseFailed = true;
   }

   /** Returns whether the failure has been marked. */
   public final boolean getParseFailed() {
      return parseFailed;
   }
}
