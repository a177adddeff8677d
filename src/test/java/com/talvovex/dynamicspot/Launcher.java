/*
 * A Robolectric test that runs as an interactive driver: main runs the one test through JUnitCore,
 * and session starts the app's launch activity, then reads commands line by line and answers each
 * with the top activity's name. Activities live on a stack of ActivityControllers, and the intents
 * that opened them are kept in parallel. After every command the looper is idled, and follow
 * starts newly requested activities, pops finished ones and passes their results back. Helpers
 * find views across all attached windows in z-order, and grant creates the app's services and
 * keeps the listener so deliver can forward notifications to it.
 */
package com.talvovex.dynamicspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: plays the host (Android) under Robolectric. It starts the launcher activity of the
 * manifest, follows the activities the app starts and takes plain commands from stdin:
 * tree | click ID-or-text-or-view-class | type TEXT | back | wait SECONDS | grant | png FILE | quit.
 * "grant" turns on the app's notification listener and accessibility services as the system's
 * settings would, and creates them the way the system does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp") // a common phone's screen, so long lists create their rows
public class Launcher {

    /**
     * Runs the session test without a test runner; the exit code is 0 only on success, and failure
     * traces go to stderr.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launcher.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Controllers in start order, the last being the top; intents keeps each one's starting intent
     * at the same index, so results can be routed back.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> intents = new ArrayList<>();
    private Application app;
    /**
     * Set by grant; until then deliver does nothing.
     */
    private android.service.notification.NotificationListenerService listener;
    /**
     * The notifications last handed to the listener, by key, for deliver's next comparison.
     */
    private final java.util.Map<String, android.service.notification.StatusBarNotification> posted = new java.util.HashMap<>();

