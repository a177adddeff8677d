/*
 * Returns the contact display name reported by a telecom call's details.
 */
package z1;

import android.telecom.Call;

public final class ContactNameReader {
    public static String getContactName(Call.Details details) {
        return details.getContactDisplayName();
    }
}
