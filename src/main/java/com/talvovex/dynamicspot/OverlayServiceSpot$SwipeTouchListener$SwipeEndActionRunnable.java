/*
 * Runs after a flung popup frame has slid back to x = 0, and acts on the AppInfo tagged on that
 * frame. Entries for which hasImage is true skip media tracks; all other entries have their
 * notification cleared.
 */
package com.talvovex.dynamicspot;

import android.media.session.MediaController;
import android.view.View;

public class OverlayServiceSpot$SwipeTouchListener$SwipeEndActionRunnable implements Runnable
{
  public final View view;
  public final OverlayServiceSpot$SwipeTouchListener outer;
  
  public OverlayServiceSpot$SwipeTouchListener$SwipeEndActionRunnable(OverlayServiceSpot$SwipeTouchListener outer, View view)
  {
    this.view = view;
    this.outer = outer;
  }
  
  public void run()
  {
    // Uses popupFrame's AppInfo by default and switches to popupFrame2's only when the swiped view
    // has that frame's id.
    Spots.AppInfo app = (Spots.AppInfo)this.outer.overlay.popupFrame.getTag();
    if (this.view.getId() == this.outer.overlay.popupFrame2.getId()) {
      app = (Spots.AppInfo)this.outer.overlay.popupFrame2.getTag();
    }
    if (this.outer.overlay.hasImage(app))
    {
      MediaController controller = this.outer.overlay.mediaController;
      if ((controller != null) && (controller.getTransportControls() != null))
      {
        // deltaX is the start x minus the end x, so a positive value is a leftward fling and skips
        // to the next track, while a rightward fling skips back. Without a controller or transport
        // controls, nothing happens.
        if (this.outer.deltaX > 0.0F) {
          this.outer.overlay.mediaController.getTransportControls().skipToNext();
        } else {
          this.outer.overlay.mediaController.getTransportControls().skipToPrevious();
        }
      }
    }
    else {
      this.outer.overlay.clearNotification(app);
    }
  }
}
