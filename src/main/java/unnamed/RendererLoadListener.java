/*
 * Times load stages while the renderer timing flag is on: a renderer event stamps a start time, a
 * later start or failure of the renderer stage records the elapsed duration, and preloaded-loader
 * or server-transaction events stamp a load start and post a report to the tracker's executor. The
 * flag is read on every callback.
 */
package unnamed;

public final class RendererLoadListener implements LoadStageListener
{
    public final LoadTimeTracker loadTracker;
    public final StageTimer timer;
    
    public RendererLoadListener(final StageTimer timer, final LoadTimeTracker loadTracker) {
        this.timer = timer;
        this.loadTracker = loadTracker;
    }
    
    @Override
    public final void onFailure(final LoadStage stage, final String s, final Throwable t) {
        if ((Boolean) FlagStore.instance().getValue(FlagDefinitions.RENDERER_TIMING_ENABLED) && LoadStage.RENDERER == stage) {
            final StageTimer timer = this.timer;
            // Zero means no renderer start was stamped, so no duration is recorded; with start
            // 1000 and now 1250 the duration is 250.
            if (timer.getRendererStart() != 0L) {
                timer.setRendererDuration(AppServices.clock().now() - timer.getRendererStart());
            }
        }
    }
    
    @Override
    public final void onStart(final LoadStage stage, final String s) {
        if ((Boolean) FlagStore.instance().getValue(FlagDefinitions.RENDERER_TIMING_ENABLED) && LoadStage.RENDERER == stage) {
            final StageTimer timer = this.timer;
            if (timer.getRendererStart() != 0L) {
                timer.setRendererDuration(AppServices.clock().now() - timer.getRendererStart());
            }
        }
    }
    
    @Override
    public final void onEvent(final LoadStage stage, final String s) {
        if ((Boolean) FlagStore.instance().getValue(FlagDefinitions.RENDERER_TIMING_ENABLED)) {
            if (LoadStage.RENDERER == stage) {
                this.timer.setRendererStart(AppServices.clock().now());
                return;
            }
            if (LoadStage.PRELOADED_LOADER == stage || LoadStage.SERVER_TRANSACTION == stage) {
                final StageTimer timer = this.timer;
                timer.setLoadStart(AppServices.clock().now());
                final LoadTimeTracker loadTracker = this.loadTracker;
                final long loadStart = timer.getLoadStart();
                // The report gets the start just written, and running it on the tracker's executor
                // keeps that work off this callback.
                final LoadTimeReport report = new LoadTimeReport(loadTracker, loadStart);
                loadTracker.executor.execute(report);
            }
        }
    }
    
    @Override
    public final void onLog(final LoadStage stage, final String s) {
    }
}
