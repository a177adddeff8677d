/*
 * Tests a single bit of the notification's flags for group-summary status.
 */
package unnamed;

import android.app.Notification;

public class GroupUtils {
    /** The notification is the summary of its group. */
    public static boolean isSummary(Notification notification) {
        return (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0;
    }
}
