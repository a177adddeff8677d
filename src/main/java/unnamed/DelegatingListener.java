package unnamed;

/**
 * Forwards each event it receives to a delegate.
 */
public final class DelegatingListener implements aa2 {
    public final zo3 delegate;

    public DelegatingListener(zo3 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void a(fa2 invalidationEvent) {
        delegate.d(invalidationEvent);
    }
}
