/*
 * Listens to the circular reveal of the inline reply row. When the reveal starts, it swaps the
 * card's action and button rows for the reply row and its send icon.
 */
package com.talvovex.dynamicspot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class OverlayServiceSpot$ActionClickListener$RevealAnimatorListener
  extends AnimatorListenerAdapter
{
  public final OverlayServiceSpot$ActionClickListener outer;
  public final LinearLayout replyLayout;
  public final ImageView sendView;
  public final LinearLayout actLayout;
  public final LinearLayout butLayout;
  
  public OverlayServiceSpot$ActionClickListener$RevealAnimatorListener(OverlayServiceSpot$ActionClickListener outer, LinearLayout replyLayout, ImageView sendView, LinearLayout actLayout, LinearLayout butLayout)
  {
    this.replyLayout = replyLayout;
    this.sendView = sendView;
    this.actLayout = actLayout;
    this.butLayout = butLayout;
    this.outer = outer;
  }
  
  /**
   * The swap happens at start rather than at end, so the reply row is already visible while the
   * reveal draws it. The replaced rows are set to GONE, so they also stop taking layout space.
   */
  public void onAnimationStart(Animator animation)
  {
    super.onAnimationStart(animation);
    this.replyLayout.setVisibility(View.VISIBLE);
    this.sendView.setVisibility(View.VISIBLE);
    this.actLayout.setVisibility(View.GONE);
    this.butLayout.setVisibility(View.GONE);
  }
}
