/*
 * Carries one NotificationListenerService reference, fixed when it is built, so it can be handed
 * around.
 */
package unnamed;

import android.service.notification.NotificationListenerService;

/** The connected notification listener, as MyApp holds it. */
public class ListenerCallback {
    public final NotificationListenerService listener;

    public ListenerCallback(NotificationListenerService listener) {
        this.listener = listener;
    }
}
