/*
 * Moves the signals of source h onto a worker from scheduler, so the downstream receives them on
 * that worker. Subscribing wraps the downstream in ObserveOnSubscriber, which queues items and
 * drains them in run. The counter behind getAndIncrement and addAndGet lets only one drain run at
 * a time, and makes it loop again for signals that arrive mid-drain. When upstream offers queue
 * fusion, its queue replaces the local one; when downstream takes async fusion, the drain only
 * tells it to poll. A d51 scheduler skips all of this.
 */
package unnamed;

public final class ObserveOnOperator extends t {

    /**
     * prefetch sizes the local mx0 queue; delayError holds an error back until the queued items
     * have been delivered.
     */
    public final rs0 scheduler;
    public final boolean delayError;
    public final int prefetch;

    public ObserveOnOperator(te0 source,
                             rs0 scheduler, boolean delayError, int prefetch) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.prefetch = prefetch;
    }

    @Override
    public void n(ue0 s) {
        // A d51 scheduler subscribes s to h unwrapped, with no thread change.
        if (scheduler instanceof d51) {
            h.a(s);
        } else {
            // One worker per subscription; it is released on cancel and on each terminal signal.
            rs0.b w = scheduler.a();

            h.a(new ObserveOnSubscriber(s, w, delayError, prefetch));
        }
    }

    public static final class ObserveOnSubscriber extends i9 implements ue0, Runnable {

        public final ue0 downstream;

        public final rs0.b worker;

        public final boolean delayError;

        public final int prefetch;

        /**
         * upstream is set once in c, along with queue, which is either the upstream's fused queue
         * or a new mx0.
         */
        public zm upstream;

        public nw0 queue;

        /**
         * done and cancelled are volatile because they are written on the calling thread and read
         * by the drain on the worker.
         */
        public volatile boolean done;

        public Throwable error;

        public volatile boolean cancelled;

        /**
         * sourceMode is 1 for sync fusion, 2 for async fusion and 0 otherwise; outputFused is set
         * when downstream takes async fusion through e.
         */
        public int sourceMode;

        public boolean outputFused;

        public ObserveOnSubscriber(ue0 downstream, rs0.b worker, boolean delayError, int prefetch) {
            this.downstream = downstream;
            this.worker = worker;
            this.delayError = delayError;
            this.prefetch = prefetch;
        }

        @Override
        public void a() {
            // Cancel takes effect once. The queue is cleared here only when no drain was active;
            // otherwise the running drain sees cancelled and stops.
            if (!cancelled) {
                cancelled = true;

                upstream.a();

                worker.a();

                if (getAndIncrement() == 0) {
                    queue.clear();
                }
            }
        }

        @Override
        public void b() {
            if (done) {
                return;
            }

            done = true;
            trySchedule();
        }

        @Override
        public void c(zm s) {
            // Only when cn.g accepts s does anything below run.
            if (cn.g(this.upstream, s)) {
                this.upstream = s;
                if (s instanceof mk0) {
                    nk0 f = (mk0) s;

                    // 7 requests any fusion mode across a thread boundary
                    int m = f.e(7);
                    // Sync fusion: the upstream queue already holds every item, so done is set now
                    // and the drain completes once poll returns null.
                    if (m == 1) {
                        sourceMode = m;
                        queue = f;
                        done = true;

                        downstream.c(this);
                        trySchedule();
                        return;
                    }
                    // Async fusion: the upstream fills its own queue and calls d only to announce
                    // an item, so no drain starts here.
                    if (m == 2) {
                        sourceMode = m;
                        queue = f;

                        downstream.c(this);

                        return;
                    }
                }

                // No fusion: items arrive through d and go into a local queue of capacity
                // prefetch.
                queue = new mx0(prefetch);

                // downstream.c runs after queue is set, so a call back into this subscriber from
                // there finds a queue.
                downstream.c(this);
            }
        }

        @Override
        public void clear() {
            queue.clear();
        }

        @Override
        public void d(Object t) {
            if (done) {
                return;
            }

            // In async fusion the item is already in the upstream's queue, so d only triggers a
            // drain and its argument is not stored.
            if (sourceMode != 2) {
                queue.offer(t);
            }
            trySchedule();
        }

        @Override
        public int e(int requestedMode) {
            // Only async fusion is granted, after which run uses drainFused and downstream pulls
            // items through poll. A request without bit 2, such as 1, gets 0 and normal emission.
            if ((requestedMode & 2) != 0) {
                outputFused = true;
                return 2;
            }
            return 0;
        }

        /**
         * Returns true once a terminal signal has been delivered or cancel was seen, telling the
         * drain to stop. d is the done flag read before polling, and empty says the queue gave
         * nothing. With delayError, an error waits until the queue is empty. Without it, an error
         * is sent at once and queued items are dropped, while completion still waits for empty.
         */
        public boolean checkTerminated(boolean d, boolean empty, ue0 a) {
            if (cancelled) {
                queue.clear();
                return true;
            }
            if (d) {
                Throwable e = error;
                if (delayError) {
                    if (empty) {
                        if (e != null) {
                            a.onError(e);
                        } else {
                            a.b();
                        }
                        worker.a();
                        return true;
                    }
                } else {
                    if (e != null) {
                        queue.clear();
                        a.onError(e);
                        worker.a();
                        return true;
                    } else if (empty) {
                        a.b();
                        worker.a();
                        return true;
                    }
                }
            }

            return false;
        }

        public void drainFused() {
            // missed counts the trySchedule calls this pass has taken over, starting with the one
            // that launched it.
            int missed = 1;

            for (; ; ) {
                if (cancelled) {
                    return;
                }

                boolean d = done;
                Throwable ex = error;

                // Without delayError, an error is delivered before the downstream is told of more
                // items.
                if (!delayError && d && ex != null) {
                    downstream.onError(error);
                    worker.a();
                    return;
                }

                // The null only tells the fused downstream to poll; the items themselves come
                // through poll.
                downstream.d(null);

                if (d) {
                    ex = error;
                    if (ex != null) {
                        downstream.onError(ex);
                    } else {
                        downstream.b();
                    }
                    worker.a();
                    return;
                }

                // Subtracts the calls handled so far; a nonzero result means new signals came in,
                // and the loop runs again with that count.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        public void drainNormal() {
            int missed = 1;

            // Local copies are fine because queue and downstream do not change after c.
            final nw0 q = queue;
            final ue0 a = downstream;

            for (; ; ) {

                // Checked before polling, so a cancel or a finished empty queue ends the drain
                // without a poll.
                if (checkTerminated(done, q.isEmpty(), a)) {
                    return;
                }

                for (; ; ) {

                    // done is read before poll: if it was already true and poll then returns null,
                    // no further item can come, so completion is correct.
                    boolean d = done;
                    Object v;

                    try {
                        v = q.poll();
                    } catch (Throwable ex) {
                        sq.b(ex);
                        upstream.a();
                        q.clear();
                        a.onError(ex);
                        worker.a();
                        return;
                    }

                    boolean empty = v == null;

                    if (checkTerminated(d, empty, a)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    a.d(v);

                }

                // Worked case: this pass starts with missed 1. If two more trySchedule calls came
                // in, the counter is 3 and addAndGet(-1) gives 2, so the loop runs again; then
                // addAndGet(-2) gives 0 and it exits.
                missed = addAndGet(-missed);
                if (missed == 0) {
                    break;
                }
            }
        }

        @Override
        public void run() {
            if (outputFused) {
                drainFused();
            } else {
                drainNormal();
            }
        }

        public void trySchedule() {
            // Only the call that raises the counter from 0 schedules run; later calls just raise
            // it, and the running drain picks them up through missed.
            if (getAndIncrement() == 0) {
                worker.c(this);
            }
        }

        /**
         * isEmpty, poll and clear serve the downstream once it has fused with this subscriber.
         */
        @Override
        public boolean isEmpty() {
            return queue.isEmpty();
        }

        @Override
        public void onError(Throwable throwable) {
            // An error after a terminal signal cannot go downstream, so it is passed to mq0.k
            // instead.
            if (done) {
                mq0.k(throwable);
                return;
            }

            // error is written before the volatile done, so a drain that reads done as true also
            // sees the error.
            error = throwable;
            done = true;
            trySchedule();
        }

        @Override
        public Object poll() {
            return queue.poll();
        }
    }
}
