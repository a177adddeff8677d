/*
 * A callback with no arguments and no result; it has one method, so a lambda can implement it.
 */
package unnamed;

/**
 * A callback that an activity hands out; CallActivity keeps one.
 */
public interface ActivityCallback {
    void onCallback();
}
