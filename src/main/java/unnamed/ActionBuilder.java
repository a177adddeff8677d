/*
 * Collects a context and an intent, then wraps them in an activity PendingIntent; call setIntent
 * before build.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Builds the PendingIntent that starts an activity. */
public class ActionBuilder {
    private final Context context;
    private Intent intent;

    private ActionBuilder(Context context) {
        this.context = context;
    }

    public static ActionBuilder create(Context context) {
        return new ActionBuilder(context);
    }

    public ActionBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    /**
     * requestCode and flags pass unchanged to PendingIntent.getActivity; the intent is null unless
     * setIntent ran first.
     */
    public PendingIntent build(int requestCode, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
