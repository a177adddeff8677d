/*
 * Coded exception with code 1, a fixed parse-failure message and the given cause.
 */
package unnamed;

public final class ServerResponseParseException extends CodedException {
    public ServerResponseParseException(String errorMessage, Throwable cause) {
        super(1, "unable to parse ServerResponse", cause);
    }
}
