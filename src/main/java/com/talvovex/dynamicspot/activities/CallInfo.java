/*
 * Immutable value pairing one of six CallState values with a label string; both fields are final,
 * set once by the constructor and returned unchanged by the getters.
 */
package com.talvovex.dynamicspot.activities;

public class CallInfo {
    public enum CallState {
        CONNECTING,
        DIALING,
        RINGING,
        ACTIVE,
        DISCONNECTED,
        UNKNOWN
    }

    public final CallState state;
    public final String label;

    public CallInfo(CallState state, String label) {
        this.state = state;
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final CallState getState() {
        return this.state;
    }
}
