/*
 * Receives five kinds of events: a typed success event, two status forms with a code and message,
 * a string range with a status, and flags.
 */
package unnamed;

public interface EventCallbacks {
    void onTypedEvent(EventKind type, boolean success, boolean ehpEnabled, String tsv);
    void onStatus(boolean flag, int code, String message, boolean firstOption, boolean secondOption);
    void onStatusWithExtra(boolean flag, int code, String message, String extra, boolean option);
    void onRange(String start, String end, int status);
    void onFlags(boolean flag, int code, boolean option);
}
