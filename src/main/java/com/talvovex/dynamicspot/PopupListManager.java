/*
 * Shows a scrollable stack of notification cards in an overlay window of its own, laid over one of
 * the service's three popup windows. openList picks the window and card from the mode and
 * secondary flag, then collects that card's item plus the service's other items. showList builds a
 * SwipeScrollView that holds a vertical LinearLayout of item views, adds it as an accessibility
 * overlay, and staggers entry animations. revealFirstItem makes the header visible and then hides
 * the popup underneath. refreshItems, addItemToList and removeItem keep the children in step with
 * the service's list, sliding the other children with animators tracked in shared maps. Dismissal
 * runs animateDismiss, then resetScrollAndRestore or finishHide, and both end in resetState, which
 * removes the window and clears the shared state.
 */
package com.talvovex.dynamicspot;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.MediaMetadata;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;


public class PopupListManager {

    /**
     * Timings are in milliseconds. With the entry stagger, the n-th animated child after the
     * header starts at 200 + n*60 ms, so the third one (n = 2) starts at 320 ms.
     */
    private static final long ANIM_ITEM_IN_DURATION = 700;
    private static final long ANIM_ITEM_IN_STAGGER = 60;
    private static final long ANIM_ITEM_IN_DELAY = 200;
    private static final long ANIM_DISMISS_DURATION = 260;
    private static final long ANIM_DISMISS_STAGGER = 40;
    private static final int ANIM_TRASH_DURATION = 200;
    private static final int ANIM_TRASH_DURATION_FLING_MIN = 120;
    private static final int ANIM_TRASH_DURATION_FLING_MAX = 250;
    private static final long ANIM_TRASH_DISAPPEAR_DURATION = 180;
    private static final int ANIM_SWIPE_RETURN_DURATION = 350;
    /**
     * These thresholds are in dp. They go through service.dpToPx before they are compared with
     * pixel distances and pixel-per-second velocities.
     */
    private static final float SWIPE_FLING_VELOCITY_THRESHOLD_DP = 700;
    private static final float SWIPE_DISMISS_UP_THRESHOLD_DP = 40;
    private static final long ANIM_ACTION_DELAY = 16;
    private static final long ANIM_REMOVE_SHIFT_DURATION = 450;
    /**
     * The buffer makes the post-removal height update land after the 450 ms shift animation has
     * ended, at 470 ms.
     */
    private static final long ANIM_REMOVE_SHIFT_SAFETY_BUFFER = 20;
    private static final long ANIM_HEADER_PADDING_DURATION = 450;

    public final OverlayServiceSpot service;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Maps each child to its running entry AnimatorSet. An end listener removes an entry only
     * while it still maps to that same animator, so a newer animator for the view is kept.
     */
    public final HashMap<View, Animator> enterAnimators = new HashMap<>();
    /**
     * Maps each child to its running vertical shift animator and follows the same rule: remove on
     * end only while the entry is still that animator.
     */
    public final HashMap<View, Animator> translateAnimators = new HashMap<>();
    /**
     * Holds children that are already leaving, either swiped away or fading out. Touch handling
     * and refreshItems skip them, and removeItem takes them out of the set.
     */
    public final HashSet<View> swipedViews = new HashSet<>();
    public SwipeScrollView scrollView;
    public LinearLayout listLayout;
    public WindowManager.LayoutParams layoutParams;
    /**
     * A mode of 2 selects the alt window and any other value selects popupLayout2. When
     * useSecondary is set, the info window is used whatever the mode.
     */
    public int mode;
    public boolean useSecondary;
    public boolean active;
    public boolean shown;
    public boolean dismissing;
    /**
     * Holds the packageName of the header item at showList time. animateDismiss compares it with
     * the current first child to decide whether the header stays.
     */
    public String topItemKey;
    /**
     * Holds the media title last pushed to service.updateMediaCard, so refreshItems only pushes an
     * update when the title changes.
     */
    public String lastTitle;
    /**
     * A value of -1 means no flags are saved. hideWindow saves the underlying window's flags once,
     * and restoreWindowAlpha writes them back and resets the field to -1.
     */
    public int savedFlags = -1;
    /**
     * Holds the top padding of the header text from the last big card built, or -1 until one is
     * built. animateHeaderPadding uses it when a non-media item becomes first.
     */
    public int headerPadding = -1;
    /**
     * Counts the height updates still pending after removals, so the window is resized only after
     * the last of several overlapping shifts has finished.
     */
    public int pendingRemovals;

    public PopupListManager(OverlayServiceSpot service) {
        this.service = service;
    }

    public static void logDebug(String msg) {
    }

    public static boolean isPrefEnabled(SharedPreferences prefs) {
        return false;
    }

    /**
     * Item views carry their AppInfo as the view tag. A null view or any other tag gives null.
     */
    public static AppInfo getItem(View view) {
        return (view != null && view.getTag() instanceof AppInfo) ? (AppInfo) view.getTag() : null;
    }

    /**
     * Walks the chain controller → metadata → title. It returns an empty string when any link is
     * missing, so callers can call equals on the result without a null check.
     */
    public static String getTitle(AppInfo item) {
        if (item != null && item.mediaController != null && item.mediaController.getMetadata() != null) {
            CharSequence title = item.mediaController.getMetadata().getText(MediaMetadata.METADATA_KEY_TITLE);
            if (title != null) return title.toString();
        }
        return "";
    }

