/*
 * Turns touch events on an overlay view into drags, flings, taps and holds, and sends each outcome
 * to the owning OverlayServiceSpot. ACTION_DOWN records the start point, resets per-gesture state
 * and restarts the auto-hide timer that matches the visible state. ACTION_MOVE updates the deltas
 * and velocity and moves the view. ACTION_UP picks between animating out, collapsing, snapping
 * back or handling a tap. Per-gesture state lives in fields that ACTION_DOWN resets (pinned,
 * blocking, canSwipe, dragged), so the later branches rely on it having run first. The angle
 * helpers sort a move into four directions.
 */
package com.talvovex.dynamicspot;

import strings.Strings;

import android.graphics.Rect;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class OverlayServiceSpot$SwipeTouchListener
  implements View.OnTouchListener
{
  /**
   * Reused across gestures and cleared on each ACTION_DOWN. Velocities are read from it in pixels
   * per second.
   */
  public VelocityTracker velocityTracker;
  public final View targetView;
  public final OverlayServiceSpot overlay;
  public Rect bounds;
  public Rect tmpBounds;
  public float dragDistance;
  public float downX;
  public float downY;
  public float lastX;
  public float lastY;
  /**
   * Each delta is the start position minus the current one, so a positive deltaX means the finger
   * moved left and a positive deltaY means it moved up.
   */
  public float deltaX;
  public float deltaY;
  public float velocityX;
  public float velocityY;
  /**
   * Both start at 50 px and are replaced on every ACTION_DOWN by 20 dp and 40 dp through dpToPx.
   * touchSlop is the distance before a move counts as a drag; swipeThreshold is the distance a
   * fling must cover.
   */
  public float touchSlop;
  public float swipeThreshold;
  /**
   * dragged turns true once either delta passes touchSlop. canSwipe is true only when the primary,
   * secondary or first layout was visible at ACTION_DOWN.
   */
  public boolean dragged;
  public boolean canSwipe;
  /**
   * pinned marks a press on a fixed app in the first or second view. blocking marks a press that
   * began while isCardPresent() was true. Either flag makes ACTION_MOVE return early, so the view
   * does not follow the finger.
   */
  public boolean pinned;
  public boolean blocking;
  
  public OverlayServiceSpot$SwipeTouchListener(OverlayServiceSpot overlay, View targetView)
  {
    this.targetView = targetView;
    this.overlay = overlay;
    this.bounds = new Rect();
    this.dragDistance = 0.0F;
    this.touchSlop = 50.0F;
    this.swipeThreshold = 50.0F;
    this.dragged = false;
    this.tmpBounds = new Rect();
    this.canSwipe = false;
    this.pinned = false;
    this.blocking = false;
    this.velocityTracker = VelocityTracker.obtain();
  }
  
  /**
   * Ranges are half-open: [45,135) is up, [0,45) and [315,360) are right, [225,315) is down, and
   * the remaining [135,225) is left. An angle of exactly 45 therefore counts as up.
   */
  public OverlayServiceSpot.Direction directionForAngle(double angle)
  {
    if (isAngleInRange(angle, 45.0F, 135.0F)) {
      return OverlayServiceSpot.Direction.up;
    }
    if ((isAngleInRange(angle, 0.0F, 45.0F)) || (isAngleInRange(angle, 315.0F, 360.0F))) {
      return OverlayServiceSpot.Direction.right;
    }
    if (isAngleInRange(angle, 225.0F, 315.0F)) {
      return OverlayServiceSpot.Direction.down;
    }
    return OverlayServiceSpot.Direction.left;
  }
  
  /**
   * Measures the angle from point 1 to point 2 counter-clockwise from the positive x axis; y1 - y2
   * flips screen y so that upward is positive. atan2 gives -180..180 degrees, and adding 360 in
   * total then taking the remainder maps this to [0,360). For example, (100,100) to (100,40) gives
   * 90, which reads as up, and (100,100) to (40,100) gives 540 % 360 = 180, which reads as left.
   */
  public double angleDegrees(float x1, float y1, float x2, float y2)
  {
    double radianAngle = Math.atan2(y1 - y2, x2 - x1);
    double degrees = (radianAngle + Math.PI) * 180.0D / Math.PI + 180.0D;
    return (degrees %= 360.0D);
  }
  
  public OverlayServiceSpot.Direction directionOf(float x1, float y1, float x2, float y2)
  {
    return directionForAngle(angleDegrees(x1, y1, x2, y2));
  }
  
  public final boolean isAngleInRange(double angle, float init, float end)
  {
    return (angle >= init) && (angle < end);
  }
  
  /**
   * Cancels any running animation on the view, then returns it over 150 ms to full alpha, unit
   * scale and position (0,0), and hides the trash icon over the same 150 ms.
   */
  public void resetPosition()
  {
    this.targetView.animate().cancel();
    this.targetView.animate().alpha(1.0F).scaleY(1.0F).scaleX(1.0F).y(0.0F).x(0.0F).setInterpolator(new FastOutSlowInInterpolator()).setDuration(150L);
    
    this.overlay.animateTrashIcon(this.targetView, false, 150);
  }
  
  /**
   * Only the normal ACTION_DOWN path returns true; every other path, including the ignored, pinned
   * and blocking cases, returns false.
   */
  public boolean onTouch(final View view, MotionEvent event)
  {
    // While animating is set, the whole gesture is ignored.
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      if (this.overlay.animating) {
        return false;
      }
      this.dragDistance = 0.0F;
      this.dragged = false;
      this.overlay.isReplying = false;
      this.overlay.focusedId = view.getId();
      this.overlay.focusedView = view;
      // Slop and threshold are converted from dp on each press so they follow the current density.
      this.touchSlop = this.overlay.dpToPx(20.0F);
      this.swipeThreshold = this.overlay.dpToPx(40.0F);
      this.canSwipe = false;
      this.pinned = false;
      // The view's ViewPropertyAnimator keeps its delay and duration between animations, so both
      // are reset to 0 here.
      view.animate().setStartDelay(0L).setDuration(0L);
      this.downX = event.getX();
      this.downY = event.getY();
      // A press on the first or second view whose AppInfo is fixed only gets a 5% scale-up as
      // feedback.
      if (((view.getId() == R.id.first) || (view.getId() == R.id.second)) && (view.getTag() != null) && (((Spots.AppInfo)view.getTag()).fixed)) {
        this.pinned = true;
      }
      if (this.pinned)
      {
        view.animate().cancel();
        view.animate().alpha(1.0F).setStartDelay(0L).scaleY(1.05F).scaleX(1.05F).y(0.0F).x(0.0F).setInterpolator(new FastOutSlowInInterpolator()).setDuration(150L);
        return false;
      }
      // While isCardPresent() is true, the press gets the same feedback and is otherwise ignored
      // until ACTION_UP or ACTION_CANCEL clears blocking.
      this.blocking = this.overlay.isCardPresent();
      if (this.blocking)
      {
        view.animate().cancel();
        view.animate().alpha(1.0F).setStartDelay(0L).scaleY(1.05F).scaleX(1.05F).y(0.0F).x(0.0F).setInterpolator(new FastOutSlowInInterpolator()).setDuration(150L);
        return false;
      }
      // The tracker is cleared so velocities from the previous gesture do not carry into this one.
      if (this.velocityTracker == null) {
        this.velocityTracker = VelocityTracker.obtain();
      } else {
        this.velocityTracker.clear();
      }
      this.velocityTracker.addMovement(event);
      // For the panel, dismissRunnable is only removed and not reposted, so the panel stays up
      // after this touch.
      if (this.overlay.isPanelVisible())
      {
        this.canSwipe = false;
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.dismissRunnable);
      }
      else if (this.overlay.isMediaVisible())
      {
        this.canSwipe = false;
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.updateRunnable);
        OverlayServiceSpot.getHandler(this.overlay).postDelayed(this.overlay.updateRunnable, this.overlay.prefs.getInt(Strings.DELAY_KEY, 5) * 1000);
      }
      else if (this.overlay.isPrimaryVisible())
      {
        // Each touch restarts the matching timer from zero, DELAY_KEY seconds with a default of 5,
        // or 5000 ms. Only these three states allow a swipe-out.
        this.canSwipe = true;
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.collapseRunnable);
        OverlayServiceSpot.getHandler(this.overlay).postDelayed(this.overlay.collapseRunnable, this.overlay.prefs.getInt(Strings.DELAY_KEY, 5) * 1000);
      }
      else if (this.overlay.isSecondaryVisible())
      {
        this.canSwipe = true;
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.dismissRunnable2);
        OverlayServiceSpot.getHandler(this.overlay).postDelayed(this.overlay.dismissRunnable2, this.overlay.prefs.getInt(Strings.DELAY_KEY, 5) * 1000);
      }
      else if (this.overlay.isFirstLayoutVisible())
      {
        this.canSwipe = true;
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.dismissTask);
        OverlayServiceSpot.getHandler(this.overlay).postDelayed(this.overlay.dismissTask, this.overlay.prefs.getInt(Strings.DELAY_KEY, 5) * 1000);
      }
      // tapTask fires only if the finger stays down for 300 ms without crossing touchSlop, because
      // a move past the slop, ACTION_UP, ACTION_CANCEL and ACTION_OUTSIDE all remove it. It is not
      // armed while media is visible.
      if (!this.overlay.isMediaVisible())
      {
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.tapTask);
        OverlayServiceSpot.getHandler(this.overlay).postDelayed(this.overlay.tapTask, 300L);
      }
      return true;
    }
    if (event.getAction() == MotionEvent.ACTION_UP)
    {
      // Releasing a pinned view returns its scale to 1. When popupFrame shows the ringer entry,
      // the ring stream's volume UI is shown without changing the level, using ADJUST_SAME with
      // FLAG_SHOW_UI.
      if (this.pinned)
      {
        view.animate().cancel();
        view.animate().alpha(1.0F).scaleY(1.0F).scaleX(1.0F).y(0.0F).x(0.0F).setInterpolator(new FastOutSlowInInterpolator()).setDuration(150L);
        Spots.AppInfo appInfo = (Spots.AppInfo)this.overlay.popupFrame.getTag();
        if ((appInfo != null) && (appInfo.key.equals(Spots.RINGER_KEY))) {
          this.overlay.audioManager.adjustStreamVolume(AudioManager.STREAM_RING, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
        return false;
      }
      if (this.blocking)
      {
        this.blocking = false;
        view.animate().cancel();
        view.animate().alpha(1.0F).scaleY(1.0F).scaleX(1.0F).y(0.0F).x(0.0F).setInterpolator(new FastOutSlowInInterpolator()).setDuration(150L);
        return false;
      }
      if (this.overlay.animating) {
        return false;
      }
      this.lastX = event.getX();
      this.lastY = event.getY();
      OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.tapTask);
      if (this.overlay.animatingOut)
      {
        // A swipe already in its animate-out phase settles using the last fling velocity.
        this.overlay.settleView(view, this.overlay.toNegativeOffset(this.deltaX), this.velocityX, true);
      }
      else if ((this.dragged) || (this.overlay.isReplying))
      {
        // With prefPopupDismissSmall on, a horizontal fling on either popup frame needs |deltaX|
        // of at least swipeThreshold and more than 450 px/s. The view then slides back to x = 0
        // over 250 ms, and its end action skips media or clears the notification.
        if (((view.getId() == this.overlay.popupFrame.getId()) || (view.getId() == this.overlay.popupFrame2.getId())) && (this.overlay.prefs.getBoolean("prefPopupDismissSmall", false)) && (this.dragged) && (Math.abs(this.deltaX) >= this.swipeThreshold) && (Math.abs(this.velocityX) > 450.0F))
        {
          view.animate().x(0.0F).setDuration(250L).setInterpolator(new FastOutSlowInInterpolator()).withEndAction(new OverlayServiceSpot$SwipeTouchListener$SwipeEndActionRunnable(this, view));
        }
        else if ((this.dragged) && (this.deltaY >= this.swipeThreshold) && (Math.abs(this.velocityY) > 450.0F))
        {
          resetPosition();
          if (this.overlay.isPrimaryVisible()) {
            this.overlay.showBigPopup();
          }
          if (this.overlay.isSecondaryVisible()) {
            this.overlay.showPopup();
          }
          if (this.overlay.isFirstLayoutVisible()) {
            this.overlay.showPopupAnimated2();
          }
          if (this.overlay.isMediaVisible()) {
            this.overlay.hideLivePopup();
          }
          if (this.overlay.isPanelVisible()) {
            this.overlay.hidePopup();
          }
        }
        else if ((this.canSwipe) && (this.overlay.getSwipeAction(this.deltaX) == 1) && (this.dragged) && (Math.abs(this.deltaX) >= this.swipeThreshold) && (Math.abs(this.velocityX) > 450.0F))
        {
          // The duration is the time the remaining screen width takes at the fling speed, capped
          // at 450 ms. For example, screenWidth 1080, deltaX -200 and 2000 px/s give 880 * 1000 /
          // 2000 = 440 ms. A drag longer than the screen makes the result negative, and it is
          // replaced by 100 ms; velocity is above 450 here, so there is no division by zero.
          float velocity = Math.abs(this.velocityX);
          int animationDuration = (int)Math.min((this.overlay.screenWidth - Math.abs(this.deltaX)) * 1000.0F / velocity, 450.0F);
          if (animationDuration < 0) {
            animationDuration = 100;
          }
          // deltaX < 0 means the finger moved right.
          this.overlay.animateOutView(view, this.deltaX < 0.0F, animationDuration);
        }
        else
        {
          if (this.dragged) {
            resetPosition();
          }
        }
      }
      else if ((this.overlay.isPrimaryVisible()) || (this.overlay.isSecondaryVisible()) || (this.overlay.isFirstLayoutVisible()) || (this.overlay.isPanelVisible())) {
        // Neither dragged nor replying, so the release counts as a tap.
        this.overlay.dispatchSpotAction();
      } else if (this.overlay.isMediaVisible()) {
        this.overlay.hideLivePopup();
      } else {
        // With no card state visible, the tap action comes from prefPopupInterSingle, whose
        // default "1" calls handleAction; values other than "0" to "4" do nothing.
        String interaction = this.overlay.prefs.getString("prefPopupInterSingle", "1");
        if (interaction.equals("0")) {
          this.overlay.dispatchSpotAction();
        } else if (interaction.equals("1")) {
          this.overlay.handleAction();
        } else if (interaction.equals("2")) {
          this.overlay.refreshCurrentApp();
        } else if (interaction.equals("3")) {
          this.overlay.openNotification();
        } else if (interaction.equals("4")) {
          this.overlay.showPopup3();
        }
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_MOVE)
    {
      if (this.overlay.animating) {
        return false;
      }
      if (this.pinned) {
        return false;
      }
      if (this.blocking) {
        return false;
      }
      if (this.overlay.isReplying) {
        return false;
      }
      this.lastX = event.getX();
      this.lastY = event.getY();
      this.deltaY = (this.downY - this.lastY);
      this.deltaX = (this.downX - this.lastX);
      // computeCurrentVelocity(1000) makes getXVelocity and getYVelocity report pixels per second,
      // the unit of the 450 px/s checks on ACTION_UP.
      this.velocityTracker.addMovement(event);
      this.velocityTracker.computeCurrentVelocity(1000);
      this.velocityX = this.velocityTracker.getXVelocity();
      this.velocityY = this.velocityTracker.getYVelocity();
      if ((Math.abs(this.deltaY) > this.touchSlop) || (Math.abs(this.deltaX) > this.touchSlop))
      {
        if (!this.dragged) {
          // dimAlpha receives deltaX only on the move that first crosses the slop.
          this.overlay.dimAlpha = this.deltaX;
        }
        this.dragged = true;
        OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.tapTask);
        if ((view.getId() == this.overlay.popupFrame.getId()) || (view.getId() == this.overlay.popupFrame2.getId()))
        {
          OverlayServiceSpot.Direction directionOf = this.directionOf(this.downX, this.downY, this.lastX, this.lastY);
          if ((directionOf == OverlayServiceSpot.Direction.left) || (directionOf == OverlayServiceSpot.Direction.right)) {
            // Popup frames only rubber-band horizontally, by 2% of the distance past the slop. For
            // example, deltaX 120 with slop 50 moves the view -(70) * 0.02 = -1.4 px.
            view.animate().x(-(this.deltaX - this.touchSlop) * 0.02F).setDuration(0L);
          }
        }
        else if (this.overlay.animatingOut)
        {
          // Once animatingOut is set, the view follows the finger, and past the limit finishSwipe
          // is asked to complete the swipe, with the sign of the offset choosing the side.
          float effectiveDelta = this.overlay.toNegativeOffset(this.deltaX);
          if (this.overlay.isSwipeBeyondLimit(effectiveDelta)) {
            this.overlay.finishSwipe(view, effectiveDelta > 0.0F);
          }
          this.overlay.dragView(view, effectiveDelta);
        }
        else if ((this.overlay.isPrimaryVisible()) || (this.overlay.isSecondaryVisible()) || (this.overlay.isFirstLayoutVisible()) || (this.overlay.isMediaVisible()) || (this.overlay.isPanelVisible()))
        {
          OverlayServiceSpot.Direction directionOf = this.directionOf(this.downX, this.downY, this.lastX, this.lastY);
          if ((directionOf == OverlayServiceSpot.Direction.left) || (directionOf == OverlayServiceSpot.Direction.right))
          {
            // swipeAction stays 0 unless canSwipe is true. A value of 0, or any other action that
            // showPopupForSwipe rejects, ends in the rubber-band case below.
            int swipeAction = 0;
            if (this.canSwipe)
            {
              swipeAction = this.overlay.getSwipeAction(this.deltaX);
            }
            if ((swipeAction != 0) && (this.overlay.showPopupForSwipe(view, this.deltaX < 0.0F, swipeAction == 1)))
            {
              this.overlay.dragView(view, this.overlay.toNegativeOffset(this.deltaX));
            }
            else if (swipeAction == 1)
            {
              float effectiveDelta = this.overlay.toNegativeOffset(this.deltaX);
              view.animate().x(effectiveDelta).setStartDelay(0L).setDuration(0L);
              float length = Math.abs(effectiveDelta);
              // The trash icon fades in over the first third of the view's swipe threshold. A
              // threshold of 300 gives 100, so an offset of 50 sets alpha to 0.5 and 100 or more
              // sets it to 1.
              float threshold = this.overlay.getSwipeThreshold(view) / 3.0F;
              float alpha = Math.min(length / threshold, 1.0F);
              this.overlay.updateTrashAlpha(view, alpha);
            }
            else
            {
              view.animate().x(-(this.deltaX - this.touchSlop) * 0.02F).setDuration(0L);
            }
          }
          else if (directionOf == OverlayServiceSpot.Direction.down)
          {
            // Vertical moves also rubber-band, by 1% downward and 2.5% upward. For example, deltaY
            // -100 with slop 50 moves the view 1.5 px down.
            view.animate().y(-(this.deltaY - this.touchSlop) * 0.01F).setDuration(0L);
          }
          else if (directionOf == OverlayServiceSpot.Direction.up)
          {
            view.animate().y(-(this.deltaY - this.touchSlop) * 0.025F).setDuration(0L);
          }
        }
      }
    }
    else if (event.getAction() == MotionEvent.ACTION_CANCEL)
    {
      OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.tapTask);
      if (this.blocking)
      {
        this.blocking = false;
        resetPosition();
        return false;
      }
      if (this.overlay.animating) {
        return false;
      }
      if (this.overlay.animatingOut)
      {
        // A cancelled gesture in the middle of animating out settles with zero velocity and false
        // as the last argument, unlike ACTION_UP, which passes the fling velocity and true.
        float effectiveDelta = this.overlay.toNegativeOffset(this.deltaX);
        this.overlay.settleView(view, effectiveDelta, 0.0F, false);
        return false;
      }
      resetPosition();
    }
    else if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
    {
      OverlayServiceSpot.getHandler(this.overlay).removeCallbacks(this.overlay.tapTask);
      if (this.overlay.animating) {
        return false;
      }
      // An outside touch hides the overlay the same way an upward fling does, but only with
      // prefPopupHideOutside on (default true) and more than 2350 ms after lastChangeTime, so a
      // touch right after a change does not close it.
      if (this.overlay.prefs.getBoolean("prefPopupHideOutside", true)) {
        if (System.currentTimeMillis() - this.overlay.lastChangeTime > 2350L)
        {
          if (this.overlay.isPrimaryVisible()) {
            this.overlay.showBigPopup();
          }
          if (this.overlay.isSecondaryVisible()) {
            this.overlay.showPopup();
          }
          if (this.overlay.isFirstLayoutVisible()) {
            this.overlay.showPopupAnimated2();
          }
          if (this.overlay.isMediaVisible()) {
            this.overlay.hideLivePopup();
          }
          if (this.overlay.isPanelVisible()) {
            this.overlay.hidePopup();
          }
        }
      }
    }
    return false;
  }
}
