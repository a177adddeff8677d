/*
 * A checked exception that carries an int code next to its message; getCode returns the code given
 * to the constructor.
 */
package unnamed;

public final class ErrorWithCode extends Exception {
    public final int code;

    public ErrorWithCode(String s, int i) {
        super(s);
        this.code = i;
    }
    
     public final int getCode() {
        return this.code;
    }
}