    /**
     * Returns the first entry of MyApp.popupQueue whose packageName equals key. A null key or a
     * null queue gives null.
     */
    public static AppInfo findItemByKey(String key) {
        if (key != null && MyApp.popupQueue != null) {
            for (AppInfo item : MyApp.popupQueue) {
                if (item != null && key.equals(item.packageName)) return item;
            }
        }
        return null;
    }

    /**
     * The window and card are chosen with the same mode and secondary rules as getWindowView. A
     * list opens only when the window is visible and its card carries an item.
     */
    public void openList(int mode, boolean secondary) {
        if (isPrefEnabled(service.prefs) && !active) {
            View window;
            if (secondary) {
                window = service.infoLayout;
            } else if (mode == 2) {
                window = service.altLayout;
            } else {
                window = service.popupLayout2;
            }
            CardView card;
            if (secondary) {
                card = service.infoCard;
            } else if (mode == 2) {
                card = service.altCard;
            } else {
                card = service.popupCard2;
            }
            if (window.getVisibility() == View.VISIBLE && getItem(card) != null) {
                ArrayList<AppInfo> items = getOtherItems(getItem(card));
                // getOtherItems puts the card's own item first, so a size below 2 means there is
                // nothing else to list.
                if (items.size() < 2) return;
                showList(mode, secondary, items);
                return;
            }
            logDebug("no list: window visible=" + (window.getVisibility() == View.VISIBLE)
                    + " item=" + getItem(card));
            return;
        }
        logDebug("no list: enabled=" + isPrefEnabled(service.prefs) + " active=" + active);
    }

    /**
     * Precondition: items is non-empty and items.get(0) becomes the header. The active flag is set
     * before the window is added, and a failed add undoes it through resetState.
     */
    public final void showList(int mode, boolean secondary, ArrayList<AppInfo> items) {
        this.mode = mode;
        useSecondary = secondary;
        active = true;
        shown = false;
        dismissing = false;
        pendingRemovals = 0;
        topItemKey = items.get(0).packageName;
        swipedViews.clear();

        RelativeLayout view = getWindowView();
        WindowManager.LayoutParams params = getWindowParams();

        // Only the bottom edge fades, because getTopFadingEdgeStrength returns 0 in
        // SwipeScrollView.
        scrollView = new SwipeScrollView(service.context);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(service.dpToPx(40));

        // Clipping is disabled so children translated outside their slots during entry or shift
        // animations stay visible.
        scrollView.setClipChildren(false);
        listLayout = new LinearLayout(service.context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setClipChildren(false);
        listLayout.setClipToPadding(false);
        // The list copies the popup view's left, top and right padding so the header card lines up
        // with the popup card beneath it. The bottom padding is 16dp.
        listLayout.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), service.dpToPx(16));
        scrollView.addView(listLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < items.size(); i++) {
            listLayout.addView(createItemView(items.get(i), i == 0));
        }