    @Test
    public void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Lets the first second of queued work run, then follows any activity that was started at
        // once.
        idle(1000);
        follow();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // A ready marker on stdout, so whoever feeds stdin knows that commands are accepted.
        System.out.println("> ready");
        for (String line; (line = in.readLine()) != null; ) {
            // Splits at the first whitespace only: "type hello world" gives arg "hello world".
            String[] cmd = line.trim().split("\\s+", 2);
            String arg = cmd.length > 1 ? cmd[1] : "";
            try {
                switch (cmd[0]) {
                    case "tree": for (View root : windows()) print(root, ""); break;
                    case "click": click(arg); break;
                    case "type": type(arg); break;
                    case "back": back(); break;
                    // Fractional seconds work: "wait 0.25" idles 250 ms.
                    case "wait": idle(Math.round(Double.parseDouble(arg) * 1000)); break;
                    case "grant": grant(); break;
                    case "png": png(arg); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("commands: tree, click ID|TEXT, type TEXT, back, wait S, grant, png FILE, quit");
                }
                // Every command, unknown ones too, gets a second of looper time and a follow
                // before the prompt; quit returns before this point.
                idle(1000);
                follow();
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.println("> " + (stack.isEmpty() ? "(no activity)" : top().getClass().getSimpleName()));
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs all the work due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void start(Intent intent) throws Exception {
        ComponentName component = intent.resolveActivity(app.getPackageManager());
        // Intents that resolve to nothing or to another package are only printed, never started.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            System.out.println("started outside the app: " + intent);
            return;
        }
        // A request for the class already on top is ignored, so no duplicate stacks up.
        if (!stack.isEmpty() && top().getClass().getName().equals(component.getClassName())) return;
        // The old top is paused and stopped but kept, so it can come back later.
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // Added together with stack, so their indexes stay paired.
        intents.add(intent);
        stack.add(Robolectric.buildActivity(type, intent).setup());
        System.out.println("opened " + type.getSimpleName());
    }

    /** Hands the notifications that the app posted or cancelled on to the listener, as the system does. */
    private void deliver() {
        if (listener == null) return;
        android.app.NotificationManager nm = app.getSystemService(android.app.NotificationManager.class);
        java.util.Map<String, android.service.notification.StatusBarNotification> now = new java.util.HashMap<>();
        for (android.service.notification.StatusBarNotification sbn : nm.getActiveNotifications()) now.put(sbn.getKey(), sbn);
        for (String key : now.keySet()) {
            // Compared by reference: a key that is new, or whose object differs from last time's,
            // is delivered as posted.
            if (posted.get(key) != now.get(key)) listener.onNotificationPosted(now.get(key), listener.getCurrentRanking());
        }
        for (String key : posted.keySet()) {
            // Keys that are gone since last time are delivered as removed, with the old object.
            if (!now.containsKey(key)) listener.onNotificationRemoved(posted.get(key), listener.getCurrentRanking());
        }
        posted.clear();
        posted.putAll(now);
    }

    /** Starts what the app asked for, and closes the activities that finished. */
    private void follow() throws Exception {
        // Notifications go first, so an activity the listener starts synchronously is caught by
        // the loop below.
        deliver();
        // Drains every start the app recorded since the last call.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) start(next);
        // Unwinds finished activities from the top down; each pop also drops its paired intent.
        while (!stack.isEmpty() && top().isFinishing()) {
            Activity done = top();
            Intent request = intents.remove(intents.size() - 1);
            stack.remove(stack.size() - 1).pause().stop().destroy();
            System.out.println("closed " + done.getClass().getSimpleName());
            if (stack.isEmpty()) break;
            // The new top gets the finished activity's result code and data, matched by the intent
            // that started the finished one.
            shadowOf(top()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            // The new top resumes only after the result arrives, the order the system uses.
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** The windows on the screen: those of the top activity, its dialogs and overlays. */
    private List<View> windows() {
        List<View> hidden = new ArrayList<>();
        // Decor views of the activities below the top: still attached, but covered.
        for (int i = 0; i < stack.size() - 1; i++) hidden.add(stack.get(i).get().getWindow().getDecorView());
        List<View> views = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.isAttachedToWindow() && view.getVisibility() == View.VISIBLE && !hidden.contains(view)) views.add(view);
        }
        // As the system stacks them: overlay windows (higher window types) above the activities.
        views.sort(java.util.Comparator.comparingInt(v -> ((WindowManager.LayoutParams) v.getLayoutParams()).type));
        return views;
    }

    private void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() > 0) {
            try {
                // Ids without a resource entry throw here, and the line is then printed without an
                // id.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Checkable views add their state, for example [on].
        if (view instanceof Checkable) line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
        if (!view.isEnabled()) line.append(" (disabled)");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private View find(View view, String what) {
        // isShown is false when this view or any ancestor is not visible, so hidden branches are
        // cut off.
        if (!view.isShown()) return null;
        String id = null;
        try {
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        } catch (Exception ignored) {
        }
        // Matches by id entry name, by simple class name, or by text ignoring case.
        if (what.equals(id) || what.equals(view.getClass().getSimpleName()) || view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(what)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so the sibling drawn on top wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View findInWindows(String what) {
        List<View> roots = windows();
        // Windows are tried topmost first, so a view in a dialog wins over a view with the same
        // text beneath it.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), what);
            if (found != null) return found;
        }
        throw new IllegalArgumentException("no view " + what);
    }

    /** A tap in the middle of the view, sent to its window as the system sends it. */
    private void click(String what) {
        View view = findInWindows(what);
        // Scrolled into sight first, as a user would.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Lets the layout after the scroll settle before coordinates are read; the true above asks
        // for an immediate scroll.
        idle(100);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates: a 200×80 view at (40, 300) is tapped at (140, 340).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent to the root, so the event travels down the hierarchy as a real tap does.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(50);
        // The same down time with the up 50 ms later makes a short tap, not a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void type(String text) {
        View focus = null;
        // When several windows have a focused field, the topmost one's field is kept.
        for (View root : windows()) if (root.findFocus() instanceof EditText) focus = root.findFocus();
        if (focus == null) throw new IllegalStateException("no text field has the focus");
        ((EditText) focus).append(text);
    }

    /** The back key goes to the topmost window that can take the focus, as the system sends it. */
    private void back() {
        List<View> roots = windows();
        View root = roots.get(roots.size() - 1);
        // Keeps the topmost focusable window, or else the topmost window; with no windows the get
        // above throws and the session loop prints it.
        for (View view : roots) {
            if ((((WindowManager.LayoutParams) view.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) root = view;
        }
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Enables the app's notification listeners and accessibility services and creates them. */
    private void grant() throws Exception {
        // Each pair holds the service action to query the package for and the secure setting that
        // lists enabled components of that kind.
        String[][] kinds = {
                {"android.service.notification.NotificationListenerService", "enabled_notification_listeners"},
                {"android.accessibilityservice.AccessibilityService", Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES}};
        for (String[] kind : kinds) {
            Intent filter = new Intent(kind[0]).setPackage(app.getPackageName());
            StringBuilder enabled = new StringBuilder();
            List<Service> services = new ArrayList<>();
            for (ResolveInfo info : app.getPackageManager().queryIntentServices(filter, 0)) {
                ComponentName name = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
                // Colon-separated flattened names, for example p/p.A:p/p.B for two services.
                enabled.append(enabled.length() > 0 ? ":" : "").append(name.flattenToString());
                // create runs onCreate, as the system does before connecting a service.
                services.add(Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class)).create().get());
            }
            // Written after creation but before the connected callbacks, so the setting is already
            // in place when they run.
            Settings.Secure.putString(app.getContentResolver(), kind[1], enabled.toString());
            for (Service service : services) {
                String connected = service instanceof android.accessibilityservice.AccessibilityService
                        ? "onServiceConnected" : "onListenerConnected";
                // getDeclaredMethod sees only one class, so the walk climbs the superclasses and
                // invokes the nearest declaration once.
                for (Class<?> type = service.getClass(); type != Service.class; type = type.getSuperclass()) {
                    try {
                        java.lang.reflect.Method method = type.getDeclaredMethod(connected);
                        // The callback may be protected, hence the access override.
                        method.setAccessible(true);
                        method.invoke(service);
                        break;
                    } catch (NoSuchMethodException ignored) {
                    }
                }
                System.out.println("created " + service.getClass().getSimpleName());
                // Only the notification listener is kept; a later grant replaces it.
                if (service instanceof android.service.notification.NotificationListenerService) {
                    listener = (android.service.notification.NotificationListenerService) service;
                }
            }
        }
        // Also turns on the global accessibility switch.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
    }

    /** Draws every window at its place on the screen into one PNG. */
    private void png(String file) throws Exception {
        Rect screen = new Rect(0, 0, app.getResources().getDisplayMetrics().widthPixels,
                app.getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black shows where no window covers the screen.
        canvas.drawColor(Color.BLACK);
        for (View root : windows()) {
            Rect place = new Rect();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            // Places each window inside the screen rect by its gravity and x/y offsets, with
            // gravity 0 meaning top-start: a centred 300 px wide dialog with x 0 on a 1080 px
            // screen gets left 390.
            Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.START : lp.gravity, root.getWidth(), root.getHeight(),
                    screen, lp.x, lp.y, place, root.getLayoutDirection());
            canvas.save();
            // Draws the window with its own origin at its place; restore undoes the offset before
            // the next window.
            canvas.translate(place.left, place.top);
            root.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
