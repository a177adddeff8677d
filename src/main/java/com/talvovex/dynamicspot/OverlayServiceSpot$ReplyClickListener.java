/*
 * Handles a tap on one notification action in a popup card. An action with remote inputs stops the
 * open popup's timer and runs clearNotFocusable on that popup. It then reveals the reply row and
 * wires the send button and a delayed focus runnable to this action and card. Any other action
 * fires its pending intent and restarts the open popup's close timer.
 */
package com.talvovex.dynamicspot;

import android.animation.Animator;
import android.app.Notification;
import android.app.PendingIntent;
import android.os.Handler;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

class OverlayServiceSpot$ReplyClickListener implements View.OnClickListener {
   final OverlayServiceSpot spot;
   final Notification.Action action;
   final CardView card;

   OverlayServiceSpot$ReplyClickListener(OverlayServiceSpot spot, Notification.Action action, CardView card) {
      this.spot = spot;
      this.action = action;
      this.card = card;
   }

   public void onClick(View view) {
      try {
         // A non-null remote-input list marks an action that wants typed text.
         if (this.action.getRemoteInputs() != null) {
            if (this.spot.isPrimaryVisible()) {
               // Cancels the pending collapseRunnable so it cannot fire while the reply is typed.
               OverlayServiceSpot.getHandler(this.spot).removeCallbacks(this.spot.collapseRunnable);
               OverlayServiceSpot secondarySpot = this.spot;
               secondarySpot.clearNotFocusable(secondarySpot.popupLayout2, this.spot.popupParams);
            } else if (this.spot.isSecondaryVisible()) {
               OverlayServiceSpot.getHandler(this.spot).removeCallbacks(this.spot.dismissRunnable2);
               OverlayServiceSpot tertiarySpot = this.spot;
               tertiarySpot.clearNotFocusable(tertiarySpot.altLayout, this.spot.altParams);
            }

            LinearLayout actLayout = (LinearLayout)this.card.findViewById(R.id.act);
            LinearLayout buttonLayout = (LinearLayout)this.card.findViewById(R.id.but);
            LinearLayout replyLayout = (LinearLayout)this.card.findViewById(R.id.reply);
            ImageView sendButton = (ImageView)this.card.findViewById(R.id.sendover);
            // The reveal starts at (h/2, h/2) of the tapped view and grows to the larger side of
            // the action row. For a 120 px tall button and a 400x120 row, it starts at (60, 60)
            // and ends at radius 400.
            Animator reveal = ViewAnimationUtils.createCircularReveal(replyLayout, view.getHeight() / 2, view.getHeight() / 2, 0.0F, (float)Math.max(actLayout.getWidth(), actLayout.getHeight()));
            reveal.setDuration(450L);
            reveal.setInterpolator(new FastOutSlowInInterpolator());
            // This 250 ms delay matches the focus runnable posted below, so focus and keyboard
            // arrive as the reveal starts.
            reveal.setStartDelay(250L);
            reveal.addListener(new OverlayServiceSpot$ReplyClickListener$RevealStartListener(this, replyLayout, sendButton, actLayout, buttonLayout));
            reveal.start();
            // Set on every reply tap, so send uses this listener's action and card.
            sendButton.setOnClickListener(new OverlayServiceSpot$ReplyClickListener$ReplySendListener(this));
            OverlayServiceSpot.getHandler(this.spot).postDelayed(new OverlayServiceSpot$ReplyClickListener$ReplyFocusRunnable(this), 250L);
         } else {
            // If the intent was cancelled, the catch below swallows the exception and the timer is
            // not restarted.
            this.action.actionIntent.send();
            if (this.spot.isPrimaryVisible()) {
               OverlayServiceSpot.getHandler(this.spot).removeCallbacks(this.spot.collapseRunnable);
               Handler secondaryHandler = OverlayServiceSpot.getHandler(this.spot);
               OverlayServiceSpot secondarySpot = this.spot;
               // The preference is in seconds; the default 5 becomes 5000 ms.
               secondaryHandler.postDelayed(secondarySpot.collapseRunnable, secondarySpot.prefs.getInt("seekPopupTimeoutNewCount", 5) * 1000);
            } else if (this.spot.isSecondaryVisible()) {
               OverlayServiceSpot.getHandler(this.spot).removeCallbacks(this.spot.dismissRunnable2);
               Handler tertiaryHandler = OverlayServiceSpot.getHandler(this.spot);
               OverlayServiceSpot tertiarySpot = this.spot;
               tertiaryHandler.postDelayed(tertiarySpot.dismissRunnable2, tertiarySpot.prefs.getInt("seekPopupTimeoutNewCount", 5) * 1000);
            }
         }
      } catch (PendingIntent.CanceledException canceled) {
      }
   }
}
