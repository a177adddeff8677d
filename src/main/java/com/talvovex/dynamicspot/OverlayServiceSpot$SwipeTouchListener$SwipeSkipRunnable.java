/*
 * Acts on a swipe over a popup frame. If hasImage accepts the frame's entry, the swipe skips
 * tracks by direction; otherwise the entry is cleared.
 */
package com.talvovex.dynamicspot;

import android.view.View;

class OverlayServiceSpot$SwipeTouchListener$SwipeSkipRunnable implements Runnable {
   final OverlayServiceSpot$SwipeTouchListener parent;
   final View view;

   OverlayServiceSpot$SwipeTouchListener$SwipeSkipRunnable(OverlayServiceSpot$SwipeTouchListener parent, View view) {
      this.parent = parent;
      this.view = view;
   }

   public void run() {
      // Defaults to popupFrame's entry; a swipe on popupFrame2 switches to that frame's entry.
      AppUtils.NotifInfo info = (AppUtils.NotifInfo)this.parent.overlay.popupFrame.getTag();
      if (this.view.getId() == this.parent.overlay.popupFrame2.getId()) {
         info = (AppUtils.NotifInfo)this.parent.overlay.popupFrame2.getTag();
      }

      if (this.parent.overlay.hasImage(info)) {
         if (this.parent.overlay.mediaController != null && this.parent.overlay.mediaController.getTransportControls() != null) {
            // A positive deltaX, for example 80, skips to the next track; zero or negative goes to
            // the previous one.
            if (this.parent.deltaX > 0.0F) {
               this.parent.overlay.mediaController.getTransportControls().skipToNext();
            } else {
               this.parent.overlay.mediaController.getTransportControls().skipToPrevious();
            }
         }
      } else {
         this.parent.overlay.clearNotification(info);
      }

   }
}