        View firstView = listLayout.getChildAt(0);
        // The height starts at 1 and is replaced by measureListHeight a few lines below. Width,
        // gravity and position copy the popup window's values. FLAG_WATCH_OUTSIDE_TOUCH delivers
        // ACTION_OUTSIDE, which dispatchTouchEvent handles.
        layoutParams = new WindowManager.LayoutParams(
                params.width, 1,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
        );
        layoutParams.gravity = params.gravity;
        layoutParams.x = params.x;
        layoutParams.y = params.y;
        layoutParams.height = measureListHeight(params.width);
        // The popup window's refresh-rate or display-mode preference is copied, depending on the
        // API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            layoutParams.preferredRefreshRate = params.preferredRefreshRate;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            layoutParams.preferredDisplayModeId = params.preferredDisplayModeId;
        }
        service.setNoAnimationFlag(layoutParams);

        try {
            service.windowManager.addView(scrollView, layoutParams);
        } catch (Exception e) {
            // If the window cannot be added, resetState clears active so that a later openList can
            // try again.
            resetState();
            return;
        }

        // The header stays invisible until revealFirstItem, while the popup underneath still shows
        // the same card.
        firstView.setAlpha(0f);

        // Walks the children and adds up measured tops. Only children whose top starts inside the
        // window get an entry animation. Example: padding 0, header 200px, a 16px margin gives a
        // top of 216 < 600, so delay 200. Adding a 300px child and 16px gives 532 < 600, so delay
        // 260.
        int currentTop = listLayout.getPaddingTop() + firstView.getMeasuredHeight();
        int animIndex = 0;
        for (int i = 1; i < listLayout.getChildCount(); i++) {
            View child = listLayout.getChildAt(i);
            currentTop += ((LinearLayout.LayoutParams) child.getLayoutParams()).topMargin;

            if (currentTop < layoutParams.height) {
                animateItemIn(child, ANIM_ITEM_IN_DELAY + (animIndex * ANIM_ITEM_IN_STAGGER));
                animIndex++;
            }
            currentTop += child.getMeasuredHeight();
        }
    }

    /**
     * Returns the first child whose item has an image, which is the media card whose title
     * refreshItems tracks.
     */
    public final View findExpandedItem() {
        if (listLayout == null) return null;
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View child = listLayout.getChildAt(i);
            if (service.hasImage(getItem(child)))
                return child;
        }
        return null;
    }

    /**
     * Reconciles the list with the service in three steps: fade out children that are gone, push a
     * changed media title, and insert newly listed items.
     */
    public void refreshItems() {
        if (!isActiveAndShown() || dismissing || listLayout == null) return;

        for (int i = listLayout.getChildCount() - 1; i >= 0; i--) {
            View child = listLayout.getChildAt(i);
            if (swipedViews.contains(child)) continue;
            AppInfo item = getItem(child);
            // A child no longer in the service list is marked as leaving and its entry animation
            // is snapped to its end. It fades for 180 ms and is then removed with swiped false, so
            // its notification is not cleared.
            if (!service.isInList(item)) {
                swipedViews.add(child);
                cancelItemAnimation(child);
                child.animate().cancel();
                child.animate().alpha(0).setStartDelay(0).setDuration(ANIM_TRASH_DISAPPEAR_DURATION)
                        .withEndAction(() -> removeItem(child, false));
            }
        }

        // The title is read from the live queue entry rather than the view's tag, because the tag
        // keeps the AppInfo from when the view was built.
        View expanded = findExpandedItem();
        if (expanded != null && !swipedViews.contains(expanded)) {
            AppInfo expItem = getItem(expanded);
            AppInfo liveItem = findItemByKey(expItem.packageName);
            if (liveItem != null) {
                String title = getTitle(liveItem);
                if (!title.equals(lastTitle)) {
                    lastTitle = title;
                    service.updateMediaCard(liveItem);
                }
            }
        }

        // add items that are missing from the list
        if (listLayout.getChildCount() == 0) return;
        // getOtherItems puts topItem at index 0, so the loop stops at 1.
        AppInfo topItem = getItem(listLayout.getChildAt(0));
        if (topItem != null) {
            ArrayList<AppInfo> items = getOtherItems(topItem);
            // Walking backwards and inserting each missing item at position 1 keeps the service
            // order. Example: for [T,A,B,C] with A and C missing, C goes in at 1 first, then A
            // goes in at 1, giving [T,A,…,C].
            for (int i = items.size() - 1; i >= 1; i--) {
                if (!containsItem(items.get(i).packageName))
                    addItemToList(items.get(i));
            }
        }
    }

    /**
     * A linear scan by packageName. listLayout must be non-null here.
     */
    public final boolean containsItem(String packageName) {
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            AppInfo item = getItem(listLayout.getChildAt(i));
            if (item != null && item.packageName.equals(packageName))
                return true;
        }
        return false;
    }

    public final void addItemToList(AppInfo item) {
        // The new view goes directly below the header, or at 0 when the list is empty.
        int insertAt = Math.min(1, listLayout.getChildCount());

        View view = createItemView(item, false);
        // The view is measured at the window width minus the list padding, so its height is known
        // before layout.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(layoutParams.width
                        - listLayout.getPaddingLeft() - listLayout.getPaddingRight(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The 8dp is the top margin that createItemView gives every non-header item.
        float shiftDown = view.getMeasuredHeight() + service.dpToPx(8);

        listLayout.addView(view, insertAt);
        // Later children are moved up by the inserted height and then slide back to 0. They first
        // appear where they were and then move down to make room.
        shiftItemsDown(insertAt + 1, -shiftDown);
        animateItemIn(view, 0);
        updateListHeight();
    }

    /**
     * Acts only on a primary list of the same mode. A true result means the request was taken by
     * dismissing the list.
     */
    public boolean tryShowForMode(int requestMode) {
        if (!active || useSecondary || requestMode != mode) return false;
        return handleDismissRequest();
    }

    /**
     * For a primary list this only reports whether the secondary window is visible. For a
     * secondary list it dismisses.
     */
    public boolean tryDismiss() {
        if (!active) return false;
        if (!useSecondary) return service.isSecondaryVisible();
        return handleDismissRequest();
    }

    /**
     * A true result means the request was handled: either a dismissal is already running or one
     * has started. A list not yet shown is torn down at once, and false lets the caller go on as
     * normal.
     */
    public final boolean handleDismissRequest() {
        if (dismissing) return true;
        if (!shown) {
            resetState();
            return false;
        }
        animateDismiss();
        return true;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isActiveAndShown() {
        return active && shown;
    }

    /**
     * Cancels running motion, fades visible items from the bottom up, and hides off-screen ones at
     * once. The header is kept only if it is still the same item and still listed, and then
     * resetScrollAndRestore follows. Otherwise finishHide switches the popup.
     */
    public final void animateDismiss() {
        dismissing = true;
        service.cancelPendingCallbacks();

        // The keys are copied first because cancelItemAnimation removes entries from the map
        // during the loop.
        ArrayList<View> enterKeys = new ArrayList<>(enterAnimators.keySet());
        for (View v : enterKeys) cancelItemAnimation(v);
        ArrayList<Animator> tAnimators = new ArrayList<>(translateAnimators.values());
        for (Animator a : tAnimators) a.cancel();
        translateAnimators.clear();

        AppInfo topItem = getItem(listLayout.getChildCount() > 0 ? listLayout.getChildAt(0) : null);
        boolean includeTop = (topItem != null
                && topItem.packageName.equals(topItemKey)
                && service.isInList(topItem));
        int startIndex = includeTop ? 1 : 0;

        // scrollY to windowBottom is the visible band in list coordinates.
        int scrollY = scrollView.getScrollY();
        int windowBottom = scrollY + layoutParams.height;

        PathInterpolator fastIn = new PathInterpolator(0.4f, 0f, 1f, 1f);
        long minDuration = 0;
        int animatedCount = 0;
        for (int i = listLayout.getChildCount() - 1; i >= startIndex; i--) {
            View v = listLayout.getChildAt(i);
            v.animate().cancel();

            float itemY = v.getTranslationY();
            float itemTop = itemY + v.getTop();
            float itemBottom = itemY + v.getBottom();

            // The visibility test includes translation. Example: with scrollY 0 and height 600, an
            // item whose top is 650 is hidden instantly.
            if (itemBottom > scrollY && itemTop < windowBottom) {
                long delay = animatedCount * ANIM_DISMISS_STAGGER;
                v.animate().alpha(0).translationY(itemY - service.dpToPx(24))
                        .setStartDelay(delay).setDuration(ANIM_DISMISS_DURATION).setInterpolator(fastIn);
                // Example: three visible items get delays 0, 40 and 80, so minDuration is 80 + 260
                // = 340, and the handler fires at 356 ms.
                minDuration = Math.max(minDuration, delay + ANIM_DISMISS_DURATION);
                animatedCount++;
            } else {
                v.setAlpha(0f);
            }
        }

        // A scrolled list is brought back to the top before the handoff, with a wait of at least
        // 320 ms.
        if (includeTop && scrollY > 0) {
            scrollView.smoothScrollTo(0, 0);
            minDuration = Math.max(minDuration, 320L);
        }

        handler.postDelayed(includeTop ? this::resetScrollAndRestore : this::finishHide,
                minDuration + ANIM_ACTION_DELAY);
    }

    /**
     * Returns early if the list was reset first. It jumps to the top, restores the popup, and
     * waits two animation frames before removing the overlay. The scrollView == sv check skips the
     * teardown if a newer list has replaced this one.
     */
    public final void resetScrollAndRestore() {
        if (!active || scrollView == null) return;
        final SwipeScrollView sv = scrollView;
        sv.scrollTo(0, 0);
        service.showNextNotification();
        restoreWindowAlpha();
        sv.postOnAnimation(() ->
                sv.postOnAnimation(() -> {
                    if (scrollView != sv) return;
                    resetState();
                    dismissPopup();
                }));
    }

    public final void finishHide() {
        if (!active) return;
        // Copies are taken before resetState. switchPopup receives the mode and window choice the
        // list was opened for.
        final int m = mode;
        final boolean s = useSecondary;
        service.showNextNotification();
        restoreWindowAlpha();
        resetState();
        service.switchPopup(m, s);
    }

    /**
     * Ignored unless the request matches this list and the list is not yet shown or dismissing. It
     * shows the header, then hides the popup underneath two frames later, by which point the
     * header has been drawn.
     */
    public void revealFirstItem(int requestMode, boolean secondary) {
        if (!active || shown || dismissing || requestMode != mode || secondary != useSecondary || scrollView == null) return;
        shown = true;
        listLayout.getChildAt(0).setAlpha(1);
        final SwipeScrollView sv = scrollView;
        sv.postOnAnimation(() ->
                sv.postOnAnimation(() -> {
                    if (scrollView == sv && shown)
                        hideWindow();
                }));
    }

    /**
     * Makes the popup underneath transparent and untouchable, and drops its outside-touch
     * watching, so touches go to the overlay.
     */
    public final void hideWindow() {
        View view = getWindowView();
        WindowManager.LayoutParams params = getWindowParams();
        view.setAlpha(0);
        // Flags are saved only the first time, so a repeated call cannot overwrite the originals
        // with already changed flags.
        if (savedFlags == -1) savedFlags = params.flags;
        params.flags = (params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) & ~WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        try {
            service.windowManager.updateViewLayout(view, params);
        } catch (Exception ignored) {
        }
        service.popupFrame.setAlpha(0);
        service.popupFrame2.setAlpha(0);
        service.frameContainer.setAlpha(0);
    }

    /**
     * Alpha is always restored. Flags are written back only when hideWindow saved them.
     */
    public final void restoreWindowAlpha() {
        View view = getWindowView();
        WindowManager.LayoutParams params = getWindowParams();
        view.setAlpha(1);
        if (savedFlags != -1) {
            params.flags = savedFlags;
            savedFlags = -1;
            try {
                service.windowManager.updateViewLayout(view, params);
            } catch (Exception ignored) {
            }
        }
        service.popupFrame.setAlpha(1);
        service.popupFrame2.setAlpha(1);
        service.frameContainer.setAlpha(1);
    }

    /**
     * Brings back the popup that matches the window the list was opened over.
     */
    public final void dismissPopup() {
        if (useSecondary)
            service.showPopupAnimated2();
        else if (mode == 2)
            service.showPopup();
        else
            service.showBigPopup();
    }

    /**
     * The shared teardown. It cancels every animator, copying the values first because cancel runs
     * listeners that touch the maps. It drops all handler callbacks, removes the overlay
     * immediately and clears references. mode and useSecondary are left as they were.
     */
    public final void resetState() {
        service.showNextNotification();

        ArrayList<Animator> enters = new ArrayList<>(enterAnimators.values());
        for (Animator a : enters) a.cancel();
        ArrayList<Animator> translates = new ArrayList<>(translateAnimators.values());
        for (Animator a : translates) a.cancel();
        enterAnimators.clear();
        translateAnimators.clear();
        swipedViews.clear();

        // This clears the delayed posts from animateDismiss and removeItem, including
        // pendingRemovals updates that have not yet run.
        handler.removeCallbacksAndMessages(null);

        if (scrollView != null) {
            try {
                service.windowManager.removeViewImmediate(scrollView);
            } catch (Exception ignored) {
            }
        }
        scrollView = null;
        listLayout = null;
        layoutParams = null;
        active = false;
        shown = false;
        dismissing = false;
        pendingRemovals = 0;
    }

    /**
     * Scrolls vertically, turns horizontal drags on an item into swipes, and turns short taps into
     * clicks or outside touches. It reads and writes the manager's state directly.
     */
    public class SwipeScrollView extends ScrollView {
        /**
         * Gesture state for one touch sequence, set at ACTION_DOWN.
         */
        public float downX, downY;
        public long downTime;
        public View swipedView;
        public boolean swiping;
        public boolean scrolling;
        public final int touchSlop;
        public VelocityTracker velocityTracker;

        public SwipeScrollView(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Converts window coordinates to list coordinates by adding the scroll and subtracting the
         * list offset. Children are hit-tested by their translated bounds, where they are drawn.
         * Example: y 100 with scrollY 300 and list top 0 gives listY 400.
         */
        public final View findChildAt(float x, float y) {
            if (listLayout == null) return null;
            float listX = x + getScrollX() - listLayout.getLeft();
            float listY = y + getScrollY() - listLayout.getTop();
            for (int i = 0; i < listLayout.getChildCount(); i++) {
                View child = listLayout.getChildAt(i);
                float childTop = child.getTop() + child.getTranslationY();
                if (listX >= child.getLeft() && listX <= child.getRight()
                        && listY >= childTop && listY <= childTop + child.getHeight())
                    return child;
            }
            return null;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            int action = ev.getActionMasked();
            // Every touch is swallowed before the header is revealed and while dismissing.
            if (!shown || dismissing) return true;
            if (action == MotionEvent.ACTION_OUTSIDE) { onOutsideTouch(); return true; }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch down restarts the service's auto-hide timeout.
                    service.rescheduleTimeout();
                    downX = ev.getX();
                    downY = ev.getY();
                    downTime = ev.getEventTime();
                    swipedView = findChildAt(ev.getX(), ev.getY());
                    // A child that is already leaving cannot be grabbed.
                    if (swipedView != null && swipedViews.contains(swipedView))
                        swipedView = null;
                    swiping = false;
                    scrolling = false;
                    // Each gesture gets a fresh VelocityTracker, and the previous one is recycled.
                    if (velocityTracker != null) velocityTracker.recycle();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    return super.dispatchTouchEvent(ev);

                case MotionEvent.ACTION_MOVE: {
                    if (velocityTracker != null) velocityTracker.addMovement(ev);
                    float deltaX = ev.getX() - downX;
                    float deltaY = ev.getY() - downY;

                    if (swiping) {
                        applySwipeTranslation(swipedView, deltaX);
                        return true;
                    }

                    // A swipe starts when horizontal movement beats both the slop and the vertical
                    // movement, before any scroll, on an item. downX is reset so the translation
                    // starts from zero, and a cancel makes ScrollView drop the gesture.
                    if (!scrolling && swipedView != null
                            && Math.abs(deltaX) > touchSlop
                            && Math.abs(deltaX) > Math.abs(deltaY)) {
                        swiping = true;
                        downX = ev.getX();
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }

                    // Once vertical movement passes the slop, the gesture can no longer become a
                    // swipe.
                    if (Math.abs(deltaY) > touchSlop) {
                        scrolling = true;
                    }
                    return super.dispatchTouchEvent(ev);
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) velocityTracker.addMovement(ev);
                    // Velocity is in pixels per second. ACTION_CANCEL passes false for the finger
                    // argument, so the item always returns.
                    if (swiping) {
                        float velocity = 0;
                        if (velocityTracker != null) {
                            velocityTracker.computeCurrentVelocity(1000);
                            velocity = velocityTracker.getXVelocity();
                        }
                        swiping = false;
                        animateSwipe(swipedView, ev.getX() - downX, velocity,
                                action == MotionEvent.ACTION_UP);
                        return true;
                    }
                    service.rescheduleTimeout();
                    // An upward drag of more than 40dp on a list that cannot scroll either way
                    // dismisses. Example: the list fits the window and the finger moves 50dp up.
                    if (action == MotionEvent.ACTION_UP && scrolling
                            && ev.getY() - downY < -service.dpToPx(SWIPE_DISMISS_UP_THRESHOLD_DP)
                            && !canScrollVertically(1) && !canScrollVertically(-1)) {
                        boolean r = super.dispatchTouchEvent(ev);
                        dismissPopup();
                        return r;
                    }
                    break;

            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public float getTopFadingEdgeStrength() {
            return 0f;
        }

        /**
         * A tap is an up without swipe or scroll, within the long-press timeout. On an item it
         * counts as a click; on empty space it counts as an outside touch.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean result = super.onTouchEvent(ev);
            if (ev.getActionMasked() == MotionEvent.ACTION_UP && !swiping && !scrolling) {
                if (ev.getEventTime() - downTime < ViewConfiguration.getLongPressTimeout()) {
                    if (swipedView != null)
                        onItemClicked(swipedView);
                    else
                        onOutsideTouch();
                }
            }
            return result;
        }
    }

    /**
     * Items with an image use the music layout. All others use the big card layout.
     */
    public final View createItemView(AppInfo item, boolean isHeader) {
        return service.hasImage(item) ? createMusicView(item, isHeader) : createBigItemView(item, isHeader);
    }

    /**
     * Header views get no top margin and others get 8dp, the same 8dp used by the shift heights in
     * addItemToList and removeItem. lastTitle is set here.
     */
    public final View createMusicView(AppInfo item, boolean isHeader) {
        RelativeLayout rl = (RelativeLayout) service.inflater.inflate(
                R.layout.popup_music, listLayout, false);
        CardView cardView = rl.findViewById(R.id.cardmusic);
        rl.setPadding(0, 0, 0, 0);
        rl.setLayoutTransition(null);
        service.showCard(cardView, item, isHeader);
        lastTitle = getTitle(item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = isHeader ? 0 : service.dpToPx(8);
        rl.setLayoutParams(params);
        rl.setTag(item);
        return rl;
    }

    private View createBigItemView(AppInfo item, boolean isHeader) {
        RelativeLayout rl = (RelativeLayout) service.inflater.inflate(
                R.layout.popup_big, listLayout, false);
        CardView cardView = rl.findViewById(R.id.cardbig);
        // The finally block resets populatingListItem even if populateBigCard throws.
        service.populatingListItem = true;
        try {
            service.populateBigCard(item, cardView, rl);
        } finally {
            service.populatingListItem = false;
        }
        // The touch listener is cleared, the card fills the width, the icon is resized to 50dp and
        // the content padding is tightened.
        rl.setOnTouchListener(null);
        rl.setPadding(0, 0, 0, 0);
        rl.setLayoutTransition(null);
        cardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        cardView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        View icon = cardView.findViewById(R.id.icon);
        icon.getLayoutParams().width = service.dpToPx(50);
        icon.getLayoutParams().height = service.dpToPx(50);
        cardView.setContentPadding(
                service.dpToPx(10), service.dpToPx(4), service.dpToPx(4), service.dpToPx(4));
        View frame = cardView.findViewById(R.id.frame);
        frame.setVisibility(View.VISIBLE);
        frame.setAlpha(1);
        View header = cardView.findViewById(R.id.header);
        // The header's original padding is recorded before it is cleared on non-header items, so
        // animateHeaderPadding can restore it later.
        headerPadding = header.getPaddingTop();
        if (!isHeader) header.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = isHeader ? 0 : service.dpToPx(8);
        rl.setLayoutParams(params);
        rl.setTag(item);
        return rl;
    }

    /**
     * Does nothing if the view is already detached or the list was reset. The removed height
     * includes the 8dp margin.
     */
    public final void removeItem(View view, boolean swiped) {
        swipedViews.remove(view);
        if (listLayout == null || view.getParent() != listLayout) return;
        AppInfo item = getItem(view);
        int index = listLayout.indexOfChild(view);
        boolean wasFirst = (index == 0);
        float removedHeight = view.getHeight() + service.dpToPx(8);
        cancelItemAnimation(view);
        Animator t = translateAnimators.remove(view);
        if (t != null) t.cancel();

        boolean hadImage = service.hasImage(item);
        // The item's image state is read before the view is detached.
        listLayout.removeView(view);

        if (hadImage) {
            // Media is paused only when the user swiped the card away.
            if (swiped) service.pauseMedia();
            service.showNextNotification();
        }

        // Only a user swipe clears the notification. A fade-out from refreshItems leaves it.
        if (swiped) {
            service.clearNotification(item);
        }
        // When the last child is gone, the list ends like a dismissal but without animation.
        if (listLayout.getChildCount() == 0) {
            if (!dismissing) {
                dismissing = true;
                service.cancelPendingCallbacks();
                finishHide();
            }
            return;
        }
        // The new first child becomes the header: its margin is set to zero and its padding is
        // animated.
        if (wasFirst) {
            View newFirst = listLayout.getChildAt(0);
            ((LinearLayout.LayoutParams) newFirst.getLayoutParams()).topMargin = 0;
            newFirst.requestLayout();
            animateHeaderPadding(newFirst);
        }

        // Later children move up in layout, so a translation of +removedHeight keeps them in place
        // and then animates to 0. Example: a 120px item with 8dp = 24px gives 144.
        shiftItemsDown(index, removedHeight);

        // Example: two removals 100 ms apart raise the counter to 2. The first callback drops it
        // to 1 and skips, and the second resizes the window.
        pendingRemovals++;
        handler.postDelayed(() -> {
            pendingRemovals--;
            if (pendingRemovals <= 0)
                updateListHeight();
        }, ANIM_REMOVE_SHIFT_DURATION + ANIM_REMOVE_SHIFT_SAFETY_BUFFER);

        service.rescheduleTimeout();
    }

    /**
     * A negative deltaY lifts the children. Entry animations are snapped to their end, and any
     * earlier shift is cancelled. The delta is added to the current translation so that
     * overlapping shifts add up.
     */
    public final void shiftItemsDown(int fromIndex, float deltaY) {
        PathInterpolator smooth = new PathInterpolator(0.2f, 0.7f, 0.2f, 1f);
        for (int i = fromIndex; i < listLayout.getChildCount(); i++) {
            View v = listLayout.getChildAt(i);
            if (enterAnimators.containsKey(v)) cancelItemAnimation(v);
            Animator old = translateAnimators.remove(v);
            if (old != null) old.cancel();
            v.setTranslationY(v.getTranslationY() + deltaY);
            ObjectAnimator anim = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, v.getTranslationY(), 0f);
            anim.setDuration(ANIM_REMOVE_SHIFT_DURATION);
            anim.setInterpolator(smooth);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    if (translateAnimators.get(v) == a)
                        translateAnimators.remove(v);
                }
            });
            translateAnimators.put(v, anim);
            anim.start();
        }
    }

    /**
     * The view starts 24dp higher at alpha 0. The slide runs 100 ms longer than the fade, and a
     * hardware layer is used only while the animation runs.
     */
    public final void animateItemIn(View view, long delay) {
        float offset = service.dpToPx(24);
        view.setAlpha(0);
        view.setTranslationY(-offset);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        alpha.setDuration(ANIM_ITEM_IN_DURATION);
        alpha.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));

        ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -offset, 0);
        slide.setDuration(ANIM_ITEM_IN_DURATION + 100);
        slide.setInterpolator(new PathInterpolator(0.2f, 0.7f, 0.2f, 1f));

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, slide);
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator a) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator a) {
                view.setLayerType(View.LAYER_TYPE_NONE, null);
                if (enterAnimators.get(view) == a)
                    enterAnimators.remove(view);
            }
        });
        enterAnimators.put(view, set);
        set.start();
    }

    /**
     * Snaps the view to its final state. It does nothing if no entry animation is running.
     */
    public final void cancelItemAnimation(View view) {
        Animator a = enterAnimators.remove(view);
        if (a == null) return;
        a.cancel();
        view.setAlpha(1);
        view.setTranslationY(0);
    }

    /**
     * Progress reaches 1 at a third of the width. Example: width 900 and dx 150 give 150 / 300 =
     * 0.5.
     */
    public final void applySwipeTranslation(View view, float dx) {
        view.setTranslationX(dx);
        float threshold = Math.max(view.getWidth(), 1) / 3f;
        float progress = Math.min(Math.abs(dx) / threshold, 1f);
        service.updateTrashAlpha(view, progress);
    }

    /**
     * Dismisses when the finger lifts past a third of the width, or on a fling faster than 700dp/s
     * in the drag direction. With sign matching required, dir is never 0 when dismissing.
     */
    public final void animateSwipe(View view, float dx, float velocityPx, boolean finger) {
        float viewW = Math.max(view.getWidth(), 1);
        float dismissThreshold = viewW / 3f;
        boolean dismiss = false;
        if (finger) {
            if (Math.abs(dx) >= dismissThreshold) {
                dismiss = true;
            } else if (Math.abs(velocityPx) > service.dpToPx(SWIPE_FLING_VELOCITY_THRESHOLD_DP)
                    && Math.signum(velocityPx) == Math.signum(dx)) {
                dismiss = true;
            }
        }

        view.animate().cancel();

        if (dismiss) {
            swipedViews.add(view);
            float dir = Math.signum(dx != 0 ? dx : velocityPx);
            float absVelocity = Math.max(Math.abs(velocityPx), 1f);
            // The duration is the remaining distance divided by the velocity, clamped to 120–250
            // ms. Example: width 900, dx 300 and 3000px/s give 600*1000/3000 = 200 ms.
            int duration = (int) Math.max(ANIM_TRASH_DURATION_FLING_MIN,
                    Math.min(ANIM_TRASH_DURATION_FLING_MAX,
                            (viewW - Math.abs(dx)) * 1000f / absVelocity));
            service.animateTrashIcon(view, true, duration);
            view.animate().translationX(dir * (viewW + service.dpToPx(8) * 2))
                    .setStartDelay(0).setDuration(duration)
                    .setInterpolator(new FastOutLinearInInterpolator())
                    .withEndAction(() -> removeItem(view, true));
        } else {
            service.animateTrashIcon(view, false, ANIM_TRASH_DURATION);
            // A cancelled swipe slides back over 350 ms.
            view.animate().translationX(0)
                    .setStartDelay(0).setDuration(ANIM_SWIPE_RETURN_DURATION)
                    .setInterpolator(new PathInterpolator(0.3f * 2, 0.2f * 2));
        }
        service.rescheduleTimeout();
    }

    /**
     * The window manager is called only when the measured height differs from the current one.
     */
    public final void updateListHeight() {
        if (scrollView == null || layoutParams == null) return;
        int h = measureListHeight(layoutParams.width);
        if (h != layoutParams.height) {
            layoutParams.height = h;
            try {
                service.windowManager.updateViewLayout(scrollView, layoutParams);
            } catch (Exception ignored) {
            }
        }
    }

    public final int measureListHeight(int width) {
        listLayout.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measures at an exact width with unbounded height, then clamps the result between 1 and
        // the screen space left.
        return Math.max(1, Math.min(listLayout.getMeasuredHeight(), getMaxListHeight()));
    }

    /**
     * Puts top first, then every non-null item from the service list whose package differs from
     * top's.
     */
    public final ArrayList<AppInfo> getOtherItems(AppInfo top) {
        ArrayList<AppInfo> items = new ArrayList<>();
        items.add(top);
        ArrayList<AppInfo> all = service.getItemList();
        for (AppInfo item : all) {
            if (item != null && !item.packageName.equals(top.packageName))
                items.add(item);
        }
        return items;
    }

    /**
     * Real screen height minus the navigation bar (when the resource exists), minus 16dp, minus
     * the window y. Example: 2400 - 126 - 48 - 100 = 2126.
     */
    public final int getMaxListHeight() {
        Point display = new Point();
        service.windowManager.getDefaultDisplay().getRealSize(display);
        int navH = 0;
        int navId = service.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (navId > 0) {
            navH = service.getResources().getDimensionPixelSize(navId);
        }
        int topY = (layoutParams != null ? layoutParams : getWindowParams()).y;
        return display.y - navH - service.dpToPx(16) - topY;
    }

    /**
     * Copies each displayName from the live queue entry into the item's text. Items with no name,
     * or with their "_naviApp" preference set, are skipped.
     */
    public void refreshItemTexts() {
        if (!isActiveAndShown() || listLayout == null) return;
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View child = listLayout.getChildAt(i);
            AppInfo listItem = getItem(child);
            AppInfo freshItem = findItemByKey(listItem != null ? listItem.packageName : null);
            if (freshItem == null) continue;
            if (TextUtils.isEmpty(freshItem.displayName)) continue;
            if (service.prefs.getBoolean(freshItem.key + "_naviApp", false)) continue;
            TextView tv = child.findViewById(R.id.text);
            if (tv != null)
                tv.setText(freshItem.displayName);
        }
    }

    /**
     * Animates the new header's top padding: a media card goes to popupOffset, and a big card goes
     * back to the recorded headerPadding. Nothing happens for a big card while headerPadding is
     * still -1.
     */
    public final void animateHeaderPadding(View firstChild) {
        if (service.hasImage(getItem(firstChild))) {
            final CardView cv = firstChild.findViewById(R.id.cardmusic);
            final int from = cv.getContentPaddingTop();
            final int to = service.popupOffset();
            ValueAnimator anim = ValueAnimator.ofInt(from, to);
            anim.setDuration(ANIM_HEADER_PADDING_DURATION);
            anim.setInterpolator(new PathInterpolator(0.2f, 0.7f, 0.2f, 1f));
            anim.addUpdateListener(a -> cv.setContentPadding(
                    cv.getContentPaddingLeft(), (int) a.getAnimatedValue(),
                    cv.getContentPaddingRight(), cv.getContentPaddingBottom()));
            anim.start();
        } else if (headerPadding >= 0) {
            final TextView header = firstChild.findViewById(R.id.header);
            final int from = header.getPaddingTop();
            final int to = headerPadding;
            ValueAnimator anim = ValueAnimator.ofInt(from, to);
            anim.setDuration(ANIM_HEADER_PADDING_DURATION);
            anim.setInterpolator(new PathInterpolator(0.2f, 0.7f, 0.2f, 1f));
            anim.addUpdateListener(a -> header.setPadding(
                    header.getPaddingLeft(), (int) a.getAnimatedValue(),
                    header.getPaddingRight(), header.getPaddingBottom()));
            anim.start();
        }
    }

    /**
     * Uses the same window choice as openList, with the secondary flag taking precedence over
     * mode.
     */
    public final RelativeLayout getWindowView() {
        if (useSecondary) return service.infoLayout;
        return mode == 2 ? service.altLayout : service.popupLayout2;
    }

    public final WindowManager.LayoutParams getWindowParams() {
        if (useSecondary) return service.popupLayoutParams;
        return mode == 2 ? service.altParams : service.popupParams;
    }

    /**
     * Launches the item's content intent when one exists. The list is dismissed in either case.
     */
    public final void onItemClicked(View view) {
        AppInfo item = getItem(view);
        if (item != null && item.contentIntent != null) {
            service.launchIntent(item.contentIntent);
        }
        dismissPopup();
    }

    /**
     * Dismissing on an outside touch is controlled by a preference that defaults to true.
     */
    public final void onOutsideTouch() {
        if (service.prefs.getBoolean("prefPopupHideOutside", true))
            dismissPopup();
    }
}
