/*
 * Runnable that records its key and timestamp on the owner's tracker, then calls finish with the
 * owner's string form.
 */
package unnamed;

import java.util.Objects;

public final class RecordEventTask implements Runnable {
    public final String key;
    public final long timestamp;
    public final EventSession owner;

    public RecordEventTask(EventSession owner, String key, long timestamp) {
        this.key = key;
        this.timestamp = timestamp;
        // A null owner fails here with NullPointerException instead of later inside run; key is
        // not checked.
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    public final void run() {
        EventSession owner = this.owner;
        owner.tracker().record(key, timestamp);
        owner.tracker().finish(owner.toString());
    }
}
