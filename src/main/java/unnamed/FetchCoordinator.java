/*
 * Coordinates loads from two data sources and from a third source obtained through a lazy
 * provider. Most loads pass their pending result to the metrics object under a distinct numeric
 * code before returning it. getWithExtra and getWithPayload first start loads keyed by byte
 * arrays. They then chain a request-based load on the first source through an async transform of
 * those results. get returns an already-completed true, and fetchOnExecutor submits a shared
 * callable to the supplied executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class FetchCoordinator implements FetchSource {

    public final DataSource firstSource;
    public final ExecutorService executor;
    public final DataSource secondSource;
    public final LazyValue sourceProvider;
    public final Preferences metrics;

    public FetchCoordinator(DataSource firstSource, DataSource secondSource, LazyValue sourceProvider, ExecutorService executorService, Preferences preferences) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.sourceProvider = sourceProvider;
        this.metrics = preferences;
        this.executor = executorService;
    }

    @Override
    public final PendingResult get() {
        // No source is touched. The result is completed with TRUE at once.
        return FutureUtils.immediate(Boolean.TRUE);
    }

    @Override
    public final PendingResult fetchFirst() {
        PendingResult result = this.firstSource.load();
        this.metrics.record(20302, result);
        return result;
    }

    @Override
    public final PendingResult fetchSecond() {
        PendingResult result = this.secondSource.load();
        this.metrics.record(20304, result);
        return result;
    }

    @Override
    public final PendingResult getWithExtra(final FetchRequest request, byte[] bArr, byte[] bArr2) {
        // The lazy provider is asked for its source on each call, not at construction.
        PendingResult result = ((DataSource) this.sourceProvider.get()).loadWith(bArr);
        this.metrics.record(20307, result);
        PendingResult fetchSecondWith = fetchSecondWith(bArr2);
        // Both byte-array loads start immediately. fetchFirstWith is called from the async
        // transform of their combined result, and the combined value passed in is ignored.
        return (ChainedFuture) FutureUtils.transformAsync(ChainedFuture.from(FutureUtils.combine(result, fetchSecondWith)),
                given -> fetchFirstWith(request), ExecutorUtils.direct());
    }

    @Override
    public final PendingResult fetchOnExecutor() {
        PendingResult result = FutureUtils.submit(PayloadCallable.instance, this.executor);
        this.metrics.record(20312, result);
        return result;
    }

    @Override
    public final PendingResult getWithPayload(final FetchRequest request, byte[] bArr) {
        PendingResult fetchSecondWith = fetchSecondWith(bArr);
        // Same chaining as getWithExtra, but with only the second source's byte-array load as
        // input.
        return (ChainedFuture) FutureUtils.transformAsync(ChainedFuture.from(fetchSecondWith),
                given -> fetchFirstWith(request), ExecutorUtils.direct());
    }

    /**
     * Used by both chained calls. The request-based load is recorded under its own code, separate
     * from fetchFirst's.
     */
    public final PendingResult fetchFirstWith(FetchRequest request) {
        PendingResult result = this.firstSource.loadWith(request);
        this.metrics.record(20303, result);
        return result;
    }

    public final PendingResult fetchSecondWith(byte[] bArr) {
        PendingResult result = this.secondSource.loadWith(bArr);
        this.metrics.record(20305, result);
        return result;
    }
}
