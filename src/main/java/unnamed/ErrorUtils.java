/*
 * Always throws IllegalArgumentException with str followed by i as the message, e.g. ("size ", 3)
 * gives "size 3".
 */
package unnamed;

public final class ErrorUtils {
    public static void throwWithCode(String str, int i) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        throw new IllegalArgumentException(sb.toString());
    }
}
