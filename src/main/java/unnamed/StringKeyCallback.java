/*
 * Routes callback outcomes to a store. A result is stored under the key fixed at construction, and
 * an error is wrapped and reported to the same store.
 */
package unnamed;

import java.util.Objects;

public final class StringKeyCallback extends KeyCallbackBase {
    public final CallbackStore store;
    public final String key;

    public StringKeyCallback(CallbackStore store, String str) {
        super();
        this.key = str;
        Objects.requireNonNull(store);
        this.store = store;
    }

    @Override
    public final void onRequest(ErrorInfo error) {
        this.store.reportError(CallbackStore.wrapError(error));
    }

    @Override
    public final void onResult(Object obj) {
        // Any result that is not a StoredValue fails here with ClassCastException.
        this.store.put(this.key, (StoredValue) obj);
    }
}
