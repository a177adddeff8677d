package com.talvovex.dynamicspot;

import q0.l_2;

class OverlayServiceSpot$TransitionCallback implements l_2.g_2 {
   final OverlayServiceSpot spot;
   final int index;

   OverlayServiceSpot$TransitionCallback(OverlayServiceSpot spot, int index) {
      this.spot = spot;
      this.index = index;
   }

   public void a(l_2 transition) {
   }

   public void b(l_2 transition) {
   }

   public void c(l_2 transition) {
   }

   public void d(l_2 transition) {
      // Posts showPopup to artLayout's queue so it runs after this callback returns rather than
      // inside it.
      this.spot.artLayout.post(new OverlayServiceSpot$TransitionCallback$DeferredCallback(this));
   }

   public void e(l_2 transition) {
      // Clears animating2, which SwipeTouchListener checks before accepting touches.
      this.spot.animating2 = false;
   }
}
