/*
 * Swaps the card's action rows for the reply row when the circular reveal actually starts rather
 * than when it is built. Because of this, the 250 ms start delay leaves the old buttons on screen
 * until the animation begins.
 */
package com.talvovex.dynamicspot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

class OverlayServiceSpot$ReplyClickListener$RevealStartListener extends AnimatorListenerAdapter {
   final OverlayServiceSpot$ReplyClickListener parent;
   final LinearLayout replyLayout;
   final ImageView sendOverButton;
   final LinearLayout actionsLayout;
   final LinearLayout buttonsLayout;

   OverlayServiceSpot$ReplyClickListener$RevealStartListener(OverlayServiceSpot$ReplyClickListener parent, LinearLayout replyLayout, ImageView sendOverButton, LinearLayout actionsLayout, LinearLayout buttonsLayout) {
      super();
      this.parent = parent;
      this.replyLayout = replyLayout;
      this.sendOverButton = sendOverButton;
      this.actionsLayout = actionsLayout;
      this.buttonsLayout = buttonsLayout;
   }

   public void onAnimationStart(Animator animator) {
      super.onAnimationStart(animator);
      // The reply row and its send button become visible as the reveal grows. GONE takes the
      // action and button rows out of the layout entirely.
      this.replyLayout.setVisibility(View.VISIBLE);
      this.sendOverButton.setVisibility(View.VISIBLE);
      this.actionsLayout.setVisibility(View.GONE);
      this.buttonsLayout.setVisibility(View.GONE);
   }
}
