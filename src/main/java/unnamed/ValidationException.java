package unnamed;

/**
 * Exception type with no state of its own.
 */
public final class ValidationException extends BaseException {
    // The given text is not kept.
    public ValidationException(String exception) {
    }
}
