/*
 * Keeps the wrapped ke3. The ue3 argument is checked but not stored, so passing null throws
 * NullPointerException.
 */
package unnamed;

import java.util.Objects;

public final class SourceWrapper implements iw0 {
    public final ke3 wrapped;
    
    public SourceWrapper(ue3 firebaseOptions, ke3 wrapped) {
        this.wrapped = wrapped;
        Objects.requireNonNull(firebaseOptions);
    }
}
