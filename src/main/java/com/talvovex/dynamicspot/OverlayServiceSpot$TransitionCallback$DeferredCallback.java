package com.talvovex.dynamicspot;

/**
 * Calls showPopup with the stored index when popupFrame's message queue runs this.
 */
class OverlayServiceSpot$TransitionCallback$DeferredCallback implements Runnable {
   final OverlayServiceSpot$TransitionCallback transition;

   OverlayServiceSpot$TransitionCallback$DeferredCallback(OverlayServiceSpot$TransitionCallback transition) {
      this.transition = transition;
   }

   public void run() {
      OverlayServiceSpot spot = this.transition.spot;
      spot.showPopup(this.transition.index);
   }
}
