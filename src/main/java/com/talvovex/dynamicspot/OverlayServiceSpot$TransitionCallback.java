package com.talvovex.dynamicspot;

import androidx.transition.Transition;

class OverlayServiceSpot$TransitionCallback implements Transition.TransitionListener {
   final OverlayServiceSpot spot;
   final int index;

   OverlayServiceSpot$TransitionCallback(OverlayServiceSpot spot, int index) {
      this.spot = spot;
      this.index = index;
   }

   public void onTransitionCancel(Transition transition) {
   }

   public void onTransitionPause(Transition transition) {
   }

   public void onTransitionResume(Transition transition) {
   }

   public void onTransitionEnd(Transition transition) {
      // Posts showPopup to popupFrame's queue so it runs after this callback returns rather than
      // inside it.
      this.spot.popupFrame.post(new OverlayServiceSpot$TransitionCallback$DeferredCallback(this));
   }

   public void onTransitionStart(Transition transition) {
      // Clears animating, which SwipeTouchListener checks before accepting touches.
      this.spot.animating = false;
   }
}
