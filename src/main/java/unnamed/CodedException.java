/*
 * Checked exception that carries an integer error code alongside the usual message and cause.
 * getErrorCode returns the code given to whichever constructor was used.
 */
package unnamed;

public class CodedException extends Exception {
    public final int errorCode;

    public final int getErrorCode() {
        return this.errorCode;
    }

    public CodedException(int i, String str) {
        super(str);
        this.errorCode = i;
    }

    public CodedException(int i) {
        this.errorCode = i;
    }

    public CodedException(int i, String str, Throwable th) {
        super(str, th);
        this.errorCode = i;
    }
}
