/*
 * Implements ten event interfaces and fans each event out to a fixed subset of four optional
 * listeners: session, event, ad and reporting. Delivery goes through ifPresent, which skips any
 * listener that is null. Each event has its own routing, and listeners are called in the order of
 * the ifPresent lines. Play, pause, stop, resume and release have empty bodies.
 */
package unnamed;

/* Forwards player events to whichever listeners are currently set. */
public final class EventRelay implements PlaybackEvents, AdPlaybackEvents, StageEvents, LoaderEvents,
    ErrorFallbackEvents, InteractionEvents, ImpressionEvents, SeekEvents, OverlayEvents, NavigationEvents {

  /**
   * Built with this relay and null, and handed out by getCallbacks.
   */
  public final RelayCallbacks callbacks = new RelayCallbacks(this, null);

  public final RelayCallbacks getCallbacks() {
    return callbacks;
  }

  public SessionListener sessionListener;
  public EventListener eventListener;
  public AdListener adListener;
  public ReportingListener reportingListener;

  @Override
  public final void onPlay() {}

  @Override
  public final void onPause() {}

  /**
   * Each setter replaces one listener; passing null stops delivery to it, since ifPresent skips
   * null targets.
   */
  public final void setSessionListener(SessionListener sessionListener) {
    this.sessionListener = sessionListener;
  }

  public final void setEventListener(EventListener eventListener) {
    this.eventListener = eventListener;
  }

  public final void setReportingListener(ReportingListener reportingListener) {
    this.reportingListener = reportingListener;
  }

  public final void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  @Override
  public final void onNext() {
    // Next and previous reach only the ad listener.
    ifPresent(adListener, AdNextCall.INSTANCE);
  }

  @Override
  public final void onPrevious() {
    ifPresent(adListener, listener -> ((AdListener) listener).onPrevious());
  }

  @Override
  public final void onStop() {}

  @Override
  public final void onVideoEnded() {
    // Video end goes to the session listener, then the reporting listener.
    ifPresent(sessionListener, listener -> ((SessionListener) listener).onVideoEnded());
    ifPresent(reportingListener, listener -> ((ReportingListener) listener).onVideoEnded());
  }

  @Override
  public final void onVideoStageEvent(VideoStage stage) {
    // Stage events reach the session, reporting and ad listeners, each through its own call object
    // carrying the stage.
    ifPresent(sessionListener, new SessionStageEventCall(stage));
    ifPresent(reportingListener, new ReportingStageEventCall(stage));
    ifPresent(adListener, new AdStageEventCall(stage));
  }

  @Override
  public final void onLoaderUrlError(String url, String error) {
    // Loader URL errors reach only the session listener.
    ifPresent(sessionListener, new SessionLoaderErrorCall(url, error));
  }

  @Override
  public final void onHouseBrandErrorFallback(AdLoadError error) {
    // The fallback error reaches the reporting listener before the session listener.
    ifPresent(reportingListener, new ReportingErrorFallbackCall(error));
    ifPresent(sessionListener, new SessionErrorFallbackCall(error));
  }

  @Override
  public final void onAdVideoError() {
    ifPresent(sessionListener, listener -> ((SessionListener) listener).onAdVideoError());
  }

  @Override
  public final void onAdVideoStart() {
    ifPresent(sessionListener, listener -> ((SessionListener) listener).onAdVideoStart());
  }

  @Override
  public final void onAdVideoAbandoned() {
    ifPresent(sessionListener, listener -> ((SessionListener) listener).onAdVideoAbandoned());
    // Abandonment is the one ad video event that also goes to the event listener.
    ifPresent(eventListener, listener -> ((EventListener) listener).onAdVideoAbandoned());
  }

  @Override
  public final void onAdVideoReset() {
    ifPresent(sessionListener, listener -> ((SessionListener) listener).onAdVideoReset());
    ifPresent(reportingListener, listener -> ((ReportingListener) listener).onAdVideoReset());
  }

  @Override
  public final void onInteraction(InteractionType type, String requestUrl, String responseUrl) {
    // Both listeners get the interaction type and both URLs.
    ifPresent(sessionListener, new SessionInteractionCall(type, requestUrl, responseUrl));
    ifPresent(reportingListener, new ReportingInteractionCall(type, requestUrl, responseUrl));
  }

  @Override
  public final void onUserInputReportAsAd() {
    // Report-as-ad input goes only to the ad listener.
    ifPresent(adListener, AdReportCall.INSTANCE);
  }

  @Override
  public final void onVimAdsOptOut() {
    // Opt-out is the only event delivered to all four listeners.
    ifPresent(sessionListener, listener -> ((SessionListener) listener).onVimAdsOptOut());
    ifPresent(eventListener, listener -> ((EventListener) listener).onVimAdsOptOut());
    ifPresent(reportingListener, listener -> ((ReportingListener) listener).onVimAdsOptOut());
    ifPresent(adListener, listener -> ((AdListener) listener).onVimAdsOptOut());
  }

  @Override
  public final void onVimShelfScreenImpressionTransition() {
    ifPresent(sessionListener, listener -> ((SessionListener) listener).onVimShelfScreenImpressionTransition());
    ifPresent(reportingListener, listener -> ((ReportingListener) listener).onVimShelfScreenImpressionTransition());
  }

  @Override
  public final void onVimDetailScreenImpressionTransition() {
    // Detail screen impressions reach only the reporting listener, while shelf impressions also
    // reach the session listener.
    ifPresent(reportingListener, listener -> ((ReportingListener) listener).onVimDetailScreenImpressionTransition());
  }

  @Override
  public final void onVimAfterVideoEvent() {
    ifPresent(sessionListener, SessionAfterVideoCall.INSTANCE);
    ifPresent(reportingListener, listener -> ((ReportingListener) listener).onVimAfterVideoEvent());
  }

  @Override
  public final void onVimVideoImpressionTransition() {
    ifPresent(sessionListener, SessionImpressionCall.INSTANCE);
    ifPresent(reportingListener, listener -> ((ReportingListener) listener).onVimVideoImpressionTransition());
  }

  @Override
  public final void onDrawnSkipButtonForNonAmbientAd() {
    // Skip button, non-rewarded ad end and overlay removal go only to the ad listener.
    ifPresent(adListener, listener -> ((AdListener) listener).onDrawnSkipButtonForNonAmbientAd());
  }

  @Override
  public final void onNonRewardedImaSdkAdEnded() {
    ifPresent(adListener, listener -> ((AdListener) listener).onNonRewardedImaSdkAdEnded());
  }

  @Override
  public final void onRemoveVideoOverlay() {
    ifPresent(adListener, listener -> ((AdListener) listener).onRemoveVideoOverlay());
  }

  @Override
  public final void onResume() {}

  @Override
  public final void onRelease() {}

  @Override
  public final void onSeek(int position) {
    // The seek position travels inside the call object given to the ad listener.
    ifPresent(adListener, new AdSeekCall(position));
  }

  /**
   * Null guard shared by every forwarding method; the action receives the target as Object and
   * casts it itself.
   */
  public static void ifPresent(Object object, ListenerCall action) {
    if (object != null) {
      action.call(object);
    }
  }
}
