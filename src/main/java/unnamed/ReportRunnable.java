/*
 * Reads the source's value when run, not when built, and hands it to the app dispatcher.
 */
package unnamed;

public final class ReportRunnable implements Runnable {
    public final ReportSource source;
    public ReportRunnable(ReportSource source) {
        this.source = source;
    }
    @Override
    public final void run() {
        AppServices.dispatcher().dispatch(this.source.value());
    }
}
