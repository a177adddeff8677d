/*
 * Runs as an accessibility service that owns four overlay windows: the spot with its two slots,
 * and three popup windows that each hold a big card and a music card. MyApp's callbacks hand over
 * the queue, and every path ends in showNextNotification. That method binds the slots, restarts
 * the head's time on screen, places and shows the spot, tints the status strip, and collapses or
 * refreshes an open popup. popupState names the one open popup: expand always collapses the
 * previous one first, then starts its auto-close on the main-thread handler that holds every
 * timer. onServiceConnected must run before any callback, since it creates the windows and
 * registers the callback last; onUnbind undoes this in reverse.
 */
package com.talvovex.dynamicspot;

import android.accessibilityservice.AccessibilityService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.audiofx.Visualizer;
import android.media.session.MediaController;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talvovex.dynamicspot.customclass.CustomBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import strings.Strings;
import unnamed.StatusStripTinter;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

/**
 * The overlay: draws the queued entries as a spot near the top of the screen, in
 * TYPE_ACCESSIBILITY_OVERLAY windows, and expands a spot into its popup. Entries arrive through
 * MyApp's callback; dismissals go back to NotificationObserverSpot as broadcasts.
 */
public class OverlayServiceSpot extends AccessibilityService implements MyApp.SpotCallback {

    public enum Direction { up, down, left, right }

    /** Which popup is open over the spot. */
    static final int NONE = 0, PRIMARY = 1, SECONDARY = 2, FIRST_LAYOUT = 3, MEDIA = 4, PANEL = 5;

    public SharedPreferences prefs;
    public Context context;
    public LayoutInflater inflater;
    public WindowManager windowManager;
    public InputMethodManager inputMethodManager;
    public AudioManager audioManager;
    public MediaController mediaController;
    public Visualizer visualizer;
    /**
     * Every timer and redraw runs on the main looper, so cancelPendingCallbacks and onUnbind can
     * remove all of them from this one handler.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    public PopupListManager popupList;

    /** The spot window and its two slots. */
    public View frameContainer;
    public View popupFrame;
    public View popupFrame2;
    /**
     * Popup windows: primary (first slot), secondary (second slot) and first-layout. Each holds a
     * popup_big card and a popup_music card; the big card's tag is the shown entry either way.
     */
    public RelativeLayout popupLayout2, altLayout, infoLayout;
    public WindowManager.LayoutParams popupParams, altParams, popupLayoutParams;
    public CardView popupCard2, altCard, infoCard;

    public boolean animating;
    public boolean animatingOut;
    public boolean isReplying;
    public boolean populatingListItem;
    public int focusedId;
    /**
     * The touched spot slot or popup window. tapTask calls performHapticFeedback on it, so it must
     * be set before that task can run.
     */
    public View focusedView;
    public float dimAlpha;
    public long lastChangeTime;
    public int screenWidth;
    /**
     * At most one popup is open at a time; NONE means only the spot shows.
     */
    int popupState = NONE;
    /**
     * The list object a callback passes is kept, not copied, so the remove in clearNotification
     * acts on that same object.
     */
    ArrayList<SpotManager.NotificationEntry> entries = new ArrayList<>();

    /** The strip behind the status bar, tinted like the foreground app (prefInteractiveStatusbar). */
    StatusStripTinter tinter;
    public KeyguardManager keyguardManager;
    public boolean showIcons;
    /** The foreground app's package, from window events. */
    public String currentTitle = "", currentPackage = "";
    /** A settings screen's test frame (notifySpotChanged(1) or (-1)): the spot shows with an empty queue too. */
    boolean testFrame;
    public final Runnable hideTestFrame = () -> {
        // Posted by onSpotChanged; if the queue is still empty, the redraw hides the window again.
        testFrame = false;
        showNextNotification();
    };
    /** The head entry whose time on screen runs (key and post time), and whether it is over. */
    String timedHead;
    boolean spotTimedOut;
    /** After seekSpotTimeoutCount seconds the small spot hides; an open popup keeps it until it closes. */
    public final Runnable hideSpot = new Runnable() {
        @Override
        public void run() {
            if (popupState != NONE) {
                // The task re-posts itself with the full timeout, not the time left. With the
                // default of 10 s, it checks again every 10 s until the popup closes.
                handler.postDelayed(this, prefs.getInt("seekSpotTimeoutCount", 10) * 1000L);
                return;
            }
            // Marks the current head as done, so the redraw hides the window. The flag resets only
            // when another head arrives.
            spotTimedOut = true;
            showNextNotification();
        }
    };
    /**
     * The four keys whose change moves or resizes the spot; settingsListener watches for them.
     */
    static final List<String> SPOT_GEOMETRY = Arrays.asList("seekGlowX", "seekGlowY", "seekGlowSizeX", "seekGlowSizeY");
    /** Height of a spot slot before seekGlowSizeY, from the layout. */
    int slotHeight;
    /**
     * Follows SettingsSpotSize's sliders, which notify nobody: while one of the app's screens is in
     * front, each change shows the spot (a test frame if the queue is empty) where it now stands.
     * A changed icon or colour redraws the spot.
     * Held in a field, as the preferences keep their listeners only weakly.
     */
    final SharedPreferences.OnSharedPreferenceChangeListener settingsListener = (p, key) -> {
        if (SPOT_GEOMETRY.contains(key)) {
            // While one of the app's screens is in front, 1 starts a test frame, so the new place
            // shows even with an empty queue; otherwise 0 only redraws.
            onSpotChanged(MyApp.isForeground() ? 1 : 0);
        } else if (key != null && (key.startsWith("prefIcon") || key.startsWith("prefPopupDefaultColor") || key.equals("prefPopupAutoColorize"))) {
            // On newer Android versions, clearing the preferences reports a null key, hence the
            // null test in the condition above.
            showNextNotification();
        }
    };

