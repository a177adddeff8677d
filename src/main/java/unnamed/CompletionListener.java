/*
 * On success, casts the result to Completable and completes it. A failure does nothing. The owner
 * is only checked for null.
 */
package unnamed;

import java.util.Objects;

public final class CompletionListener implements ResultCallback {
    public CompletionListener(Owner2 owner) {
        Objects.requireNonNull(owner);
    }

    @Override
    public final void onSuccess(Object obj) {
        ((Completable) obj).complete();
    }

    @Override
    public final void onFailure(Throwable th) {
    }
}
