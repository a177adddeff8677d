/*
 * One method sets the lock state; the two defaults are aliases so every implementer answers to all
 * three names.
 */
package com.talvovex.dynamicspot.customclass;

/** A preference whose control is locked in state 2 while the pro version is not bought. */
public interface LockablePreference {

    void setLockState(int state);

    /**
     * Both defaults call setLockState, so an implementer only writes that one method.
     */
    default void setLockMode(int state) {
        setLockState(state);
    }

    default void setMode(int state) {
        setLockState(state);
    }
}
