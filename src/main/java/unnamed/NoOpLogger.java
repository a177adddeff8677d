/*
 * Implements ErrorReporter by discarding every reported error; both methods do nothing.
 */
package unnamed;

public final class NoOpLogger implements ErrorReporter
{
    @Override
    public final void logErrorWithRate(final Throwable t, final String s, final float n) {
    }
    
    @Override
    public final void logError(final Throwable t, final String s) {
    }
}
