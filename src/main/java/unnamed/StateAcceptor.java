/*
 * Listener event that hands the stored playback state's mode and reason to a PlayerListener's
 * onPlaybackChanged.
 */
package unnamed;

public final class StateAcceptor implements ListenerEvent {
   public final PlaybackState state;

   public StateAcceptor(PlaybackState state) {
      this.state = state;
   }

   /**
    * The listener must be a PlayerListener, or the cast throws.
    */
   @Override
   public final void accept(Object listener) {
      PlayerListener playerListener = (PlayerListener)listener;
      int flags = PlayerCore.defaultFlags;
      PlaybackState state = this.state;
      playerListener.onPlaybackChanged(state.mode, state.reason);
   }
}
