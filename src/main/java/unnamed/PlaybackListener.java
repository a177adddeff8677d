/*
 * Callbacks for playback events, eleven in all; onSeek is the only one that takes an argument.
 */
package unnamed;

public interface PlaybackListener {
    void onError();
    void onNext();
    void onPause();
    void onReady();
    void onPrevious();
    void onReset();
    void onResume();
    void onSeek(int millis);
    void onSkip();
    void onStart();
    void onStop();
}
