/*
 * Converts milliseconds to whole seconds, passing -1 through; 2500 gives 2.
 */
package unnamed;

public abstract class MillisUtil
{
    public static int toSeconds(final int millis) {
        if (millis == -1) {
            return -1;
        }
        return millis / 1000;
    }
}
