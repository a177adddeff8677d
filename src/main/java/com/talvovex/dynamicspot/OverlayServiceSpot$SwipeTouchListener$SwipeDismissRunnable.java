/*
 * Runs after a swipe dismiss. It takes the entry of whichever card is showing, cancels that card's
 * pending runnable and pauses playback for the media card. It then hides all three popup layouts,
 * restores the swiped view's alpha and clears the entry through the service.
 */
package com.talvovex.dynamicspot;

import android.view.View;

class OverlayServiceSpot$SwipeTouchListener$SwipeDismissRunnable implements Runnable {
   final OverlayServiceSpot$SwipeTouchListener parent;
   final View view;

   OverlayServiceSpot$SwipeTouchListener$SwipeDismissRunnable(OverlayServiceSpot$SwipeTouchListener parent, View view) {
      this.parent = parent;
      this.view = view;
   }

   public void run() {
      // The entry and the cancelled timer depend on which card is open. The entry stays null if
      // none is.
      Spots.AppInfo item = null;
      if (this.parent.overlay.isPrimaryVisible()) {
         item = (Spots.AppInfo)this.parent.overlay.popupCard2.getTag();
         OverlayServiceSpot.getHandler(this.parent.overlay).removeCallbacks(this.parent.overlay.collapseRunnable);
      } else if (this.parent.overlay.isSecondaryVisible()) {
         item = (Spots.AppInfo)this.parent.overlay.altCard.getTag();
         OverlayServiceSpot.getHandler(this.parent.overlay).removeCallbacks(this.parent.overlay.dismissRunnable2);
      } else if (this.parent.overlay.isMediaVisible()) {
         // Both the controller and its transport controls are checked. Without them the pause is
         // skipped and dismissal still continues.
         if (this.parent.overlay.mediaController != null && this.parent.overlay.mediaController.getTransportControls() != null) {
            this.parent.overlay.mediaController.getTransportControls().pause();
         }

         // The media case reads the same popupCard2 tag as the primary case.
         item = (Spots.AppInfo)this.parent.overlay.popupCard2.getTag();
         OverlayServiceSpot.getHandler(this.parent.overlay).removeCallbacks(this.parent.overlay.updateRunnable);
      }

      this.parent.overlay.popupLayout2.setVisibility(View.GONE);
      this.parent.overlay.altLayout.setVisibility(View.GONE);
      this.parent.overlay.infoLayout.setVisibility(View.GONE);
      // Restores full opacity after the layouts are hidden, so the view is not left faded when
      // shown again.
      this.view.setAlpha(1.0F);
      // Drops the entry and broadcasts clearnotif with its key, package and group.
      this.parent.overlay.clearNotification(item);
   }
}
