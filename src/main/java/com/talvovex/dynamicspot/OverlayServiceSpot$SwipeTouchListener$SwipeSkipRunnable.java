package com.talvovex.dynamicspot;

import android.content.Intent;
import android.view.View;

class OverlayServiceSpot$SwipeTouchListener$SwipeSkipRunnable implements Runnable {
   final OverlayServiceSpot$SwipeTouchListener parent;
   final View view;

   OverlayServiceSpot$SwipeTouchListener$SwipeSkipRunnable(OverlayServiceSpot$SwipeTouchListener parent, View view) {
      this.parent = parent;
      this.view = view;
   }

   public void run() {
      // Uses the tag of whichever layout was swiped.
      AppUtils.NotifInfo info = (AppUtils.NotifInfo)this.parent.spot.artLayout.getTag();
      if (this.view.getId() == this.parent.spot.bottomLayout.getId()) {
         info = (AppUtils.NotifInfo)this.parent.spot.bottomLayout.getTag();
      }

      if (this.parent.spot.hasMediaSession(info)) {
         if (this.parent.spot.mediaController != null && this.parent.spot.mediaController.getTransportControls() != null) {
            // deltaX > 0 is a leftward swipe, which skips to the next track. Otherwise it skips to
            // the previous one.
            if (this.parent.deltaX > 0.0F) {
               this.parent.spot.mediaController.getTransportControls().skipToNext();
            } else {
               this.parent.spot.mediaController.getTransportControls().skipToPrevious();
            }
         }
      } else {
         Intent intent = new Intent();
         intent.setAction("com.talvovex.dynamicspot.clearnotif");
         intent.addFlags(32);
         intent.putExtra("key", info.key);
         this.parent.spot.removeNotifCard(info.key);
         this.parent.spot.sendBroadcast(intent);
      }

   }
}
