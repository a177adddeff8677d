/*
 * A two-call contract: query the unlock state, or prompt from an activity.
 */
package unnamed;

import android.app.Activity;

/** Tells whether the pro features are unlocked, and asks the user to unlock them. */
public interface LockManager {
    boolean isUnlocked();

    void showUnlockPrompt(Activity activity);
}
