/*
 * u writes the given string under the key "sessionToken" into the Bundle passed to the
 * constructor, replacing any value already under that key.
 */
package unnamed;

import android.os.Bundle;

public final class SessionTokenStore implements xe7 {
    public final Bundle bundle;

    public SessionTokenStore(Bundle builder) {
        this.bundle = builder;
    }

    @Override
    public final void u(String string) {
        qf7 value = ye7.c;
        this.bundle.putString("sessionToken", string);
    }
}
