/*
 * Handles a tap on one notification action button inside a popup card, in one of three ways chosen
 * by replyEnabled and whether the action has remote inputs. With replyEnabled and remote inputs,
 * it opens the app through the card's content intent and collapses the popup. With remote inputs
 * alone, it expands the card into an inline reply row using a circular reveal, wires the send icon
 * and focuses the text field. Otherwise it fires the action's own intent and restarts the popup's
 * auto-hide timer. The card's tag carries its Spots.AppInfo.
 */
package com.talvovex.dynamicspot;

import android.animation.Animator;
import android.app.Notification;
import android.app.PendingIntent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class OverlayServiceSpot$ActionClickListener
  implements View.OnClickListener
{
  public final OverlayServiceSpot overlay;
  public final boolean replyEnabled;
  public final Notification.Action action;
  public final CardView card;
  
  public OverlayServiceSpot$ActionClickListener(OverlayServiceSpot overlay, boolean replyEnabled, Notification.Action action, CardView card)
  {
    this.replyEnabled = replyEnabled;
    this.action = action;
    this.card = card;
    this.overlay = overlay;
  }
  
  public void onClick(View v)
  {
    if ((this.replyEnabled) && (this.action.getRemoteInputs() != null))
    {
      Spots.AppInfo appInfo = (Spots.AppInfo)this.card.getTag();
      if (appInfo != null)
      {
        // The content intent is launched only when the card has an AppInfo and that AppInfo has an
        // intent; the collapse below runs either way.
        PendingIntent pendingIntent = appInfo.contentIntent;
        if (pendingIntent != null) {
          this.overlay.launchIntent(pendingIntent);
        }
      }
      if (this.overlay.isPrimaryVisible())
      {
        this.overlay.showBigPopup();
      }
      else if (this.overlay.isSecondaryVisible())
      {
        this.overlay.showPopup();
        return;
      }
    }
    else if (this.action.getRemoteInputs() != null) {
      if (this.overlay.isPrimaryVisible())
      {
        // Stops the pending auto-hide so the popup stays up while the user types. The timer is not
        // rescheduled in this branch.
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.collapseRunnable);
        this.overlay.clearNotFocusable(this.overlay.popupLayout2, this.overlay.popupParams);
      }
      else if (this.overlay.isSecondaryVisible())
      {
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.dismissRunnable2);
        this.overlay.clearNotFocusable(this.overlay.altLayout, this.overlay.altParams);
      }
      final LinearLayout actLayout = (LinearLayout)this.card.findViewById(R.id.act);
      final LinearLayout butLayout = (LinearLayout)this.card.findViewById(R.id.but);
      final LinearLayout replyLayout = (LinearLayout)this.card.findViewById(R.id.reply);
      final ImageView sendView = (ImageView)this.card.findViewById(R.id.sendover);
      
      // The reveal grows from (h/2, h/2) inside the tapped button, with a final radius equal to
      // the larger side of the action row. For example, a 48 px button and a 300x60 row give a
      // centre of (24,24) and a radius of 300.
      Animator reveal = ViewAnimationUtils.createCircularReveal(replyLayout, v.getHeight() / 2, v.getHeight() / 2, 0.0F, Math.max(actLayout.getWidth(), actLayout.getHeight()));
      reveal.setDuration(450L);
      reveal.setInterpolator(new FastOutSlowInInterpolator());
      // The 250 ms start delay matches the 250 ms delay before ReplyFocusRunnable runs, so focus
      // and the keyboard arrive as the reveal begins.
      reveal.setStartDelay(250L);
      reveal.addListener(new OverlayServiceSpot$ActionClickListener$RevealAnimatorListener(this, replyLayout, sendView, actLayout, butLayout));
      reveal.start();
      sendView.setOnClickListener(new OverlayServiceSpot$ActionClickListener$ReplySendListener(this, this.card, this.action));
      OverlayServiceSpot.getHandler(this.overlay).postDelayed(new OverlayServiceSpot$ActionClickListener$ReplyFocusRunnable(this, this.card), 250L);
    }
    else
    {
      this.overlay.launchIntent(this.action.actionIntent);
      if (this.overlay.isPrimaryVisible())
      {
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.collapseRunnable);
        // The timeout is seekPopupTimeoutNewCount seconds with a default of 5, which gives 5 *
        // 1000 = 5000 ms.
        OverlayServiceSpot.getHandler(this.overlay).postDelayed(this.overlay.collapseRunnable, this.overlay.prefs.getInt("seekPopupTimeoutNewCount", 5) * 1000);
        return;
      }
      if (this.overlay.isSecondaryVisible())
      {
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.dismissRunnable2);
        OverlayServiceSpot.getHandler(this.overlay).postDelayed(this.overlay.dismissRunnable2, this.overlay.prefs.getInt("seekPopupTimeoutNewCount", 5) * 1000);
      }
    }
  }
}
