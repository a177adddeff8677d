/*
 * Wraps the held CallActivity in a Runnable that hands it to CallActivity.runTask when run.
 */
package z1;

import com.talvovex.dynamicspot.activities.CallActivity;

public final class CallActivityTask implements Runnable {
    public final CallActivity activity;

    public CallActivityTask(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        CallActivity.runTask(activity);
    }
}
