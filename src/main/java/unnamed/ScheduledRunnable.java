/*
 * Runs a wrapped Runnable as a ScheduledTask that carries a time and a TaskTracker. toString()
 * describes the runnable, the time and the tracker.
 */
package unnamed;

import com.android.billingclient.api.VvWt.fpXLHyNvsmAVIO;

public final class ScheduledRunnable extends ScheduledTask {
    public final Runnable runnable;
    
    public ScheduledRunnable(final Runnable runnable, final long time,
            final TaskTracker tracker) {
        super(time, tracker);
        this.runnable = runnable;
    }

    @Override
    public void run() {
        // The finally block makes tracker.finish() run even when the runnable throws.
        try {
            runnable.run();
        } finally {
            tracker.finish();
        }
    }

    @Override
    public String toString() {
        return fpXLHyNvsmAVIO.qcstmhyreEu + DebugStrings.className(runnable) + '@' + DebugStrings.identityHex(runnable) + ", " + time + ", " + tracker + ']';
    }
}
