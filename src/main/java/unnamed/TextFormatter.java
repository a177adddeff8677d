/*
 * Trims only the ends, so inner blank lines stay, and a null text throws.
 */
package unnamed;

public class TextFormatter {
    /** The dump without the blank lines and spaces around it. */
    public static String formatForClipboard(String text) {
        return text.trim();
    }
}
