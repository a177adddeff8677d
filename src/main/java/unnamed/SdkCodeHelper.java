/*
 * Chooses a code from a source: the first primary code in the supported set, else the first
 * fallback code in it, else 12.
 */
package unnamed;

import android.os.Build;

import java.util.List;

public abstract class SdkCodeHelper {
    
    public static final ImmutableSet<Integer> SUPPORTED_CODES;

    static {
        // From API 32 the supported set gains fourteen more codes beyond the base four.
        SUPPORTED_CODES = ((Build.VERSION.SDK_INT >= 32) ? ImmutableSet.of(12, 252, 6396, 4, 3145980, 82172, new Integer[] { 737532, 9126140, 33904892, 202070268, 744444, 67108860, 743676, 3152124, 88316, 81980, 205215996, 3890172 }) : ImmutableSet.of(12, 252, 6396, 4));
    }

    public static int findSupportedCode(final CodeSource source) {
        final int firstSupported = findFirstSupported(source.primaryCodes());
        if (firstSupported != 0) {
            return firstSupported;
        }
        final int firstSupported2 = findFirstSupported(source.fallbackCodes());
        if (firstSupported2 != 0) {
            return firstSupported2;
        }
        return 12;
    }

    /**
     * Returns the earliest supported code in list order, or 0 when the list is empty or has none.
     */
    public static int findFirstSupported(final List list) {
        for (final Integer code : (List<Integer>) list) {
            final int intValue = code;
            if (SdkCodeHelper.SUPPORTED_CODES.contains(code)) {
                return intValue;
            }
        }
        return 0;
    }
}
