/*
 * Scheduler that builds a new NewThreadWorker on its thread factory for each worker. The default
 * factory names its threads RxNewThreadScheduler and takes their priority from a system property.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler extends Scheduler {
    public static final RxThreadFactory DEFAULT_FACTORY;
    public final ThreadFactory threadFactory;

    static {
        // The rx2.newthread-priority property defaults to 5 and is clamped to the Java thread
        // priority range 1..10, so 0 becomes 1 and 15 becomes 10.
        int max = Math.max(1, Math.min(10, Integer.getInteger("rx2.newthread-priority", 5).intValue()));
        DEFAULT_FACTORY = new RxThreadFactory("RxNewThreadScheduler", max);
    }

    public NewThreadScheduler() {
        this(DEFAULT_FACTORY);
    }

    public NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new NewThreadWorker(this.threadFactory);
    }
}