    /**
     * Each auto-close task closes a single state through close, so a task that fires after another
     * popup has opened does nothing. collapseRunnable closes PRIMARY, dismissRunnable2 SECONDARY,
     * dismissTask FIRST_LAYOUT, updateRunnable MEDIA and dismissRunnable PANEL. rescheduleTimeout
     * picks the task that matches popupState.
     */
    public final Runnable collapseRunnable = this::showBigPopup;
    public final Runnable dismissRunnable2 = this::showPopup;
    public final Runnable dismissTask = this::showPopupAnimated2;
    public final Runnable updateRunnable = this::hideLivePopup;
    public final Runnable dismissRunnable = this::hidePopup;
    /** The hold action, 300 ms after a still touch; the release that follows does nothing more. */
    public final Runnable tapTask = () -> {
        // Set before the action runs; any other value of prefPopupInterLong gives only the haptic
        // feedback.
        isReplying = true;
        focusedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // "0" opens the touched entry, "1" expands it, "2" starts the head's app, "3" opens the
        // head's notification and "4" shows the head in the first-layout popup.
        String interaction = prefs.getString("prefPopupInterLong", "0");
        if (interaction.equals("0")) {
            dispatchSpotAction();
        } else if (interaction.equals("1")) {
            handleAction();
        } else if (interaction.equals("2")) {
            refreshCurrentApp();
        } else if (interaction.equals("3")) {
            openNotification();
        } else if (interaction.equals("4")) {
            showPopup3();
        }
    };

