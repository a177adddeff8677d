/*
 * Draws a status-bar-high accessibility overlay across the top of the screen and fills it with a
 * color sampled from screenshots of the foreground app, caching one color per theme and component
 * in prefs. Accessibility events set the current component and debounce a capture; scheduleUpdate
 * and startCapture shoot the app window or the display on a single-thread executor, and the
 * callback classes sample there and post to handleCaptureResult on the main thread. Show requests
 * (scheduleShow, holdOverlay, showImmediately) open a session, and updateVisibility picks a fade,
 * a circular reveal from the cutout, or two screenshot halves beside the cutout sliding apart;
 * hides run the slide back and fade out. The capturing flag, captureSerial and pendingRecapture
 * keep one capture in flight, and showToken voids stale hide-time samples. setupOverlay must run
 * before any other call because it builds the views and loads the cache.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.RoundedCorner;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.webkit.MZxF.dRcsBZfqQHmF;

import com.google.android.gms.ads.internal.offline.buffering.UaDc.OpxEMmcwBeAR;
import com.talvovex.dynamicspot.OverlayServiceSpot;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class StatusStripTinter {
    /**
     * Pixel columns counted in from each side edge that detectEdgeColor reads; column 1 means x=1
     * on the left and x=width-2 on the right.
     */
    private static final int[] SAMPLE_COLUMNS = {0, 1};

    private final OverlayServiceSpot service;
    /**
     * Views, animators and state fields are changed on this handler's thread; every screenshot
     * callback posts here before touching them.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so decoding and sampling of successive screenshots run one after another off the
     * main thread.
     */
    private final Executor screenshotExecutor = Executors.newSingleThreadExecutor();

    /**
     * Posted whenever scheduleUpdate or startCapture has to wait; it reruns every throttle check
     * instead of capturing blindly.
     */
    private final Runnable tryUpdateTask = this::scheduleUpdate;
    /**
     * Capture started by detectTask; setting pendingDetect first lets handleCaptureResult store a
     * full-display sample even for a component whose window flag is set.
     */
    private final Runnable forcedUpdateTask = () -> {
        pendingDetect = true;
        scheduleUpdate();
    };
    /**
     * Fires at the deadline set by scheduleShow and opens a session only if a snapshot or touch
     * mark was taken within the last second; otherwise the request simply lapses.
     */
    private final Runnable showTask = () -> {
        if (isRecentlyDetected() || isRecentTouch()) holdOverlay(0);
    };
    /**
     * Watchdog posted by beginCapture 1500 ms out: clears a capture that never reported back and
     * bumps captureSerial so that late callback fails its serial check.
     */
    private final Runnable resetTask = () -> {
        capturing = false;
        pendingRecapture = false;
        this.captureSerial++;
    };

    private final WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private FrameLayout overlayLayout;
    private View tintView;
    private ImageView leftPreview;
    private ImageView rightPreview;

    /**
     * stripColor is what tintView shows right now; targetColor is where the running color
     * animation is heading, used to skip duplicate animations.
     */
    private int stripColor = Color.TRANSPARENT;
    private int targetColor = Color.TRANSPARENT;
    private ValueAnimator colorAnimator;
    private ValueAnimator showAnimator;
    private ValueAnimator translateAnimator;
    private ValueAnimator alphaAnimator;
    private ValueAnimator fadeInAnimator;
    /**
     * Reveal radii in pixels, set by computeCircleGeometry and read by outlineProvider on each
     * invalidateOutline.
     */
    private float minRadius = 1f;
    private float maxRadius = 1f;
    private float currentRadius = 1f;
    private int circleCenterX;
    private int circleCenterY;
    /**
     * Uptime of the last holdOverlay call; showImmediately sets zero, so isWithinHoldWindow is
     * false once uptime passes showDelay plus 500 ms.
     */
    private long lastPressTime;
    /**
     * centerX is the cutout's x center or the screen middle; sampleInset is the half-gap around it
     * left out of sampling and previews; sampleRange is how far out sampleStripColor reads.
     */
    private int centerX;
    private int sampleRange;
    private int sampleInset;
    /**
     * statusBarHeight sizes the window; screenshotHeight is 74% of it and bounds preview height
     * and the rows isFlatBand and detectFullColor read.
     */
    private int statusBarHeight;
    private int screenshotHeight;
    /**
     * Bottom navigation inset and largest left rounded-corner radius, used by detectEdgeColor to
     * keep its edge columns off bars and corners.
     */
    private int navBarHeight;
    private int maxCornerRadius;

    private SharedPreferences prefs;
    /**
     * Access-ordered map from theme-plus-component key to color, mirrored in prefs: each get moves
     * an entry to the end, so once size passes 200 the least recently used entry is dropped and
     * its prefs key removed too. Raw types mean callers cast keys to String and values to Integer.
     */
    private final Map colorCache = new LinkedHashMap(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (size() <= 200) return false;
            prefs.edit().remove((String) eldest.getKey()).apply();
            return true;
        }
    };
    /**
     * Component at capture start; handleCaptureResult ignores a result if currentComponent has
     * changed since.
     */
    private String lastCapturedComponent = "";
    /**
     * capturing marks the one capture in flight, pendingRecapture queues a single follow-up run
     * from endCapturing, and captureSerial tags the live capture so stale callbacks return early.
     */
    private boolean capturing;
    private boolean pendingRecapture;
    int captureSerial;
    /**
     * Uptime of the latest capture start; scheduleUpdate keeps starts at least 350 ms apart, and
     * scheduleShow sets it when it fetches previews.
     */
    private long captureStartTime;
    /**
     * Limits startCapture to one 500 ms wait for the focused window to match currentComponent.
     */
    private boolean retryScheduled;

    /**
     * package/class of the latest full-screen app window event; it is the suffix of every cache
     * and flag key.
     */
    private String currentComponent = "";
    /**
     * lastEventTime is when currentComponent last changed, so captures within 800 ms are not
     * stored; lastUpdateTime is the last accepted color, used by startShow to skip a recapture
     * within 1 s.
     */
    private long lastEventTime;
    private long lastUpdateTime;
    /**
     * pendingDetect is set by forcedUpdateTask; startCapture moves it into previousPendingDetect
     * so the result handler sees which kind of capture produced it.
     */
    private boolean pendingDetect;
    private boolean previousPendingDetect;
    /**
     * Uptime of the last real visibility change, read by isVisibleSince to discard colors taken
     * around a show or hide.
     */
    private long visibilityChangeTime;

    /**
     * Last window key handled by detectTask, so repeated events for the same window and component
     * do nothing.
     */
    private String currentComponent2 = "";
    /**
     * Set per capture: true only when the focused window belongs to currentComponent and it has
     * been current for at least 800 ms; gates storing colors and writing the window flag.
     */
    private boolean sampleEnabled;

    /**
     * Last service title passed to showColorForPackage, so repeat notifications skip the cache
     * scan.
     */
    private String lastAppId = "";

    /**
     * Row limit for sampleStripColor, the unclamped status bar height.
     */
    private int maxSampleHeight;
    /**
     * hasSnapshot means the previews hold a usable screenshot; lastWindowKey is the window it came
     * from and lastInteractionTime when it, or a touch mark, was taken.
     */
    private boolean hasSnapshot;
    private String lastWindowKey;
    private long lastInteractionTime;
    /**
     * Previews still need an image; the next display capture splits its screenshot for them and
     * clears this.
     */
    boolean pendingCapture;
    /**
     * Set when a sample failed the flatness check; within one second it makes updateVisibility use
     * the plain fade rather than the slide.
     */
    private boolean touchPending;
    /**
     * showRequested spans the wait started by scheduleShow; inShowSession spans from startShow to
     * a hide and blocks another start.
     */
    private boolean showRequested;
    private boolean inShowSession;
    /**
     * showDeadline is when showTask is due and caps the early fade-in; showToken is bumped by
     * startShow and refreshOrHide to void their pending sample callbacks.
     */
    private long showDeadline;
    private int showToken;
    /**
     * 0 places the previews over the tint at their source positions; 1 pushes each out by its own
     * width.
     */
    private float slideProgress;
    /**
     * fadeInRunning marks a fade-in started outside a session; fadeInEnd is when it finishes, so
     * updateVisibility can delay the slide until then.
     */
    private boolean fadeInRunning;
    private long fadeInEnd;
    /**
     * Delay before the chosen show animation begins; updateVisibility resets it to 0 on its
     * fallback path.
     */
    private long showDelay;

    public StatusStripTinter(OverlayServiceSpot service) {
        this.service = service;
        this.windowManager = service.windowManager;
    }

    /**
     * Loads cached colors, builds the views and adds the window. Only Integer prefs become cache
     * entries, so the boolean flags kept in the same file are skipped.
     */
    public void setupOverlay() {
        prefs = service.getSharedPreferences("strip_colors", Context.MODE_PRIVATE);
        for (Map.Entry entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                colorCache.put((String) entry.getKey(), (Integer) entry.getValue());
            }
        }

        // Starts GONE so nothing is drawn until a show path calls setOverlayVisibility.
        overlayLayout = new FrameLayout(service);
        overlayLayout.setVisibility(View.GONE);

        // tintView is added before the previews so they draw over it.
        tintView = new View(service);
        tintView.setOutlineProvider(outlineProvider);
        overlayLayout.addView(tintView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        leftPreview = createPreviewView();
        rightPreview = createPreviewView();

        // Height is at least 1 px; FLAG_NOT_TOUCHABLE lets every touch pass through to the app
        // below.
        layoutParams = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, getStatusBarHeight()),
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP;
        // Lets the strip extend into the cutout region so it covers the whole top band.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
        layoutParams.windowAnimations = 0;
        layoutParams.setTitle(dRcsBZfqQHmF.kup);

        // A failed add is swallowed; later updateViewLayout and removeView calls are wrapped the
        // same way.
        try {
            windowManager.addView(overlayLayout, layoutParams);
        } catch (Exception ignored) {}
        // Sets the real height and sample geometry now that layoutParams exists.
        updateStripDimensions();
    }

    /**
     * Removes every posted task, including detect, show and watchdog runnables, so none runs after
     * the window is gone.
     */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        if (colorAnimator != null) colorAnimator.cancel();
        if (showAnimator != null) showAnimator.cancel();
        if (translateAnimator != null) translateAnimator.cancel();
        if (alphaAnimator != null) alphaAnimator.cancel();
        if (fadeInAnimator != null) fadeInAnimator.cancel();
        try {
            windowManager.removeView(overlayLayout);
        } catch (Exception ignored) {}
    }

    /**
     * Ends any pending or running show without the hide animations.
     */
    public void hideNow() {
        mainHandler.removeCallbacks(showTask);
        showRequested = false;
        inShowSession = false;
        resetAnimations();
    }

    /**
     * Zeroing lastPressTime rules out the circular reveal, so updateVisibility picks one of the
     * other show animations.
     */
    public void showImmediately() {
        if (inShowSession) return;
        lastPressTime = 0;
        startShow(0);
    }

    /**
     * Outside a session, only a standalone fade-in from requestSampleAndShow needs undoing; inside
     * one, an immediate hide resets at once while others animate through refreshOrHide.
     */
    public void hideOverlay(boolean immediate) {
        mainHandler.removeCallbacks(showTask);
        showRequested = false;
        if (!inShowSession) {
            if (fadeInRunning) resetAnimations();
            return;
        }
        inShowSession = false;
        if (immediate) resetAnimations();
        else refreshOrHide();
    }

    /**
     * Arms showTask 100 ms before the given duration ends: duration 600 sets the deadline and the
     * task 500 ms out, and anything at or below 100 gives 0. Previews are fetched from the top
     * system window when one exists, else flagged for the next capture, and a color capture is
     * requested either way.
     */
    public void scheduleShow(long duration) {
        if (inShowSession || overlayLayout.getVisibility() == View.VISIBLE) return;
        touchPending = false;
        showRequested = true;
        showDeadline = SystemClock.uptimeMillis() + Math.max(0, duration - 100);
        mainHandler.removeCallbacks(showTask);
        mainHandler.postDelayed(showTask, Math.max(0, duration - 100));
        if (findFullscreenWindowId() >= 0) {
            captureStartTime = SystemClock.uptimeMillis();
            requestSampleAndShow();
        } else {
            pendingCapture = true;
        }
        scheduleUpdate();
    }

    /**
     * Opens a session now; the press time keeps isWithinHoldWindow true for delay plus 500 ms,
     * which selects the circular reveal.
     */
    public void holdOverlay(long delay) {
        if (inShowSession) return;
        lastPressTime = SystemClock.uptimeMillis();
        startShow(delay);
    }

    /**
     * Tracks the component, then debounces a window check.
     */
    public void onAccessibilityEvent(AccessibilityEvent event) {
        onWindowChanged(event);
        scheduleDetect();
    }

    /**
     * The title is compared and passed as the package name for the cache scan.
     */
    public void onServicePackageChanged() {
        if (!service.currentTitle.equals(lastAppId)) {
            lastAppId = service.currentTitle;
            showColorForPackage(lastAppId);
        }
        scheduleDetect();
    }

    public void refreshFromService() {
        showColorForPackage(service.currentPackage);
    }

    /**
     * Bumping showToken voids any hide-time sample still in flight. If the overlay is hidden and
     * no color was accepted in the last second, a capture is started and the cached color applied;
     * with no cached color it returns, and handleCaptureResult calls updateVisibility once a
     * capture lands.
     */
    private void startShow(long delay) {
        inShowSession = true;
        showRequested = false;
        fadeInRunning = false;
        showToken++;
        showDelay = delay;
        if (overlayLayout.getVisibility() != View.VISIBLE
                && SystemClock.uptimeMillis() - lastUpdateTime >= 1000) {
            if (!capturing) scheduleUpdate();
            Integer color = currentComponent.isEmpty() ? null : (Integer) colorCache.get(getThemedKey());
            if (color == null) return;
            setColorImmediate(color);
        }
        updateVisibility();
    }

    /**
     * Reveal that grows an oval clip from the cutout, or a 10 dp circle at the strip center, out
     * to the far corner.
     */
    private void startCircularReveal() {
        resetPreviews();
        computeCircleGeometry();
        currentRadius = minRadius;
        setOverlayVisibility(View.VISIBLE);

        tintView.setClipToOutline(true);
        tintView.invalidateOutline();

        // Radius runs from minRadius to maxRadius; clipping is dropped at the end so the whole
        // rectangle shows.
        ValueAnimator grow = ValueAnimator.ofFloat(minRadius, maxRadius);
        grow.setDuration(700);
        grow.setStartDelay(showDelay);
        grow.setInterpolator(new DecelerateInterpolator(1.5f));
        grow.addUpdateListener(animation -> {
            currentRadius = (float) animation.getAnimatedValue();
            tintView.invalidateOutline();
        });
        runOnAnimationEnd(grow, () -> tintView.setClipToOutline(false));

        showAnimator = grow;
        grow.start();
    }

    /**
     * Plain fade of the whole overlay from 0 to 1 over 400 ms after showDelay; previews are
     * cleared so only the tint appears.
     */
    private void startAlphaFade() {
        resetPreviews();
        if (alphaAnimator != null) alphaAnimator.cancel();
        tintView.setClipToOutline(false);
        overlayLayout.setAlpha(0f);
        setOverlayVisibility(View.VISIBLE);

        ValueAnimator fade = ValueAnimator.ofFloat(0f, 1f);
        fade.setDuration(400);
        fade.setStartDelay(showDelay);
        fade.addUpdateListener(animation -> overlayLayout.setAlpha((float) animation.getAnimatedValue()));
        alphaAnimator = fade;
        fade.start();
    }

    /**
     * Previews start over the tint at progress 0 and slide apart 50 ms after showDelay, uncovering
     * the tint beneath them.
     */
    private void prepareSlideIn() {
        setSlideProgress(0f);
        setPreviewsVisible(true);
        setOverlayVisibility(View.VISIBLE);
        startSlideIn(showDelay + 50);
    }

    /**
     * Example: holdOverlay(300) keeps this true for 800 ms after the press.
     */
    private boolean isWithinHoldWindow() {
        return SystemClock.uptimeMillis() - lastPressTime < showDelay + 500;
    }

    /**
     * True only while previews hold a snapshot taken within the last second.
     */
    private boolean isRecentlyDetected() {
        return hasSnapshot && SystemClock.uptimeMillis() - lastInteractionTime < 1000;
    }

    /**
     * Edge columns first; if they show no clear majority, falls back to the most common color
     * bucket across the top band.
     */
    private int detectColor(Bitmap ss, boolean detectFlat) {
        int color = detectEdgeColor(ss, detectFlat);
        if (color != Color.TRANSPARENT) return color;
        return detectFullColor(ss, detectFlat);
    }

    /**
     * Sizes the view to the bitmap and sets its x, so with FIT_XY the image is drawn unscaled at
     * that position.
     */
    private static void setPreviewBitmap(ImageView view, Bitmap bitmap, int leftMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        params.leftMargin = leftMargin;
        view.setLayoutParams(params);
        view.setImageBitmap(bitmap);
    }

    /**
     * Places each strip at the x it was cut from, so at progress 0 the previews line up with the
     * real screen.
     */
    private void updatePreviews(StripSample sample) {
        setPreviewBitmap(leftPreview, sample.leftStrip, 0);
        setPreviewBitmap(rightPreview, sample.rightStrip, centerX + sampleInset);
    }

    /**
     * A repeat request for the color already being animated to is ignored; if the strip already
     * shows the color, only the target is updated and no animator is created.
     */
    private void animateColorTo(int color, long duration) {
        ValueAnimator running = colorAnimator;
        if (color == targetColor && running != null && running.isRunning()) return;
        if (running != null) running.cancel();
        targetColor = color;
        if (color == stripColor) return;
        ValueAnimator animator = ValueAnimator.ofArgb(stripColor, color);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> setStripColor((int) animation.getAnimatedValue()));
        colorAnimator = animator;
        animator.start();
    }

    /**
     * Fetches preview strips for a pending show; the callback may also start an early fade-in
     * before showTask fires.
     */
    private void requestSampleAndShow() {
        requestSample(sample -> {
            // Late result: the overlay already showed, or a hide cleared both the request and the
            // session.
            if (overlayLayout.getVisibility() == View.VISIBLE
                    || (!showRequested && !inShowSession)) return;
            // No top system window screenshot, or it failed; previews are left to the next display
            // capture.
            if (sample.leftStrip == null || sample.rightStrip == null) {
                pendingCapture = true;
                scheduleUpdate();
                return;
            }
            updatePreviews(sample);
            lastInteractionTime = SystemClock.uptimeMillis();
            lastWindowKey = getWindowKey();
            hasSnapshot = true;
            Integer stored = currentComponent.isEmpty() ? null
                    : (Integer) colorCache.get(getThemedKey());
            if (stored == null) return;
            // In a session the cached color is applied and shown at once; otherwise, for
            // components whose last stored sample failed the flatness check, the tint fades in
            // early toward showDeadline.
            if (inShowSession) {
                setColorImmediate(stored);
                updateVisibility();
            } else if (isAutoDarkFlagSet()) {
                setColorImmediate(stored);
                startFadeIn();
            }
        });
    }

    /**
     * Duration scales with the distance left: sliding from 0.4 to 1 with 500 ms takes 300 ms.
     * Starting a new slide cancels the previous one and its end action.
     */
    private void animateSlide(float to, long duration, TimeInterpolator interpolator,
                              long delay, Runnable onEnd) {
        if (translateAnimator != null) translateAnimator.cancel();
        setPreviewsVisible(true);
        float scaledDuration = duration * Math.abs(to - slideProgress);
        ValueAnimator animator = ValueAnimator.ofFloat(slideProgress, to);
        animator.setDuration(Math.round(scaledDuration));
        animator.setStartDelay(delay);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(animation -> setSlideProgress((float) animation.getAnimatedValue()));
        runOnAnimationEnd(animator, onEnd);
        translateAnimator = animator;
        animator.start();
    }

    /**
     * Moves the left strip left and the right strip right by progress times their widths, which
     * setPreviewBitmap set to the bitmap widths.
     */
    private void setSlideProgress(float progress) {
        slideProgress = progress;
        leftPreview.setTranslationX(-progress * leftPreview.getLayoutParams().width);
        rightPreview.setTranslationX(progress * rightPreview.getLayoutParams().width);
    }

    /**
     * Once the halves have moved out, the previews are hidden and only the tint remains.
     */
    private void startSlideIn(long delay) {
        animateSlide(1f, 500, new AccelerateDecelerateInterpolator(), delay,
                () -> setPreviewsVisible(false));
    }

    /**
     * Brings the screenshot halves back over the tint, then fades the whole overlay and resets it.
     */
    private void startSlideOut() {
        animateSlide(0f, 800, new PathInterpolator(0.2f, 0.7f, 0.2f, 1f), 0, this::startFadeOut);
    }

    /**
     * The consumer runs on the caller's thread when no SDK 34 top system window is found, else it
     * is posted to the main handler. Failed or unavailable screenshots deliver an empty sample
     * with null strips.
     */
    private void requestSample(Consumer<StripSample> consumer) {
        int windowId = findFullscreenWindowId();
        if (Build.VERSION.SDK_INT >= 34 && windowId >= 0) {
            service.takeScreenshotOfWindow(windowId, screenshotExecutor,
                    new AccessibilityService.TakeScreenshotCallback() {
                        public void onFailure(int error) {
                            mainHandler.post(() -> consumer.accept(new StripSample()));
                        }
                        public void onSuccess(AccessibilityService.ScreenshotResult result) {
                            StripSample sample = sampleFromResult(result);
                            mainHandler.post(() -> consumer.accept(sample));
                        }
                    });
            return;
        }
        consumer.accept(new StripSample());
    }

    /**
     * Returns to the hidden resting state: show animators cancelled, clip and alphas restored,
     * window GONE, previews and pending flags cleared. colorAnimator keeps running so the color
     * still converges.
     */
    private void resetAnimations() {
        if (showAnimator != null) showAnimator.cancel();
        if (translateAnimator != null) translateAnimator.cancel();
        if (alphaAnimator != null) alphaAnimator.cancel();
        if (fadeInAnimator != null) fadeInAnimator.cancel();
        tintView.setClipToOutline(false);
        tintView.setAlpha(1f);
        overlayLayout.setAlpha(1f);
        setOverlayVisibility(View.GONE);
        pendingCapture = false;
        touchPending = false;
        fadeInRunning = false;
        resetPreviews();
    }

    /**
     * Clears hasSnapshot so isRecentlyDetected and refreshOrHide stop relying on old images.
     */
    private void resetPreviews() {
        hasSnapshot = false;
        setPreviewsVisible(false);
        leftPreview.setImageBitmap(null);
        rightPreview.setImageBitmap(null);
    }

    private void setPreviewsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        leftPreview.setVisibility(visibility);
        rightPreview.setVisibility(visibility);
    }

    /**
     * The change time is recorded only when visibility really changes.
     */
    private void setOverlayVisibility(int visible) {
        if (overlayLayout.getVisibility() == visible) return;
        overlayLayout.setVisibility(visible);
        visibilityChangeTime = SystemClock.uptimeMillis();
    }

    /**
     * Example: width 1080, cutout centered at (540, 40) and a 90 px strip give farX 540 and farY
     * 50, so maxRadius is about 542 px, enough to cover the farthest corner.
     */
    private void computeCircleGeometry() {
        int width = windowManager.getCurrentWindowMetrics().getBounds().width();
        Rect cutout = getCutoutRect();
        if (cutout != null) {
            circleCenterX = cutout.centerX();
            circleCenterY = cutout.centerY();
            int diameter = Math.min(cutout.width(), cutout.height());
            minRadius = Math.max(1, diameter / 2);
        } else {
            circleCenterX = width / 2;
            circleCenterY = getStatusBarHeight() / 2;
            minRadius = dpToPx(10);
        }
        float farX = Math.max(circleCenterX, width - circleCenterX);
        float farY = Math.max(circleCenterY, statusBarHeight - circleCenterY);
        maxRadius = (float) Math.hypot(farX, farY);
    }

    /**
     * Oval of currentRadius around the circle center, at least 1 px so the outline never becomes
     * empty.
     */
    private final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override public void getOutline(View view, Outline outline) {
            int radius = Math.max(1, Math.round(currentRadius));
            outline.setOval(circleCenterX - radius, circleCenterY - radius,
                    circleCenterX + radius, circleCenterY + radius);
        }
    };

    /**
     * The only place tintView's color is set; stripColor must stay in step with it for
     * animateColorTo.
     */
    private void setStripColor(int color) {
        stripColor = color;
        tintView.setBackgroundColor(color);
    }

    /**
     * Hide path for a visible overlay: slide the halves back over the tint when possible,
     * otherwise fade out.
     */
    private void refreshOrHide() {
        if (overlayLayout.getVisibility() != View.VISIBLE) return;
        if (showAnimator != null) showAnimator.cancel();
        // A slide that has not finished is reversed directly rather than fetching a new image.
        if (hasSnapshot && slideProgress < 1f) {
            startSlideOut();
            return;
        }
        if (findFullscreenWindowId() >= 0) {
            // A later startShow or hide bumps the token and so voids this callback.
            int token = ++showToken;
            requestSample(sample -> {
                if (token != showToken || inShowSession
                        || overlayLayout.getVisibility() != View.VISIBLE) return;
                if (sample.leftStrip == null || sample.rightStrip == null) {
                    startFadeOut();
                    return;
                }
                updatePreviews(sample);
                hasSnapshot = true;
                // Jumps the fresh halves to the fully apart position so the slide-out animates
                // them back over the tint.
                setSlideProgress(1f);
                startSlideOut();
            });
            return;
        }
        // Without a fresh image, old previews are reused only for the same window and component.
        if (hasSnapshot && lastWindowKey != null && lastWindowKey.equals(getWindowKey())) {
            startSlideOut();
        } else {
            startFadeOut();
        }
    }

    /**
     * Fades from the current alpha, so a fade interrupted midway does not jump back to full.
     */
    private void startFadeOut() {
        if (translateAnimator != null) translateAnimator.cancel();
        if (alphaAnimator != null) alphaAnimator.cancel();
        ValueAnimator animator = ValueAnimator.ofFloat(overlayLayout.getAlpha(), 0f);
        animator.setDuration(400);
        animator.addUpdateListener(animation ->
                overlayLayout.setAlpha((float) animation.getAnimatedValue()));
        runOnAnimationEnd(animator, this::resetAnimations);
        alphaAnimator = animator;
        animator.start();
    }

    /**
     * ValueAnimator.cancel also fires onAnimationEnd, so the flag keeps a cancelled animation from
     * running its end action.
     */
    private static void runOnAnimationEnd(ValueAnimator animator, Runnable endAction) {
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;
            public void onAnimationCancel(Animator animation) { cancelled = true; }
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) endAction.run();
            }
        });
    }

    /**
     * Example: a 100 px wide cutout at density 2.625 gives sampleInset 50 + 32 = 82 px and
     * sampleRange 82 + 118 = 200 px.
     */
    private void setupSampleGeometry(int statusBarHeight) {
        Rect cutout = getCutoutRect();
        centerX = cutout != null
                ? cutout.centerX()
                : windowManager.getCurrentWindowMetrics().getBounds().width() / 2;
        sampleInset = (cutout != null ? cutout.width() / 2 : 0) + dpToPx(12);
        sampleRange = sampleInset + dpToPx(45);
        maxSampleHeight = statusBarHeight;
        measureInsets();
    }

    /**
     * Both values stay 0 if insets cannot be read.
     */
    private void measureInsets() {
        navBarHeight = 0;
        maxCornerRadius = 0;
        try {
            WindowInsets insets = windowManager.getCurrentWindowMetrics().getWindowInsets();
            navBarHeight = insets.getInsets(WindowInsets.Type.navigationBars()).bottom;
            if (Build.VERSION.SDK_INT >= 31) {
                // Only the top-left and bottom-left corners are read; the larger radius trims both
                // ends of the edge columns.
                for (int position : new int[]{RoundedCorner.POSITION_TOP_LEFT, RoundedCorner.POSITION_BOTTOM_LEFT}) {
                    RoundedCorner corner = insets.getRoundedCorner(position);
                    if (corner != null) {
                        maxCornerRadius = Math.max(maxCornerRadius, corner.getRadius());
                    }
                }
            }
        } catch (Exception ignored) {}
    }

    /**
     * Top cutout bounds, or null when there is no cutout or its rect is empty.
     */
    private Rect getCutoutRect() {
        DisplayCutout cutout = windowManager.getCurrentWindowMetrics()
                .getWindowInsets().getDisplayCutout();
        Rect cutoutRect = cutout == null ? null : cutout.getBoundingRectTop();
        return cutoutRect == null || cutoutRect.isEmpty() ? null : cutoutRect;
    }

    /**
     * Copies the hardware buffer into a readable software bitmap and cuts previews at full
     * screenshot height; the buffer is closed in every case.
     */
    private StripSample sampleFromResult(AccessibilityService.ScreenshotResult result) {
        StripSample sample = new StripSample();
        HardwareBuffer buffer = result.getHardwareBuffer();
        try {
            Bitmap hardware = Bitmap.wrapHardwareBuffer(buffer, result.getColorSpace());
            if (hardware == null) return sample;
            Bitmap ss = hardware.copy(Bitmap.Config.ARGB_8888, false);
            hardware.recycle();
            if (ss == null) return sample;
            splitPreviews(ss, sample, ss.getHeight());
            ss.recycle();
        } finally {
            buffer.close();
        }
        return sample;
    }

    /**
     * detect runs the flatness check with rows chosen by flat, check allows detectColor to replace
     * the color when the band is not flat, and split cuts previews only when the band passed. With
     * detect false, valid stays true.
     */
    StripSample sampleFiltered(AccessibilityService.ScreenshotResult result,
                               boolean detect, boolean flat,
                               boolean split, boolean check) {
        StripSample sample = new StripSample();
        HardwareBuffer buffer = result.getHardwareBuffer();
        try {
            Bitmap hardware = Bitmap.wrapHardwareBuffer(buffer, result.getColorSpace());
            if (hardware == null) return sample;
            Bitmap ss = hardware.copy(Bitmap.Config.ARGB_8888, false);
            hardware.recycle();
            if (ss == null) return sample;
            sample.color = sampleStripColor(ss);
            if (detect) sample.valid = isFlatBand(ss, flat);
            if (!sample.valid && check && sample.color != Color.TRANSPARENT) {
                int corrected = detectColor(ss, flat);
                if (corrected != Color.TRANSPARENT) sample.color = corrected;
            }
            if (split && sample.valid) splitPreviews(ss, sample, screenshotHeight);
            ss.recycle();
        } finally {
            buffer.close();
        }
        return sample;
    }

    // Median color of the status bar beside the cutout; transparent if mostly translucent.
    private int sampleStripColor(Bitmap ss) {
        // Example: with inset 82 and range 200, offsets run -200 to 196 in steps of 12 and only
        // -200 to -92 and 88 to 196 are read, on every sixth row from y=1.
        int x = centerX;
        int inset = sampleInset;
        int range = sampleRange;
        int height = Math.min(maxSampleHeight, ss.getHeight());
        // Sized for the whole offset and row grid, an upper bound on count.
        int[] red = new int[((range * 2 / 12) + 1) * ((height / 6) + 1)];
        int[] green = new int[red.length];
        int[] blue = new int[red.length];
        int count = 0;
        int translucent = 0;

        for (int y = 1; y < height; y += 6) {
            for (int offset = -range; offset <= range; offset += 12) {
                if (Math.abs(offset) < inset) continue;
                if (x + offset < 0 || x + offset >= ss.getWidth()) continue;
                int pixel = ss.getPixel(x + offset, y);
                // Translucent pixels still feed the medians; they only veto the result when more
                // than half are translucent, so 9 of 18 passes and 10 of 18 does not.
                if (Color.alpha(pixel) < 250) translucent++;
                red[count] = Color.red(pixel);
                green[count] = Color.green(pixel);
                blue[count] = Color.blue(pixel);
                count++;
            }
        }

        if (count == 0 || translucent * 2 > count) return Color.TRANSPARENT;
        return Color.rgb(median(red, count), median(green, count), median(blue, count));
    }

    /**
     * Flatness test on rows spread down the band, away from the cutout: 50 samples allow at most 2
     * that differ from the per-channel median by more than 12 in any channel.
     */
    private boolean isFlatBand(Bitmap ss, boolean detect) {
        int[] rows = detect
                ? new int[]{1, screenshotHeight / 3}
                : new int[]{1, screenshotHeight / 2, screenshotHeight - 2};
        int width = ss.getWidth();
        int inset = width / 16;
        int[] red = new int[rows.length * (width / 12 + 1)];
        int[] green = new int[red.length];
        int[] blue = new int[red.length];
        int[] sampled = new int[red.length];
        int count = 0;
        for (int y : rows) {
            // Rows past the bitmap's bottom are skipped.
            if (y < 0 || y >= ss.getHeight()) continue;
            for (int x = inset; x < width - inset; x += 12) {
                if (Math.abs(x - centerX) < sampleRange) continue;
                int pixel = ss.getPixel(x, y);
                sampled[count] = pixel;
                red[count] = Color.red(pixel);
                green[count] = Color.green(pixel);
                blue[count] = Color.blue(pixel);
                count++;
            }
        }
        // No samples counts as flat.
        if (count == 0) return true;

        int redCenter = median(red, count);
        int greenCenter = median(green, count);
        int blueCenter = median(blue, count);
        int outliers = 0;
        for (int i = 0; i < count; i++) {
            if (Math.abs(Color.red(sampled[i]) - redCenter) > 12
                    || Math.abs(Color.green(sampled[i]) - greenCenter) > 12
                    || Math.abs(Color.blue(sampled[i]) - blueCenter) > 12) {
                outliers++;
            }
        }
        return outliers <= count * 0.04f;
    }

    /**
     * Sorts the first count entries in place and returns the upper middle: for 4 values, index 2.
     */
    private static int median(int[] values, int count) {
        Arrays.sort(values, 0, count);
        return values[count / 2];
    }

    /**
     * Looks for a color shared by both side edges below the status bar and above the navigation
     * bar, optionally trimmed by the rounded-corner radius.
     */
    private int detectEdgeColor(Bitmap ss, boolean detect) {
        int width = ss.getWidth();
        int height = ss.getHeight();
        int top = statusBarHeight;
        int bottom = height - navBarHeight;
        if (detect) {
            top = Math.max(top, maxCornerRadius);
            bottom = Math.min(bottom, height - maxCornerRadius);
        }
        // Screen too short for the trimmed range.
        if (bottom <= top) return Color.TRANSPARENT;

        int[] sampled = new int[((bottom - top) / 6 + 1) * SAMPLE_COLUMNS.length * 2];
        int count = 0;
        for (int column : SAMPLE_COLUMNS) {
            // Skips a column that would reach the middle on very narrow images.
            if (column >= width / 2) continue;
            for (int y = top; y < bottom; y += 6) {
                int left = ss.getPixel(column, y);
                int right = ss.getPixel(width - 1 - column, y);
                // Only opaque edge pixels are counted, each side on its own.
                if (Color.alpha(left) >= 250) sampled[count++] = left;
                if (Color.alpha(right) >= 250) sampled[count++] = right;
            }
        }
        // Strict mode: returns transparent unless one bucket clearly dominates.
        return dominantColor(sampled, count, true);
    }

    /**
     * Lenient scan over the top band, skipping the cutout area in detect mode, that returns the
     * most common color bucket even without a clear majority.
     */
    private int detectFullColor(Bitmap ss, boolean detect) {
        int width = ss.getWidth();
        int limit = Math.min(detect ? screenshotHeight / 3 : statusBarHeight, ss.getHeight());
        // No row left to read after y=1.
        if (limit <= 1) return Color.TRANSPARENT;

        int[] sampled = new int[((limit - 1) / 6 + 1) * (width / 12 + 1)];
        int count = 0;
        for (int y = 1; y < limit; y += 6) {
            for (int x = 0; x < width; x += 12) {
                if (detect && Math.abs(x - centerX) < sampleRange) continue;
                int pixel = ss.getPixel(x, y);
                if (Color.alpha(pixel) >= 250) sampled[count++] = pixel;
            }
        }
        return dominantColor(sampled, count, false);
    }

    // Median of the most common color bucket; when strict, transparent unless that bucket clearly dominates.
    private static int dominantColor(int[] pixels, int count, boolean detect) {
        if (count == 0) return Color.TRANSPARENT;

        int[] buckets = new int[4096];
        for (int i = 0; i < count; i++) buckets[quantizeColor(pixels[i])]++;
        int bucket = 0;
        // Ties go to the lower bucket index.
        for (int i = 1; i < 4096; i++) if (buckets[i] > buckets[bucket]) bucket = i;
        int second = 0;
        for (int i = 0; i < 4096; i++) if (i != bucket && buckets[i] > second) second = buckets[i];
        // Example: with 100 pixels, a top bucket of 40 and a runner-up of 15 fails the
        // three-to-one test (40 < 45), so strict mode returns transparent.
        if (detect && (buckets[bucket] < count * 0.25f || buckets[bucket] < second * 3)) {
            return Color.TRANSPARENT;
        }

        // Channel medians within the winning bucket give the final color.
        int[] red = new int[buckets[bucket]];
        int[] green = new int[buckets[bucket]];
        int[] blue = new int[buckets[bucket]];
        int match = 0;
        for (int i = 0; i < count; i++) {
            if (quantizeColor(pixels[i]) != bucket) continue;
            red[match] = Color.red(pixels[i]);
            green[match] = Color.green(pixels[i]);
            blue[match] = Color.blue(pixels[i]);
            match++;
        }
        return Color.rgb(median(red, match), median(green, match), median(blue, match));
    }

    // 12-bit bucket index from the top 4 bits of each channel.
    private static int quantizeColor(int color) {
        // Example: 0xFF3A7BC2 gives (3<<8)|(7<<4)|12 = 892.
        return ((Color.red(color) >> 4) << 8) | ((Color.green(color) >> 4) << 4)
                | (Color.blue(color) >> 4);
    }

    /**
     * Example: width 1080, centerX 540 and inset 82 give a left strip of 458 px ending at x 457
     * and a right strip of 458 px starting at x 622. On impossible geometry the strips stay null,
     * which callers treat as no previews.
     */
    private void splitPreviews(Bitmap ss, StripSample sample, int previewHeight) {
        int x = centerX;
        int inset = sampleInset;
        int leftWidth = x - inset;
        int rightX = x + inset;
        int height = Math.min(previewHeight, ss.getHeight());
        if (leftWidth <= 0 || rightX >= ss.getWidth() || height <= 0) return;
        sample.leftStrip = Bitmap.createBitmap(ss, 0, 0, leftWidth, height);
        sample.rightStrip = Bitmap.createBitmap(ss, rightX, 0, ss.getWidth() - rightX, height);
    }

    /**
     * Ignored once the overlay shows; a non-flat sample marks a touch instead, so the next show
     * fades rather than slides.
     */
    void applySample(StripSample sample) {
        if (overlayLayout.getVisibility() == View.VISIBLE) return;
        if (!sample.valid) {
            markTouchInteraction();
            return;
        }
        if (sample.leftStrip == null || sample.rightStrip == null) return;
        updatePreviews(sample);
        lastInteractionTime = SystemClock.uptimeMillis();
        lastWindowKey = getWindowKey();
        hasSnapshot = true;
    }

    /**
     * Also clears pendingCapture so no further preview capture is attempted.
     */
    void markTouchInteraction() {
        pendingCapture = false;
        touchPending = true;
        lastInteractionTime = SystemClock.uptimeMillis();
    }

    /**
     * Zero-size until setPreviewBitmap sizes it; anchored top-left so leftMargin is a screen x.
     */
    private ImageView createPreviewView() {
        ImageView view = new ImageView(service);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setVisibility(View.GONE);
        overlayLayout.addView(view, new FrameLayout.LayoutParams(0, 0, Gravity.TOP | Gravity.START));
        return view;
    }

    /**
     * Status bar inset first, then the platform status_bar_height dimension, then 28 dp.
     */
    private int getStatusBarHeight() {
        try {
            int insetHeight = windowManager.getCurrentWindowMetrics()
                    .getWindowInsets().getInsets(WindowInsets.Type.statusBars()).top;
            if (insetHeight > 0) return insetHeight;
        } catch (Exception ignored) {}
        int resId = service.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return service.getResources().getDimensionPixelSize(resId);
        }
        return dpToPx(28);
    }

    private int dpToPx(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, service.getResources().getDisplayMetrics()));
    }

    /**
     * Example: an 84 px status bar gives a window and statusBarHeight of 84 and screenshotHeight
     * of round(62.16) = 62.
     */
    public void updateStripDimensions() {
        int newHeight = getStatusBarHeight();
        statusBarHeight = Math.max(1, newHeight);
        screenshotHeight = Math.max(1, Math.round(newHeight * 0.74f));
        if (layoutParams.height != statusBarHeight) {
            layoutParams.height = statusBarHeight;
            try {
                windowManager.updateViewLayout(overlayLayout, layoutParams);
            } catch (Exception ignored) {}
        }
        // Reapplies the current color to the tint view.
        setStripColor(stripColor);
        setupSampleGeometry(newHeight);
    }

    /**
     * Choice for a hidden overlay, in order: recent touch mark fades, fresh snapshot slides,
     * recent hold press reveals from the cutout, anything else fades with no delay.
     */
    private void updateVisibility() {
        if (overlayLayout.getVisibility() != View.VISIBLE) {
            if (isRecentTouch()) startAlphaFade();
            else if (isRecentlyDetected()) prepareSlideIn();
            else if (isWithinHoldWindow()) startCircularReveal();
            else {
                showDelay = 0;
                startAlphaFade();
            }
            return;
        }
        // Already visible: cancels any fade-out and restores full alpha so the session keeps the
        // overlay.
        if (alphaAnimator != null) alphaAnimator.cancel();
        overlayLayout.setAlpha(1f);
        if (hasSnapshot && slideProgress < 1f) {
            // Waits for a running fade-in to end before sliding the previews apart.
            startSlideIn(Math.max(0, fadeInEnd - SystemClock.uptimeMillis()));
        }
    }

    private void setColorImmediate(int color) {
        if (colorAnimator != null) colorAnimator.cancel();
        targetColor = color;
        setStripColor(color);
    }

    /**
     * Runs until showDeadline with a 120 ms floor; the previews sit at progress 0 while the tint
     * fades in.
     */
    private void startFadeIn() {
        long duration = Math.max(120, showDeadline - SystemClock.uptimeMillis());
        fadeInRunning = true;
        fadeInEnd = SystemClock.uptimeMillis() + duration;
        setSlideProgress(0f);
        setPreviewsVisible(true);
        tintView.setClipToOutline(false);
        tintView.setAlpha(0f);
        overlayLayout.setAlpha(1f);
        setOverlayVisibility(View.VISIBLE);

        ValueAnimator fadeIn = ValueAnimator.ofFloat(0f, 1f);
        fadeIn.setDuration(duration);
        fadeIn.addUpdateListener(animation -> tintView.setAlpha((float) animation.getAnimatedValue()));
        fadeInAnimator = fadeIn;
        fadeIn.start();
    }

    /**
     * Scans the cache for any key under this theme and package; iteration follows access order, so
     * the most recently used activity of the package wins. Nothing happens while the overlay is
     * hidden and no session is open.
     */
    private void showColorForPackage(String packageName) {
        if (packageName.isEmpty()) return;
        if (overlayLayout.getVisibility() != View.VISIBLE && !inShowSession) return;
        String keyPrefix = getThemePrefix() + packageName + "/";
        Integer stored = null;
        for (Object o : colorCache.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (((String) entry.getKey()).startsWith(keyPrefix)) {
                stored = (Integer) entry.getValue();
            }
        }
        if (stored != null) showStoredColor(stored);
    }

    /**
     * Animates when visible; otherwise applies the color and starts the plain fade with no delay.
     */
    private void showStoredColor(int stored) {
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            animateColorTo(stored, 200);
            return;
        }
        setColorImmediate(stored);
        showDelay = 0;
        startAlphaFade();
    }

    /**
     * Shows the cached color for the exact theme and component when the overlay is visible or a
     * session is open.
     */
    private void refreshStoredColor() {
        if (overlayLayout.getVisibility() != View.VISIBLE && !inShowSession) return;
        Integer color = (Integer) colorCache.get(getThemedKey());
        if (color != null) showStoredColor(color);
    }

    /**
     * Skips the write when the stored value already matches.
     */
    private void storeColor(int stored, Integer existing) {
        if (existing != null && existing == stored) return;
        String key = getThemedKey();
        colorCache.put(key, stored);
        prefs.edit().putInt(key, stored).apply();
    }

    /**
     * Tracks the foreground activity from full-screen events, ignoring system UI and framework
     * classes; a new component triggers a cached-color refresh.
     */
    void onWindowChanged(AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        CharSequence className = event.getClassName();
        if (packageName == null || className == null) return;
        if (!event.isFullScreen()) return;
        String packageValue = packageName.toString();
        String classValue = className.toString();
        if (packageValue.equals("com.android.systemui")
                || classValue.startsWith("android.")
                || classValue.startsWith("com.android.internal.")) return;
        String component = packageValue + "/" + classValue;
        boolean unchanged = component.equals(currentComponent);
        currentComponent = component;
        if (unchanged) return;
        lastEventTime = SystemClock.uptimeMillis();
        refreshStoredColor();
    }

    /**
     * Each event restarts a 400 ms timer, so a burst of events runs detectTask once.
     */
    private void scheduleDetect() {
        mainHandler.removeCallbacks(detectTask);
        mainHandler.postDelayed(detectTask, 400);
    }

    /**
     * On a new window or component: within a session, capture now; otherwise capture after 500 ms
     * only when no color is cached or the window flag is set.
     */
    private final Runnable detectTask = new Runnable() {
        @Override public void run() {
            if (!canCapture()) return;
            String key = getWindowKey();
            if (key == null || key.equals(currentComponent2)) return;
            currentComponent2 = key;
            if (inShowSession) scheduleUpdate();
            else if (!currentComponent.isEmpty()
                    && (!colorCache.containsKey(getThemedKey()) || hasWindowFlag())) {
                mainHandler.removeCallbacks(forcedUpdateTask);
                mainHandler.postDelayed(forcedUpdateTask, 500);
            }
        }
    };
    /**
     * Matches the window root's package against the package part of currentComponent.
     */
    private boolean isCurrentAppWindow(AccessibilityWindowInfo window) {
        if (window == null || currentComponent.isEmpty()) return false;
        AccessibilityNodeInfo root = window.getRoot();
        CharSequence packageName = root == null ? null : root.getPackageName();
        return packageName != null && currentComponent.startsWith(packageName + "/");
    }

    /**
     * Example: a capture that began 200 ms ago defers this call by 150 ms.
     */
    private void scheduleUpdate() {
        if (!canCapture()) return;
        if (capturing) {
            pendingRecapture = true;
            return;
        }
        long delay = captureStartTime + 350 - SystemClock.uptimeMillis();
        if (delay > 0) {
            mainHandler.removeCallbacks(tryUpdateTask);
            mainHandler.postDelayed(tryUpdateTask, delay);
            return;
        }
        startCapture();
    }

    /**
     * Chooses the app-window or display screenshot after checking that the focused window is the
     * current app.
     */
    private void startCapture() {
        AccessibilityWindowInfo window = findFocusedWindow();
        boolean isCurrentApp = isCurrentAppWindow(window);
        // The focused window is not yet the current component: waits 500 ms once, unless previews
        // are pending.
        if (!isCurrentApp && window != null && !currentComponent.isEmpty()
                && !retryScheduled && !pendingCapture) {
            retryScheduled = true;
            mainHandler.removeCallbacks(tryUpdateTask);
            mainHandler.postDelayed(tryUpdateTask, 500);
            return;
        }
        retryScheduled = false;
        lastCapturedComponent = currentComponent;
        previousPendingDetect = pendingDetect;
        pendingDetect = false;
        // Colors from a window not yet matching the component, or within 800 ms of a switch, are
        // not stored.
        sampleEnabled = isCurrentApp
                && SystemClock.uptimeMillis() - lastEventTime >= 800;
        int serial = beginCapture();
        // On SDK 34 and later the app window alone is shot; otherwise the whole display.
        if (Build.VERSION.SDK_INT >= 34 && window != null) {
            service.takeScreenshotOfWindow(window.getId(), screenshotExecutor,
                    new WindowScreenshotCallback(this, serial));
            return;
        }
        captureScreenshot(serial);
    }

    /**
     * Returns the new serial that callbacks must present; the watchdog is re-armed for it.
     */
    private int beginCapture() {
        capturing = true;
        captureStartTime = SystemClock.uptimeMillis();
        int serial = ++captureSerial;
        mainHandler.removeCallbacks(resetTask);
        mainHandler.postDelayed(resetTask, 1500);
        return serial;
    }

    /**
     * Display capture, used directly on older SDKs or as fallback from WindowScreenshotCallback
     * with the same serial.
     */
    void captureScreenshot(int serial) {
        // While the overlay shows, no display screenshot is taken; the cached color is reused
        // instead.
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            refreshStoredColor();
            endCapturing();
            return;
        }
        boolean wasPending = pendingCapture;
        pendingCapture = false;
        // Color correction from wider screen areas is skipped for flagged components and during a
        // session.
        boolean allowSample = !hasWindowFlag() && !inShowSession;
        long startTime = SystemClock.uptimeMillis();
        service.takeScreenshot(Display.DEFAULT_DISPLAY, screenshotExecutor,
                new TimedScreenshotCallback(this, wasPending, allowSample, serial, startTime));
    }

    /**
     * Preview-only display screenshot, run after a window capture that could not supply strips.
     */
    void captureOnce() {
        pendingCapture = false;
        service.takeScreenshot(Display.DEFAULT_DISPLAY, screenshotExecutor, new ApplySampleCallback(this));
    }

    /**
     * Example: a capture started at 1000 is rejected if visibility changed at 900 or later.
     */
    boolean isVisibleSince(long startTime) {
        return overlayLayout.getVisibility() == View.VISIBLE
                || visibilityChangeTime >= startTime - 100;
    }

    /**
     * Applies a capture's color, and stores it when allowed. shouldSample is true for display
     * screenshots and false for window screenshots.
     */
    void handleCaptureResult(int serial, int color, boolean valid, boolean shouldSample) {
        if (serial != captureSerial) return;
        boolean newlyHidden = overlayLayout.getVisibility() != View.VISIBLE;
        // A transparent color or a component switch discards the result; a session still waiting
        // on a hidden overlay queues another capture.
        if (color == Color.TRANSPARENT || !lastCapturedComponent.equals(currentComponent)) {
            if (inShowSession && newlyHidden) pendingRecapture = true;
            endCapturing();
            return;
        }
        lastUpdateTime = SystemClock.uptimeMillis();
        // Stored only when sampleEnabled; display results are not stored during a session; flagged
        // components accept only display results from a detectTask capture.
        boolean storeSample = sampleEnabled
                && (!shouldSample || !inShowSession)
                && (!hasWindowFlag() || (shouldSample && previousPendingDetect));
        Integer existing = storeSample ? (Integer) colorCache.get(getThemedKey()) : null;
        if (newlyHidden) {
            setColorImmediate(color);
            // This is where a session with no cached color finally shows.
            if (inShowSession) updateVisibility();
        } else if (!isSimilarColor(targetColor, color)) {
            // Colors within 6 per channel are left alone; an update is 800 ms when a stored color
            // was found, otherwise 200 ms.
            animateColorTo(color, existing == null ? 200 : 800);
        }
        if (storeSample) {
            storeColor(color, existing);
            // Records whether the stored color came from a band that failed the flatness check.
            setStoredFlag(!valid);
        }
        endCapturing();
    }

    /**
     * Example: 0xFF102030 and 0xFF142634 differ by 4, 6 and 4, so they count as similar.
     */
    private static boolean isSimilarColor(int first, int second) {
        return Color.alpha(first) == Color.alpha(second)
                && Math.abs(Color.red(first) - Color.red(second)) <= 6
                && Math.abs(Color.green(first) - Color.green(second)) <= 6
                && Math.abs(Color.blue(first) - Color.blue(second)) <= 6;
    }

    private boolean hasWindowFlag() {
        return prefs.getBoolean(OpxEMmcwBeAR.ZdcPP + currentComponent, false);
    }

    /**
     * Written once, and only for a capture taken while sampleEnabled was set.
     */
    void persistWindowFlag() {
        if (sampleEnabled && !hasWindowFlag()) {
            prefs.edit().putBoolean("w|" + currentComponent, true).apply();
        }
    }

    /**
     * True when the last stored color came from a band that failed the flatness check.
     */
    boolean isAutoDarkFlagSet() {
        return prefs.getBoolean("u|" + currentComponent, false);
    }

    private void setStoredFlag(boolean flag) {
        if (flag == isAutoDarkFlagSet()) return;
        prefs.edit().putBoolean("u|" + currentComponent, flag).apply();
    }

    /**
     * True only within a second of markTouchInteraction.
     */
    private boolean isRecentTouch() {
        return touchPending && SystemClock.uptimeMillis() - lastInteractionTime < 1000;
    }

    void fadeOutIfVisible() {
        if (overlayLayout.getVisibility() != View.VISIBLE) return;
        if (showAnimator != null) showAnimator.cancel();
        startFadeOut();
    }

    /**
     * Captures run only while the service's showIcons flag is on and the keyguard is not locked.
     */
    private boolean canCapture() {
        return service.showIcons && !service.keyguardManager.isKeyguardLocked();
    }

    /**
     * Runs at most one queued recapture, which scheduleUpdate then spaces 350 ms after the last
     * start.
     */
    void endCapturing() {
        capturing = false;
        mainHandler.removeCallbacks(resetTask);
        if (pendingRecapture) {
            pendingRecapture = false;
            scheduleUpdate();
        }
    }

    /**
     * Window id plus component, such as 12|pkg/Main; null when no large app window is found.
     */
    private String getWindowKey() {
        AccessibilityWindowInfo window = findFocusedWindow();
        return window == null ? null : window.getId() + "|" + currentComponent;
    }

    /**
     * Example: on a 1080 px wide display a system window at y 0 qualifies when at least 972 px
     * wide and under 540 px tall.
     */
    private int findFullscreenWindowId() {
        if (Build.VERSION.SDK_INT < 34) return -1;
        List<AccessibilityWindowInfo> windows = service.getWindows();
        if (windows == null) return -1;
        int minWidth = service.getResources().getDisplayMetrics().widthPixels;
        Rect bounds = new Rect();
        for (AccessibilityWindowInfo window : windows) {
            if (window.getType() != AccessibilityWindowInfo.TYPE_SYSTEM) continue;
            window.getBoundsInScreen(bounds);
            if (bounds.top == 0 && bounds.width() >= minWidth * 0.9f
                    && bounds.height() < minWidth / 2) return window.getId();
        }
        return -1;
    }

    /**
     * Only application windows at least half the display height count; the focused or active one
     * wins, else the first such window.
     */
    private AccessibilityWindowInfo findFocusedWindow() {
        List<AccessibilityWindowInfo> windows = service.getWindows();
        if (windows == null) return null;
        int midpoint = service.getResources().getDisplayMetrics().heightPixels / 2;
        Rect bounds = new Rect();
        AccessibilityWindowInfo fallback = null;
        for (AccessibilityWindowInfo window : windows) {
            if (window.getType() != AccessibilityWindowInfo.TYPE_APPLICATION) continue;
            window.getBoundsInScreen(bounds);
            if (bounds.height() < midpoint) continue;
            if (window.isFocused() || window.isActive()) return window;
            if (fallback == null) fallback = window;
        }
        return fallback;
    }

    /**
     * Example: in night mode pkg/Main becomes n|pkg/Main.
     */
    private String getThemedKey() {
        return getThemePrefix() + currentComponent;
    }

    private String getThemePrefix() {
        return (service.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ? "n|" : "d|";
    }

    /**
     * Result of one screenshot pass. valid defaults to true, so passes without the flatness check
     * count as flat; the strips stay null unless the image was split.
     */
    public static final class StripSample {
        public int color = Color.TRANSPARENT;
        public Bitmap leftStrip;
        public Bitmap rightStrip;
        public boolean valid = true;
    }

}
