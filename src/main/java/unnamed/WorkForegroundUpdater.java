/*
 * Moves a running work item into the foreground asynchronously. setForegroundAsync returns a
 * future at once and does the work later on the task runner. That task checks the work's stored
 * state, tells the foreground processor to start, then starts the service with the intent built
 * for this work. Errors from any step, including unknown or finished work, are set on the future.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

public class WorkForegroundUpdater implements ForegroundUpdater {
    public static final String TAG = WorkLogger.tagWithPrefix("WMFgUpdater");
    public final ForegroundProcessor foregroundProcessor;
    public final TaskRunner taskRunner;
    public final WorkStateStore workStateStore;

    public WorkForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor foregroundProcessor, TaskRunner taskRunner) {
        this.foregroundProcessor = foregroundProcessor;
        this.taskRunner = taskRunner;
        // The work state store is taken from the database once, when the object is constructed.
        this.workStateStore = workDatabase.B();
    }

    @Override
    public ListenableFuture setForegroundAsync(Context context, UUID uuid, ForegroundInfo foregroundInfo) {
        final SettableFuture future = SettableFuture.create();
        this.taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the future was cancelled before the task runs, every step is skipped, but
                    // set(null) is still called; a cancelled future ignores it.
                    if (!future.isCancelled()) {
                        String workSpecId = uuid.toString();
                        WorkState state = workStateStore.getState(workSpecId);
                        // A missing or finished state means the worker has already completed, so
                        // the call fails rather than starting a foreground service for it.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // The processor is told first and the service is started after; if the
                        // second step throws, the catch still reports the error on the future.
                        foregroundProcessor.startForeground(workSpecId, foregroundInfo);
                        Intent intent = androidx.work.impl.foreground.a.a(context, workSpecId, foregroundInfo);
                        context.startService(intent);
                    }
                    future.set(null);
                } catch (Throwable e) {
                    future.setException(e);
                }
            }
        });
        return future;
    }
}