    public static Handler getHandler(OverlayServiceSpot s) {
        // Gives helper classes the package-private handler, so their posts are also removed by
        // onUnbind.
        return s.handler;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // Everything the callbacks use is set up here, before MyApp.setCallback at the end.
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        inflater = LayoutInflater.from(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Read once when the service connects; the swipe limits measure against this width.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        showIcons = prefs.getBoolean("prefInteractiveStatusbar", false);
        // Added first, so the strip lies under the spot windows.
        tinter = new StatusStripTinter(this);
        tinter.setupOverlay();

        frameContainer = inflater.inflate(R.layout.overlay_spot, null);
        popupFrame = frameContainer.findViewById(R.id.first);
        popupFrame2 = frameContainer.findViewById(R.id.second);
        popupFrame.setOnTouchListener(new OverlayServiceSpot$SwipeTouchListener(this, popupFrame));
        popupFrame2.setOnTouchListener(new OverlayServiceSpot$SwipeTouchListener(this, popupFrame2));
        frameContainer.setVisibility(View.GONE);
        // Read before placeSpot ever resizes the slots, so seekGlowSizeY always adds to the
        // layout's own height, never to an already adjusted one.
        slotHeight = popupFrame.getLayoutParams().height;
        WindowManager.LayoutParams spotParams = windowParams(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the spot window drops outside-touch watching; the popup windows keep the flag from
        // windowParams.
        spotParams.flags &= ~WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        // The spot starts hidden; showNextNotification makes it visible when there is something to
        // show.
        windowManager.addView(frameContainer, spotParams);

        // The three popup windows are added once, hidden, and afterwards only shown and hidden.
        // Each gets its own params object, which collapse and clearNotFocusable change in place.
        popupLayout2 = addPopupWindow(R.layout.popup_big, popupParams = windowParams(ViewGroup.LayoutParams.MATCH_PARENT));
        altLayout = addPopupWindow(R.layout.popup_big, altParams = windowParams(ViewGroup.LayoutParams.MATCH_PARENT));
        infoLayout = addPopupWindow(R.layout.popup_big, popupLayoutParams = windowParams(ViewGroup.LayoutParams.MATCH_PARENT));
        popupCard2 = popupLayout2.findViewById(R.id.cardbig);
        altCard = altLayout.findViewById(R.id.cardbig);
        infoCard = infoLayout.findViewById(R.id.cardbig);

        popupList = new PopupListManager(this);
        // Registered after every window exists, since each callback draws into the windows.
        MyApp.setCallback(this);
        // settingsListener is held in a field, so the registration lasts as long as the service.
        prefs.registerOnSharedPreferenceChangeListener(settingsListener);

    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Callbacks stop first, so none can draw into windows that are about to be removed.
        MyApp.clearCallback();
        prefs.unregisterOnSharedPreferenceChangeListener(settingsListener);
        // A null token removes every pending runnable and message, including the hide and
        // auto-close tasks.
        handler.removeCallbacksAndMessages(null);
        for (View window : new View[]{frameContainer, popupLayout2, altLayout, infoLayout}) {
            if (window != null) {
                windowManager.removeView(window);
            }
        }
        // A null frameContainer makes any later showNextNotification return at once.
        frameContainer = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // No event is handled before onServiceConnected has made the tinter, or after onDestroy
        // has dropped it.
        if (tinter == null) {
            return;
        }
        // Re-read on every event, so a change to prefInteractiveStatusbar takes effect without
        // restarting the service.
        showIcons = prefs.getBoolean("prefInteractiveStatusbar", false);
        if (keyguardManager.isKeyguardLocked()) {
            tinter.hideNow();
        }
        tinter.onAccessibilityEvent(event);
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
            // Both fields get the package name of the window that came to the front.
            currentPackage = currentTitle = event.getPackageName().toString();
            tinter.onServicePackageChanged();
        }
    }

    /** A rotation or display change gives the status bar another height. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (tinter != null) {
            tinter.updateStripDimensions();
        }
    }

    @Override
    public void onDestroy() {
        if (tinter != null) {
            tinter.destroy();
            tinter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onInterrupt() {
    }

    public WindowManager.LayoutParams windowParams(int width) {
        // FLAG_NOT_FOCUSABLE keeps keys and the keyboard with the app beneath.
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach that app.
        // FLAG_LAYOUT_IN_SCREEN lets the window sit in the status bar area.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // This is 4 dp below the top, which at density 2.75 is 11 px; placeSpot adds seekGlowY to
        // the same base.
        params.y = dpToPx(4);
        return params;
    }

    public RelativeLayout addPopupWindow(int layout, WindowManager.LayoutParams params) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(layout, null);
        // Inflating with root as parent but attachToRoot false gives the music card RelativeLayout
        // parameters. It is then added by hand, so each window holds both cards and expand shows
        // one of them.
        View music = inflater.inflate(R.layout.popup_music, root, false);
        music.setPadding(0, 0, 0, 0);
        root.addView(music);
        // The whole popup window takes the swipe listener, so a popup is swiped like a spot slot.
        root.setOnTouchListener(new OverlayServiceSpot$SwipeTouchListener(this, root));
        root.setVisibility(View.GONE);
        windowManager.addView(root, params);
        return root;
    }

    // ---- MyApp.SpotCallback: each redraws the spot from the queue ----

    /** States 1 and -1 are the settings screens' test frame: shown for the spot's timeout, then the queue alone. */
    @Override
    public void onSpotChanged(int state) {
        if (state == 1 || state == -1) {
            testFrame = true;
            // Removing before posting restarts the period on every change. With a 10 s timeout,
            // changes at 0 s and 7 s keep the frame up until 17 s.
            handler.removeCallbacks(hideTestFrame);
            handler.postDelayed(hideTestFrame, prefs.getInt("seekSpotTimeoutCount", 10) * 1000L);
        }
        showNextNotification();
    }

    @Override
    public void onRefresh() {
        showNextNotification();
    }

    @Override
    public void onListUpdated(ArrayList<SpotManager.NotificationEntry> list) {
        entries = list;
        showNextNotification();
    }

    @Override
    public void onNotificationPosted(ArrayList<SpotManager.NotificationEntry> list, StatusBarNotification sbn) {
        entries = list;
        // The observer's once-a-second refresh: the entry of sbn's key shows the timer read anew.
        for (SpotManager.NotificationEntry e : list) {
            // Only the entry whose key matches sbn is refreshed; a null sbn leaves every timer
            // text as it was. The cast needs every queued entry to be an AppUtils.AppInfo.
            if (sbn != null && sbn.getKey().equals(e.key)) {
                ((AppUtils.AppInfo) e).timerText = AppUtils.extractTimerValue(sbn, this, prefs).trim();
            }
        }
        showNextNotification();
        // After the spot is redrawn, the popup list's items and their texts are refreshed from the
        // new queue.
        popupList.refreshItems();
        popupList.refreshItemTexts();
    }

    /** A new head of an app chosen under prefExpandApps opens its popup when prefPopupAutomaticExpand is on. */
    @Override
    public void onSpotsReady(ArrayList<SpotManager.NotificationEntry> list) {
        entries = list;
        // Stamps the time of the change; expand stamps it too.
        lastChangeTime = System.currentTimeMillis();
        // Saved before the redraw, which updates timedHead, so the test below tells whether the
        // head changed.
        String before = timedHead;
        showNextNotification();
        if (timedHead != null && !timedHead.equals(before) && prefs.getBoolean("prefPopupAutomaticExpand", false)
                && isChosen("prefExpandApps", entry(0).packageName)) {
            // timedHead is non-null only when entry(0) exists, so the package lookup in the
            // condition never meets a null entry. Index 0 opens the primary popup.
            showPopup(0);
        }
    }

    /** The app is in the list that SettingsNotificationApps stores under the key ('|' between packages). */
    public boolean isChosen(String listKey, String pkg) {
        // The stored value is split on '|' and matched exactly: "a.b|c.d" chooses a.b and c.d but
        // not a.b.c. An empty preference gives one empty string, which no package matches.
        return Arrays.asList(prefs.getString(listKey, "").split("\\|")).contains(pkg);
    }

    // ---- The spot ----

    public AppInfo entry(int index) {
        // Past the end of the queue the result is null, and bindSlot hides a slot given null.
        return index < entries.size() ? entries.get(index) : null;
    }

    public ArrayList<AppInfo> getItemList() {
        // A copy, so callers can't change the queue through the returned list.
        return new ArrayList<AppInfo>(entries);
    }

    public boolean isInList(AppInfo item) {
        // AppInfo and its subclasses shown here don't override equals, so this tests identity: a
        // rebuilt entry with the same key is not found. queued finds an entry by key instead.
        return entries.contains(item);
    }

    /** Draws the queue's head (and, with prefPopupDouble, the next entry) into the spot slots. */
    public void showNextNotification() {
        // Nothing is drawn before onServiceConnected or after onUnbind.
        if (frameContainer == null) {
            return;
        }
        // Cleared first, so a session is kept only when a slot bound below holds a media entry.
        // When both slots hold media, the second slot's session wins.
        mediaController = null;
        bindSlot(popupFrame, entry(0));
        // Without prefPopupDouble the second slot gets null and is hidden.
        bindSlot(popupFrame2, prefs.getBoolean("prefPopupDouble", false) ? entry(1) : null);
        if (testFrame && entries.isEmpty()) {
            // The bare frame: the first slot with nothing in it.
            popupFrame.setVisibility(View.VISIBLE);
            ((ImageView) popupFrame.findViewById(R.id.spoticon)).setImageDrawable(null);
            ((TextView) popupFrame.findViewById(R.id.spottext)).setText("");
            // With a null entry, colorOf returns the default colour.
            paint(popupFrame, colorOf(null), popupFrame.findViewById(R.id.spottext), null);
        }
        AppUtils.AppInfo head = (AppUtils.AppInfo) entry(0);
        // The head is told apart by key and post time. The same key reposted at 2000 after 1000
        // counts as a new head and gets a fresh timeout.
        String headId = head == null ? null : head.key + "|" + head.postTime;
        if (!Objects.equals(headId, timedHead)) {
            // A new head shows, and its time on screen starts; with prefPopupLive the apps chosen
            // under prefLiveApps stay.
            timedHead = headId;
            // A new head shows even if the previous head had timed out.
            spotTimedOut = false;
            handler.removeCallbacks(hideSpot);
            // Apps chosen under prefLiveApps, while prefPopupLive is on, get no timeout and stay
            // until the head changes. An empty queue posts no timeout at all.
            if (head != null && !(prefs.getBoolean("prefPopupLive", false) && isChosen("prefLiveApps", head.packageName))) {
                handler.postDelayed(hideSpot, prefs.getInt("seekSpotTimeoutCount", 10) * 1000L);
            }
        }
        placeSpot();
        // The window hides when the queue is empty or has timed out, unless a test frame is up; a
        // test frame always shows.
        frameContainer.setVisibility((entries.isEmpty() || spotTimedOut) && !testFrame ? View.GONE : View.VISIBLE);
        // The status strip hides whenever no spot shows, and also on the lock screen.
        if (tinter != null && (entries.isEmpty() || spotTimedOut || keyguardManager.isKeyguardLocked())) {
            tinter.hideOverlay(false);
        } else if (tinter != null) {
            tinter.showImmediately();
            tinter.refreshFromService();
        }
        // The open popup's entry is read from its big card's tag, which expand sets for media
        // entries too.
        AppInfo shown = popupState == NONE ? null : (AppInfo) cardOf(popupState).getTag();
        AppInfo queued = shown == null ? null : queued(shown.key);
        // If the open popup's entry has left the queue, the popup closes. If it is still queued
        // under its key, the music card is redrawn from the new instance.
        if (shown != null && queued == null) {
            collapse();
        } else if (queued != null) {
            updateMediaCard(queued);
        }
    }

    /**
     * Places the spot as SettingsSpotSize stores it, in pixels: seekGlowX and seekGlowY move it from
     * the top centre; seekGlowSizeX and seekGlowSizeY add to (or, below 0, take from) the width and
     * height of each shown slot.
     */
    public void placeSpot() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) frameContainer.getLayoutParams();
        // With CENTER_HORIZONTAL gravity, x is an offset from the centre of the screen.
        params.x = prefs.getInt("seekGlowX", 0);
        params.y = dpToPx(4) + prefs.getInt("seekGlowY", 0);
        for (View slot : new View[]{popupFrame, popupFrame2}) {
            ViewGroup.LayoutParams size = slot.getLayoutParams();
            // The width goes back to WRAP_CONTENT each time, so seekGlowSizeX adds to the natural
            // width instead of growing with every call.
            size.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int extraWidth = prefs.getInt("seekGlowSizeX", 0);
            if (extraWidth != 0) {
                // Measured without bounds to learn the natural width. Example: a natural 300 px
                // with seekGlowSizeX -40 gives 260, while -400 would give 1, the floor.
                slot.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                size.width = Math.max(1, slot.getMeasuredWidth() + extraWidth);
            }
            // Example: a 90 px slot with seekGlowSizeY 20 gives 110. The floor of 1 keeps a large
            // negative value from reaching 0 or below.
            size.height = Math.max(1, slotHeight + prefs.getInt("seekGlowSizeY", 0));
            slot.setLayoutParams(size);
        }
        // The new position and sizes take effect only through updateViewLayout on the window.
        windowManager.updateViewLayout(frameContainer, params);
    }

    public AppInfo queued(String key) {
        for (AppInfo item : entries) {
            // Returns the first entry with this key, compared with equals.
            if (item.key.equals(key)) {
                return item;
            }
        }
        return null;
    }

    public void bindSlot(View slot, AppInfo item) {
        // The tag is set even to null, so a hidden slot gives focusedItem no stale entry.
        slot.setTag(item);
        slot.setVisibility(item == null ? View.GONE : View.VISIBLE);
        if (item == null) {
            return;
        }
        AppUtils.AppInfo info = (AppUtils.AppInfo) item;
        ((ImageView) slot.findViewById(R.id.spoticon)).setImageDrawable(iconOf(info));
        // A media entry shows its session's title and any other entry its timer text; when that
        // text is empty, the notification title shows.
        String text = hasImage(item) ? PopupListManager.getTitle(item) : info.timerText;
        ((TextView) slot.findViewById(R.id.spottext)).setText(TextUtils.isEmpty(text) ? info.title : text);
        paint(slot, colorOf(info), slot.findViewById(R.id.spottext), null);
        if (hasImage(item)) {
            mediaController = item.mediaController;
        }
    }

    /**
     * The icon that the appearance screens choose: the contact picture (the large icon; default),
     * the app's icon (prefIconApp) or the notification's small icon (prefIconNotif). An entry
     * without that one shows the next it has.
     */
    public Drawable iconOf(AppUtils.AppInfo info) {
        // The resource is the app's icon, in that app's package.
        Drawable app = info.iconRes == 0 ? null : getPackageManager().getDrawable(info.packageName, info.iconRes, null);
        // Each order lists the three pictures by preference, and the first non-null one wins. By
        // default, an entry without a large icon falls back to its small icon. getDrawable returns
        // null for a resource it can't find.
        Drawable[] order = prefs.getBoolean("prefIconApp", false) ? new Drawable[]{app, info.largeIcon, info.smallIcon}
                : prefs.getBoolean("prefIconNotif", false) ? new Drawable[]{info.smallIcon, app, info.largeIcon}
                : new Drawable[]{info.largeIcon, info.smallIcon, app};
        for (Drawable icon : order) {
            if (icon != null) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The colour of the entry's spot and popup, as SettingsNotificationApps shows it: the colour
     * chosen for its app (prefPopupDefaultColor_<pkg>), else by prefPopupAutoColorize "1" the
     * picture's, "2" the notification's, "3" the app's colour, else prefPopupDefaultColor.
     */
    public int colorOf(AppUtils.AppInfo info) {
        // The global default is the fallback for every branch below. Mode "1" without a large
        // icon, or mode "2" without a notification colour, gives this default, not another mode's
        // colour.
        int color = prefs.getInt("prefPopupDefaultColor", getColor(R.color.md_black));
        if (info == null) {
            return color;
        }
        String mode = prefs.getString("prefPopupAutoColorize", "0");
        Notification n = info.notification == null ? null : info.notification.getNotification();
        // Whether a per-app colour is stored decides, not the mode: an app with its own colour
        // keeps it whatever the mode is.
        if (prefs.contains("prefPopupDefaultColor_" + info.packageName)) {
            color = prefs.getInt("prefPopupDefaultColor_" + info.packageName, color);
        } else if (mode.equals("1") && info.largeIcon != null) {
            color = AppUtils.averageColor(info.largeIcon);
        } else if (mode.equals("2") && n != null && n.color != Notification.COLOR_DEFAULT) {
            // The notification colour may carry no alpha, so ORing in 0xFF000000 makes it opaque:
            // 0x00FF0000 becomes 0xFFFF0000.
            color = n.color | 0xFF000000;
        } else if (mode.equals("3")) {
            color = AppUtils.getAppColor(this, info.packageName);
        }
        return color;
    }

    /** Paints a spot slot or a popup card in the colour; on a light one its text turns black. */
    public void paint(View view, int color, TextView title, TextView text) {
        if (view instanceof CardView) {
            ((CardView) view).setCardBackgroundColor(color);
        } else {
            view.setBackgroundTintList(ColorStateList.valueOf(color));
        }
        // Above half luminance the text turns black: white (1.0) gets black text, while pure red
        // (about 0.21) keeps the overlay's text colours.
        boolean light = Color.luminance(color) > 0.5F;
        title.setTextColor(light ? Color.BLACK : getColor(R.color.overlay_text));
        if (text != null) {
            text.setTextColor(light ? Color.BLACK : getColor(R.color.overlay_text_dim));
        }
    }

    public boolean hasImage(AppInfo item) {
        // An entry counts as media exactly when it carries a session.
        return item != null && item.mediaController != null;
    }

    public int dpToPx(float dp) {
        // Example: 14 dp at density 2.75 is 38.5, rounded to 39 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    // ---- Popups ----

    /** The media (live) and panel states have no window of their own: they use the primary one. */
    public RelativeLayout windowOf(int state) {
        // windowOf, paramsOf and cardOf must map states the same way, because collapse pairs a
        // window with its params.
        return state == SECONDARY ? altLayout : state == FIRST_LAYOUT ? infoLayout : popupLayout2;
    }

    public WindowManager.LayoutParams paramsOf(int state) {
        return state == SECONDARY ? altParams : state == FIRST_LAYOUT ? popupLayoutParams : popupParams;
    }

    public CardView cardOf(int state) {
        return state == SECONDARY ? altCard : state == FIRST_LAYOUT ? infoCard : popupCard2;
    }

    /** Opens the popup of the given kind for an entry; a media entry shows the music card. */
    public void expand(int state, AppInfo item) {
        if (item == null) {
            return;
        }
        // Collapsing first stops the earlier popup's timers and visualizer and resets popupState,
        // so only one popup is ever open.
        collapse();
        RelativeLayout window = windowOf(state);
        CardView card = cardOf(state);
        CardView music = window.findViewById(R.id.cardmusic);
        boolean media = hasImage(item);
        // For media the big card is hidden but still tagged below, since showNextNotification,
        // updateMediaCard and focusedItem read the open entry from it.
        card.setVisibility(media ? View.GONE : View.VISIBLE);
        ((View) music.getParent()).setVisibility(media ? View.VISIBLE : View.GONE);
        if (media) {
            card.setTag(item);
            showCard(music, item, true);
            if (isVisualizerOn()) {
                startVisualizer(music.findViewById(R.id.musicbars));
            }
        } else {
            populateBigCard(item, card, window);
        }
        // A swipe or fade may have left the reused window moved or faded; these lines reset it.
        window.setTranslationX(0.0F);
        window.setTranslationY(0.0F);
        window.setAlpha(1.0F);
        window.setVisibility(View.VISIBLE);
        popupState = state;
        lastChangeTime = System.currentTimeMillis();
        // Runs after popupState is set, so it posts this popup's own close task.
        rescheduleTimeout();
        // The list mode is 2 for the secondary popup and 1 otherwise; the second argument marks
        // the first-layout popup.
        popupList.openList(state == SECONDARY ? 2 : 1, state == FIRST_LAYOUT);
        popupList.revealFirstItem(state == SECONDARY ? 2 : 1, state == FIRST_LAYOUT);
    }

    /** Closes the open popup back to the spot; the window takes no keyboard focus again. */
    public void collapse() {
        // Timers are cancelled even when nothing is open, which also drops a pending hold action.
        cancelPendingCallbacks();
        stopVisualizer();
        if (popupState == NONE) {
            return;
        }
        RelativeLayout window = windowOf(popupState);
        WindowManager.LayoutParams params = paramsOf(popupState);
        // The state is cleared while the closing popup's window and params are held in locals.
        popupState = NONE;
        window.animate().cancel();
        window.setVisibility(View.GONE);
        // Only a popup made focusable by clearNotFocusable for a reply takes this path. The
        // keyboard is hidden and the window is made non-focusable again, so the next popup doesn't
        // take input.
        if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
            inputMethodManager.hideSoftInputFromWindow(window.getWindowToken(), 0);
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager.updateViewLayout(window, params);
        }
    }

    public void close(int state) {
        // A close for a state that isn't open does nothing.
        if (popupState == state) {
            collapse();
        }
    }

    public boolean isPrimaryVisible() {
        return popupState == PRIMARY;
    }

    public boolean isSecondaryVisible() {
        return popupState == SECONDARY;
    }

    public boolean isFirstLayoutVisible() {
        return popupState == FIRST_LAYOUT;
    }

    public boolean isMediaVisible() {
        return popupState == MEDIA;
    }

    public boolean isPanelVisible() {
        return popupState == PANEL;
    }

    public void showBigPopup() {
        close(PRIMARY);
    }

    public void showPopup() {
        close(SECONDARY);
    }

    public void showPopupAnimated2() {
        close(FIRST_LAYOUT);
    }

    public void hideLivePopup() {
        close(MEDIA);
    }

    public void hidePopup() {
        close(PANEL);
    }

    /** Expands the entry at this queue index: the head in the primary popup, the next one in the secondary. */
    public void showPopup(int index) {
        // Index 1 opens the secondary popup. Any other index opens entry(index) in the primary
        // popup, which opens nothing past the queue's end.
        expand(index == 1 ? SECONDARY : PRIMARY, entry(index));
    }

    /** After the stacked list hides, opens that popup again for the new head. */
    public void switchPopup(int mode, boolean secondary) {
        // The flag picks the first-layout popup, and mode 2 picks the second entry. Example: mode
        // 2 without the flag gives SECONDARY with entry 1, and mode 1 with the flag gives
        // FIRST_LAYOUT with entry 0.
        expand(secondary ? FIRST_LAYOUT : mode == 2 ? SECONDARY : PRIMARY, entry(mode == 2 ? 1 : 0));
    }

    public void handleAction() {
        // The second spot slot opens the secondary popup; any other touched view opens the primary
        // popup with that view's entry.
        expand(focusedView == popupFrame2 ? SECONDARY : PRIMARY, (AppInfo) focusedView.getTag());
    }

    public void showPopup3() {
        expand(FIRST_LAYOUT, entry(0));
    }

    /** The touched entry: the spot slot's, else the open popup's. */
    public AppInfo focusedItem() {
        // A tag holding an entry wins over the open popup; a null tag or one holding something
        // else falls through to the popup.
        if (focusedView != null && focusedView.getTag() instanceof AppInfo) {
            return (AppInfo) focusedView.getTag();
        }
        return popupState == NONE ? null : (AppInfo) cardOf(popupState).getTag();
    }

    /** Opens the touched entry's notification and closes the popup. */
    public void dispatchSpotAction() {
        // The entry is taken before collapse, and the popup closes before the app comes up.
        AppInfo item = focusedItem();
        collapse();
        open(item);
    }

    public void openNotification() {
        open(entry(0));
    }

    /** Starts the app of the head entry. */
    public void refreshCurrentApp() {
        AppInfo item = entry(0);
        // Needs a launch intent; an app without one, or an empty queue, starts nothing.
        Intent intent = item == null ? null : getPackageManager().getLaunchIntentForPackage(item.packageName);
        if (intent != null) {
            // NEW_TASK is required to start an activity from a service context.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** Launches the entry's content intent; the observer then drops it as seen. */
    public void open(AppInfo item) {
        if (item == null) {
            return;
        }
        // An entry without a content intent is still reported as seen below.
        if (item.contentIntent != null) {
            launchIntent(item.contentIntent);
        }
        Intent intent = new Intent("com.talvovex.dynamicspot.seennotif");
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast also reach receivers in a package that
        // is in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("key", item.key);
        sendBroadcast(intent);
    }

    public void launchIntent(PendingIntent pendingIntent) {
        try {
            // A pending intent that its app has cancelled throws; the exception is dropped and
            // nothing opens.
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
        }
    }

    /**
     * Fills a popup_big card: icon, title, text, and a button for each notification action. A reply
     * action answers in the card with prefActionReply ("Reply from the pop-up"), else opens the app.
     */
    public void populateBigCard(AppInfo item, CardView card, RelativeLayout layout) {
        AppUtils.AppInfo info = (AppUtils.AppInfo) item;
        // Tagged first, so the open popup's entry can be read back from the card.
        card.setTag(item);
        ((ImageView) card.findViewById(R.id.icon)).setImageDrawable(iconOf(info));
        ((TextView) card.findViewById(R.id.header)).setText(TextUtils.isEmpty(info.title.trim()) ? info.appName : info.title);
        // The header falls back to the app name for a blank title. The body stays empty unless
        // allowText is set, and a blank body shows the timer text. Both title and the allowed text
        // are trimmed, so neither may be null here.
        String text = info.allowText ? info.text : "";
        ((TextView) card.findViewById(R.id.text)).setText(TextUtils.isEmpty(text.trim()) ? info.timerText : text);
        paint(card, colorOf(info), card.findViewById(R.id.header), card.findViewById(R.id.text));
        LinearLayout actLayout = card.findViewById(R.id.act);
        // The card is reused, so old action buttons are removed before the new ones are added.
        actLayout.removeAllViews();
        Notification.Action[] actions = info.notification == null ? null : info.notification.getNotification().actions;
        if (actions != null) {
            for (Notification.Action action : actions) {
                TextView button = new TextView(this);
                button.setText(action.title);
                button.setTextColor(getColor(R.color.overlay_action));
                button.setGravity(Gravity.CENTER);
                button.setPadding(0, dpToPx(12), 0, dpToPx(4));
                // The second argument is true when prefActionReply is off; per the class comment,
                // a reply action then opens the app instead of answering in the card.
                button.setOnClickListener(new OverlayServiceSpot$ActionClickListener(this, !prefs.getBoolean("prefActionReply", false), action, card));
                // Width 0 with weight 1 splits the row evenly, so three actions take a third each.
                actLayout.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
            }
        }
        // Resets a card that an earlier reply left in its reply state: the action row and button
        // show, and the reply field and send control are hidden.
        actLayout.setVisibility(View.VISIBLE);
        card.findViewById(R.id.but).setVisibility(View.VISIBLE);
        card.findViewById(R.id.reply).setVisibility(View.GONE);
        card.findViewById(R.id.sendover).setVisibility(View.GONE);
    }

    /** Fills a popup_music card from the entry's media session. */
    public void showCard(CardView card, AppInfo item, boolean isHeader) {
        AppUtils.AppInfo info = (AppUtils.AppInfo) item;
        card.setTag(item);
        MediaMetadata metadata = item.mediaController == null ? null : item.mediaController.getMetadata();
        // Album art wins; without it, the entry's icon, chosen as in iconOf, fills the art view.
        Bitmap art = metadata == null ? null : metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        ImageView artView = card.findViewById(R.id.musicart);
        if (art != null) {
            artView.setImageBitmap(art);
        } else {
            artView.setImageDrawable(iconOf(info));
        }
        String title = PopupListManager.getTitle(item);
        ((TextView) card.findViewById(R.id.musictitle)).setText(title.isEmpty() ? info.title : title);
        CharSequence artist = metadata == null ? null : metadata.getText(MediaMetadata.METADATA_KEY_ARTIST);
        ((TextView) card.findViewById(R.id.musictext)).setText(artist == null ? info.appName : artist);
        paint(card, colorOf(info), card.findViewById(R.id.musictitle), card.findViewById(R.id.musictext));
        card.findViewById(R.id.musicbars).setVisibility(isVisualizerOn() ? View.VISIBLE : View.GONE);
        // At the head of a popup the top padding is popupOffset, otherwise 8 dp; the other sides
        // keep their padding.
        card.setContentPadding(card.getContentPaddingLeft(), isHeader ? popupOffset() : dpToPx(8),
                card.getContentPaddingRight(), card.getContentPaddingBottom());
    }

    /** The music bars: switched on in the settings, which also got the audio permissions. */
    public boolean isVisualizerOn() {
        // Creating a Visualizer fails without the record-audio permission, so both flags must be
        // true before startVisualizer is called.
        return prefs.getBoolean("prefMusicVisualizer", false) && prefs.getBoolean("prefMusicVisualizerPermission", false);
    }

    /** Feeds the bars from the output mix while the music card shows. */
    public void startVisualizer(CustomBar bars) {
        // Session 0 attaches to the output mix, so the bars follow whatever audio plays, not only
        // this entry's.
        visualizer = new Visualizer(0);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                bars.setWaveform(waveform);
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
        // Capture starts only after the listener is set: waveform data only, no FFT, at half the
        // maximum rate in milliHertz. collapse releases the visualizer through stopVisualizer.
        visualizer.setEnabled(true);
    }

    public void stopVisualizer() {
        if (visualizer != null) {
            // Releasing frees the native capture, and clearing the field makes a second call do
            // nothing.
            visualizer.release();
            visualizer = null;
        }
    }

    /** Redraws the open music card with the entry's live metadata. */
    public void updateMediaCard(AppInfo item) {
        CardView card = popupState == NONE ? null : cardOf(popupState);
        // Only the same entry, matched by key and carrying a session, redraws the card. The tag is
        // read from the big card, which expand sets whenever a popup is open.
        if (card != null && hasImage(item) && item.key.equals(((AppInfo) card.getTag()).key)) {
            card.setTag(item);
            showCard(windowOf(popupState).findViewById(R.id.cardmusic), item, true);
        }
    }

    /** The top padding of a music card at the head of a popup. */
    public int popupOffset() {
        return dpToPx(14);
    }

    public void pauseMedia() {
        // Pauses the session that showNextNotification last found in a slot; nothing is paused
        // when no slot holds media.
        if (mediaController != null && mediaController.getTransportControls() != null) {
            mediaController.getTransportControls().pause();
        }
    }

    // ---- Reply and dismissal ----

    /** Makes the popup window focusable, so the reply field gets the keyboard. */
    public void clearNotFocusable(View view, WindowManager.LayoutParams params) {
        // Undone by collapse, which hides the keyboard and sets the flag back.
        params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowManager.updateViewLayout(view, params);
    }

    public void sendReply(Notification.Action action, CharSequence text) {
        Bundle results = new Bundle();
        // The same text goes under every remote input's result key.
        for (RemoteInput input : action.getRemoteInputs()) {
            results.putCharSequence(input.getResultKey(), text);
        }
        Intent intent = new Intent();
        // The results travel in the fill-in intent, which send merges into the action's pending
        // intent.
        RemoteInput.addResultsToIntent(action.getRemoteInputs(), intent, results);
        try {
            action.actionIntent.send(this, 0, intent);
        } catch (PendingIntent.CanceledException e) {
        }
    }

    /** Drops the entry from the spot and the queue, and has the observer cancel its notification. */
    public void clearNotification(AppInfo item) {
        // The popup closes first, whether or not there is an entry.
        collapse();
        if (item == null) {
            return;
        }
        AppUtils.AppInfo info = (AppUtils.AppInfo) item;
        // Removed here at once, so the spot moves on without waiting for the observer's next list;
        // remove matches by identity.
        entries.remove(item);
        Intent intent = new Intent("com.talvovex.dynamicspot.clearnotif");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("key", info.key);
        intent.putExtra("pkg", info.packageName);
        intent.putExtra("groupkey", info.groupKey);
        intent.putExtra("issum", info.summary);
        intent.putExtra("isgroup", info.isGroup);
        // The extras give the observer the key, package and group state of the notification to
        // cancel.
        sendBroadcast(intent);
        showNextNotification();
    }

    // ---- Timers ----

    public void cancelPendingCallbacks() {
        // tapTask is in the list, so any collapse or new timeout also cancels a pending hold
        // action.
        for (Runnable r : new Runnable[]{collapseRunnable, dismissRunnable2, dismissTask, updateRunnable, dismissRunnable, tapTask}) {
            handler.removeCallbacks(r);
        }
    }

    /** Restarts the open popup's auto-close, after prefs seconds (default 5). */
    public void rescheduleTimeout() {
        cancelPendingCallbacks();
        // Each open state gets its own close task. NONE gets none, so only the cancellation takes
        // effect.
        Runnable close = popupState == PRIMARY ? collapseRunnable : popupState == SECONDARY ? dismissRunnable2
                : popupState == FIRST_LAYOUT ? dismissTask : popupState == MEDIA ? updateRunnable
                : popupState == PANEL ? dismissRunnable : null;
        if (close != null) {
            // Example: a stored 5 closes the popup after 5000 ms.
            handler.postDelayed(close, prefs.getInt(Strings.DELAY_KEY, 5) * 1000L);
        }
    }

    public void setNoAnimationFlag(WindowManager.LayoutParams params) {
        // setCanPlayMoveAnimation exists from API 34; on older versions the params are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 34) {
            params.setCanPlayMoveAnimation(false);
        }
    }

    // ---- Swipes ----

    /** A list or card covering the spot: touches then give press feedback only. */
    public boolean isCardPresent() {
        return popupList.isActive();
    }

    /** The pref of the swipe's side: 0 nothing, 1 dismiss, other values open the entry. */
    public int getSwipeAction(float deltaX) {
        // A positive deltaX reads prefPopupSwipeLeft, and zero or a negative one reads
        // prefPopupSwipeRight. An unset preference gives "1", dismiss.
        return Integer.parseInt(prefs.getString(deltaX > 0.0F ? "prefPopupSwipeLeft" : "prefPopupSwipeRight", "1"));
    }

    /** A dismiss swipe is drawn by the listener; another action makes the view follow the finger. */
    public boolean showPopupForSwipe(View view, boolean toRight, boolean isDismiss) {
        if (isDismiss) {
            // false leaves a dismiss to the listener's own drawing. true marks a following drag,
            // which finishSwipe or settleView clears.
            return false;
        }
        animatingOut = true;
        return true;
    }

    public float toNegativeOffset(float deltaX) {
        return -deltaX;
    }

    public void dragView(View view, float offset) {
        view.setTranslationX(offset);
    }

    public float getSwipeThreshold(View view) {
        return view.getWidth();
    }

    public boolean isSwipeBeyondLimit(float offset) {
        // The swipe acts past a third of the screen width: at 1080 px the limit is 360, so 361
        // acts.
        return Math.abs(offset) > screenWidth / 3.0F;
    }

    public void finishSwipe(View view, boolean toRight) {
        animatingOut = false;
        // A finished following swipe opens the touched entry, whatever its direction.
        dispatchSpotAction();
    }

    /** Ends a following swipe: far or fast enough it acts, else the view springs back. */
    public void settleView(View view, float offset, float velocity, boolean released) {
        // On release, the swipe acts when it is past the limit or flung faster than 450 in its own
        // direction. Offset 100 with velocity 600 acts; with -600 the view springs back over 150
        // ms.
        if (released && (isSwipeBeyondLimit(offset) || (Math.abs(velocity) > 450.0F && Math.signum(velocity) == Math.signum(offset)))) {
            finishSwipe(view, offset > 0.0F);
        } else {
            animatingOut = false;
            view.animate().translationX(0.0F).setDuration(150L);
        }
    }

    /** Flies the popup off the side, then dismisses its entry (a media entry is paused first). */
    public void animateOutView(View view, boolean toRight, int ms) {
        // The entry is read when the animation starts, so the entry dismissed at its end is the
        // one touched then.
        AppInfo item = focusedItem();
        animating = true;
        animateTrashIcon(view, true, ms);
        // The view flies a full screen width to the chosen side while animateTrashIcon fades it
        // over the same time.
        view.animate().translationX(toRight ? screenWidth : -screenWidth).setDuration(ms)
                .setInterpolator(new FastOutLinearInInterpolator()).withEndAction(() -> {
                    animating = false;
                    // The slot or window is reused, so its position and opacity are reset before
                    // the entry is cleared.
                    view.setTranslationX(0.0F);
                    view.setAlpha(1.0F);
                    if (hasImage(item)) {
                        pauseMedia();
                    }
                    clearNotification(item);
                });
    }

    /** The dismiss hint: the swiped view fades as it nears the dismiss distance. */
    public void updateTrashAlpha(View view, float alpha) {
        // alpha runs from 0 to 1: at 1 the view is half transparent, and at 0 it is fully opaque.
        view.setAlpha(1.0F - alpha / 2.0F);
    }

    public void animateTrashIcon(View view, boolean show, int ms) {
        // With show, the view fades to 0 over ms; without it, the view returns to 1.
        view.animate().alpha(show ? 0.0F : 1.0F).setDuration(ms);
    }
}
