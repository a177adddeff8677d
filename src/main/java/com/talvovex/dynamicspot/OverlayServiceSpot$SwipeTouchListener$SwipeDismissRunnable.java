package com.talvovex.dynamicspot;

import android.content.Intent;
import android.view.View;

class OverlayServiceSpot$SwipeTouchListener$SwipeDismissRunnable implements Runnable {
   final OverlayServiceSpot$SwipeTouchListener parent;
   final View view;

   OverlayServiceSpot$SwipeTouchListener$SwipeDismissRunnable(OverlayServiceSpot$SwipeTouchListener parent, View view) {
      this.parent = parent;
      this.view = view;
   }

   public void run() {
      // The key and the cancelled timer depend on which card is open. The key stays empty if none
      // is.
      String key = "";
      if (this.parent.spot.isSecondaryShown()) {
         key = (String)this.parent.spot.bigCard.getTag();
         this.parent.spot.handler.removeCallbacks(this.parent.spot.checkPendingRunnable);
      } else if (this.parent.spot.isTertiaryShown()) {
         key = (String)this.parent.spot.overlayCard.getTag();
         this.parent.spot.handler.removeCallbacks(this.parent.spot.dismissMediaTask);
      } else if (this.parent.spot.isMusicLayoutVisible()) {
         // Dismissing the music card also pauses playback when a controller is available.
         if (this.parent.spot.mediaController != null && this.parent.spot.mediaController.getTransportControls() != null) {
            this.parent.spot.mediaController.getTransportControls().pause();
         }

         key = (String)this.parent.spot.cardView.getTag();
         this.parent.spot.handler.removeCallbacks(this.parent.spot.hideCardRunnable);
      }

      Intent intent = new Intent();
      intent.setAction("com.talvovex.dynamicspot.clearnotif");
      intent.addFlags(32);
      intent.putExtra("key", key);
      this.parent.spot.bigPopup.setVisibility(View.GONE);
      this.parent.spot.infoLayout.setVisibility(View.GONE);
      this.parent.spot.bannerLayout.setVisibility(View.GONE);
      this.parent.spot.removeNotifCard(key);
      // Restores the alpha that the fly-out faded to 0, so the view shows normally when reused.
      this.view.setAlpha(1.0F);
      this.parent.spot.sendBroadcast(intent);
   }
}
