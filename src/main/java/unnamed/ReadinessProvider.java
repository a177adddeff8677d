/*
 * Returns an already-completed result holding a newly built status message with code 4.
 */
package unnamed;

public final class ReadinessProvider implements ReadinessSource {
    @Override
    public final PendingResult get() {
        StatusBuilder builder = StatusMessage.newBuilder();
        builder.setCode(4);
        return FutureUtils.immediate((StatusMessage) builder.build());
    }
}
