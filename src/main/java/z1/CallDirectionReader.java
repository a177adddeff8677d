/*
 * Returns the call direction reported by a telecom call's details.
 */
package z1;

import android.telecom.Call;

public final class CallDirectionReader {
    public static int getCallDirection(Call.Details details) {
        return details.getCallDirection();
    }
}
