/*
 * Runs a setup screen that first plays a welcome animation and then walks the user through
 * choosing apps, granting notification access, enabling an accessibility service and lifting
 * battery optimization. Permission cards open system settings screens and start a CountDownTimer
 * that polls every 200 ms for up to 60 s, then brings this activity back to the front once the
 * grant appears or time runs out. onResume and refreshSwitches read the live permission state into
 * check or cross icons. The next button's touch handler decides whether to leave the welcome page,
 * shake the first unmet card, or save the finishing preferences and close. Shared preferences hold
 * the chosen app list and one-time flags.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.RoundedCorner;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.List;

import app.glowcolor.CornerRadiusUtils;
import util.EulaDialog;
import app.glowcolor.InsetsCornerUtils;

/**
 * The activity registers itself as a preference listener in onCreate and onResume, but its
 * callback body is empty, so preference changes reach the UI only through refreshSwitches.
 */
public class Tutorial extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

    ImageView mainImage = null;
    ImageView lightImage = null;
    TextView title1 = null;
    TextView subtitle = null;
    TextView eulaText = null;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Context context;
    int shortSide;
    int longSide;
    ScrollView scrollView;
    LinearLayout permissionLayout;
    CardView cardApps;
    CardView cardNotif;
    CardView cardAccess;
    CardView cardBattery;
    CardView cardExtra;
    ImageView switch1;
    ImageView switch2;
    ImageView switch3;
    ImageView switch31;
    TextView notifSum;
    TextView appsSum;
    TextView accessSum;
    TextView batterySum;
    TextView notifLabel;
    TextView appsLabel;
    TextView accessLabel;
    TextView batteryLabel;
    RelativeLayout welcomeLayout;
    Button nextButton;
    TextView hintText;
    /**
     * Created during construction on the main thread, so runnables posted here with a delay run on
     * the UI thread, where view updates are allowed.
     */
    final Handler handler = new Handler();
    /**
     * Holds 100 only until onCreate sets it to 250 dp in pixels, e.g. 750 px at density 3; the
     * welcome views start offset by this amount and slide back to 0.
     */
    int slideDistance = 100;
    Boolean enabledFlag = true;
    /**
     * True while the welcome page is showing. It becomes false on the first tap that leaves that
     * page, or in onCreate when an app list is already saved; this switches the button label and
     * the touch logic to the permission stage.
     */
    boolean firstRun = true;
    boolean samsungAod = false;
    /**
     * Launched as-is by the battery card, and any failure to start it is swallowed there.
     */
    Intent settingsIntent = new Intent();
    /**
     * Looks up this app's own package together with its activities; null is returned only if the
     * lookup throws.
     */
    private PackageInfo getPackageInfo2() {
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            return info;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Opens the system prompt asking to exempt this package from battery optimization. Any
     * exception, such as no activity handling the action, is swallowed, so the tap then just does
     * nothing. The request code matches no branch in onActivityResult, so returning from the
     * prompt only leads to onResume refreshing the screen.
     */
    private void requestIgnoreBatteryOptimization(int resultCode) {
        try {
            startActivityForResult(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:"+getPackageName())), resultCode);
        } catch (Exception ignored) {
        }
    }
    /**
     * Used by the polling timers to pull the user back from a settings screen. The combined flags
     * ask the system to reuse the existing Tutorial instance and bring it forward instead of
     * stacking a new one, and onResume then redraws the permission icons.
     */
    public void restartActivity(){
        Intent intent = new Intent(context, Tutorial.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }
    /**
     * Converts density-independent pixels to whole pixels by truncation. For example, 4 dp at
     * density 2.75 gives 11, while 4 dp at 2.625 gives 10.5, which becomes 10.
     */
    public int dpToPx(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
    public void showEula() {
        new EulaDialog(Tutorial.this).show();
    }
    /**
     * Builds a new rectangle drawable with 14 dp corners for the next button, e.g. 42 px corners
     * at density 3. The eight radii entries are one x,y pair per corner, so equal values give
     * circular corners.
     */
    public GradientDrawable createRoundedBackground(int backgroundColor) {
        int radius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                getResources().getDisplayMetrics()
        );
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);

        // All four corners (top-left, top-right, bottom-right, bottom-left) use identical values
        drawable.setCornerRadii(new float[] {
                radius, radius, // top-left
                radius, radius, // top-right
                radius, radius, // bottom-right
                radius, radius  // bottom-left
        });

        drawable.setColor(backgroundColor);
        return drawable;
    }
    /**
     * Only forwards to MyApp.requestRefresh; onPause calls it each time the screen is left.
     */
    public void clearAppState() {
        MyApp.requestRefresh();
    }
    /**
     * Hands a package file with a fixed name in the app's data directory to the system installer.
     * The file is exposed as a content URI through the app's FileProvider authority, and the
     * read-grant flag lets the installer open it. Result code 103 is what onActivityResult uses to
     * stop helperTimer.
     */
    public void installApk () {
        String path = getDataDir().getPath();
        File folder = new File(path);
        File newfile = new File(folder, "AOD Manager.apk");

        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        Uri contentUri = FileProvider.getUriForFile(this, "com.talvovex.dynamicspot.fileprovider", newfile);
        intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, 103);
    }
    /**
     * Checked by helperTimer on every tick to detect when the companion package has been
     * installed.
     */
    public boolean isHelperInstalled() {
        return AppUtils.isPackageInstalled(context, "com.talvovex.dynamicspot.helper");
    }
    /**
     * True when the system already exempts this package from battery optimization; the finishing
     * tap uses it to decide whether to show the exemption prompt first.
     */
    public boolean isBatteryUnrestricted() {
        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return pm.isIgnoringBatteryOptimizations(packageName);
    }
    /**
     * Type 0 gives the pressed color, set on ACTION_DOWN; any other value restores the normal
     * color after ACTION_UP. A new drawable is built on each call.
     */
    public void setButtonColor(int type) {
        if (type == 0) {
            nextButton.setBackground(createRoundedBackground(getColor(R.color.colMain_1)));
        } else {
            nextButton.setBackground(createRoundedBackground(getColor(R.color.colMain)));
        }
    }
    /**
     * Shows the continue label during the welcome stage and the done label once firstRun is false.
     * onResume and every button release call it, so the label follows the stage.
     */
    public void updateNextButtonText() {
        if (firstRun) {
            nextButton.setText(R.string.tut_continue);
        } else if (!firstRun) {
            nextButton.setText(R.string.pref_tut_done);
        }
    }
    /**
     * Plays the welcome sequence as a chain of withEndAction callbacks, so each step starts only
     * after the previous one ends. The logo fades in, bounces down to slideDistance/6 (e.g. 750/6
     * = 125 px), then returns to 0 while growing to 1.1. Next the subtitle slides and grows in,
     * the license hint and the button fade in, and finally the glow image pulses. Within this
     * chain the button is enabled only in the last step, so a tap cannot advance mid-sequence.
     */
    public void startIntroAnimation() {
        if (mainImage != null && subtitle != null) { // Sanity check
            welcomeLayout.animate().alpha(1).setDuration(50);
            mainImage.animate()
                    .alpha(1)
                    .setDuration(250)
                    .setInterpolator(new DecelerateInterpolator())
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // onCreate puts the logo at -slideDistance, so this bounce carries it
                            // past its resting place by one sixth of that distance.
                            mainImage.animate()
                                    .translationY(slideDistance / 6)
                                    .setDuration(2050)
                                    .setInterpolator(new BounceInterpolator())
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            // View.animate returns the same animator for a view
                                            // each time, so start delays, durations and
                                            // interpolators set here carry into later animations
                                            // of that view unless they are reset, which is why
                                            // later chains call setStartDelay(0).
                                            mainImage.animate()
                                                    .setStartDelay(300)
                                                    .translationY(0)
                                                    .translationY(0)
                                                    .scaleX(1.1f)
                                                    .scaleY(1.1f)
                                                    .setDuration(350)
                                                    .setInterpolator(new OvershootInterpolator())
                                                    .withEndAction(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // onCreate shifts the subtitle left by half of
                                                            // slideDistance and scales it to 0.75. This step
                                                            // slides it back to 0 and fades it in, and the next
                                                            // step scales it to full size.
                                                            subtitle.animate()
                                                                    .setStartDelay(300)
                                                                    .alpha(1)
                                                                    .translationX(0)
                                                                    .setDuration(650)
                                                                    .setInterpolator(new OvershootInterpolator())
                                                                    .withEndAction(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            subtitle.animate()
                                                                                    .setStartDelay(150)
                                                                                    .scaleX(1.0f)
                                                                                    .scaleY(1.0f)
                                                                                    .setDuration(450)
                                                                                    .setInterpolator(new OvershootInterpolator())
                                                                                    .withEndAction(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            // Made visible before its fade starts, because
                                                                                            // onCreate set it INVISIBLE as well as transparent.
                                                                                            eulaText.setVisibility(View.VISIBLE);
                                                                                            nextButton.animate().setStartDelay(600).alpha(1).setDuration(450).setInterpolator(new DecelerateInterpolator());
                                                                                            eulaText.animate().setStartDelay(900).alpha(1).setDuration(350).setInterpolator(new DecelerateInterpolator())
                                                                                                    .withEndAction(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            // CycleInterpolator(15) makes the glow swing 15
                                                                                                            // times across 40 s instead of settling once; the
                                                                                                            // welcome exit stops it with
                                                                                                            // lightImage.animate().cancel().
                                                                                                            lightImage.animate().setStartDelay(600).alpha(1)
                                                                                                                    .scaleX(1.05f)
                                                                                                                    .scaleY(1.05f)
                                                                                                                    .setInterpolator(new CycleInterpolator(15))
                                                                                                                    .setDuration(40000);
                                                                                                            // Enabled last, so the first tap can only come after
                                                                                                            // every intro step has run.
                                                                                                            nextButton.setEnabled(true);
                                                                                                        }

                                                                                                    });

                                                                                        }
                                                                                    });
                                                                        }
                                                                    });
                                                        }
                                                    });
                                        }
                                    });

                        }
                    });
        }
    }
    /**
     * Updates three permission rows from live state. A missing permission gets a cross icon and a
     * visible summary; a granted one gets a check icon and the summary is hidden. The app row
     * counts as done whenever the saved prefNotifApps string is non-empty, whatever its content.
     */
    public void refreshSwitches() {
        if (!AppUtils.isNotificationAccessGranted(context)) {
            notifSum.setVisibility(View.VISIBLE);
            switch1.setImageResource(R.drawable.delete);
        } else {
            notifSum.setVisibility(View.GONE);
            switch1.setImageResource(R.drawable.check);
        }

        if (prefs.getString("prefNotifApps","").equals("")) {
            appsSum.setVisibility(View.VISIBLE);
            switch3.setImageResource(R.drawable.delete);
        } else {
            appsSum.setVisibility(View.GONE);
            switch3.setImageResource(R.drawable.check);
        }

        if (!AppUtils.isAccessibilityServiceEnabled(context)) {
            accessSum.setVisibility(View.VISIBLE);
            switch31.setImageResource(R.drawable.delete);
        } else {
            accessSum.setVisibility(View.GONE);
            switch31.setImageResource(R.drawable.check);
        }
    }

    @Override
    public void onAttachedToWindow() {
    }
    /**
     * Handles returns from settings screens opened here by stopping the matching poll timer. Codes
     * 101, 103, 105 and 108 each cancel their timer. Code 102 also checks whether installs from
     * this app are now allowed and, if so, starts helperTimer and launches the installer. Code 999
     * and codes not listed, such as 45 and 12345, cause no action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 999) {
            if (requestCode == 101) { // Notification Access
                notifTimer.cancel();
            } else if (requestCode == 102) {
                installTimer.cancel();
                // The flow goes on to the installer only when install permission was granted on
                // the screen just closed; otherwise nothing more happens for this code.
                if (getPackageManager().canRequestPackageInstalls()) {
                    helperTimer.start();
                    installApk();
                }
            } else if (requestCode == 103) {
                helperTimer.cancel();
            } else if (requestCode == 105) {
                usageTimer.cancel();
            } else if (requestCode == 108) { // Accessibility Service
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 1500);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 3000);
                accessTimer.cancel();
            }
        }
    }
    /**
     * Polls every 200 ms for up to 60 s after the notification card opens the listener settings.
     * The first tick that sees access granted brings this screen back and cancels further ticks;
     * if time runs out, the screen is brought back anyway. The timers below follow the same
     * pattern with a different check.
     */
    CountDownTimer notifTimer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (AppUtils.isNotificationAccessGranted(context)) {
                restartActivity();
                cancel();
            }
        }
        @Override
        public void onFinish() {
            restartActivity();
        }
    };
    /**
     * Same pattern, waiting for the companion package to appear; onActivityResult starts it just
     * before installApk.
     */
    CountDownTimer helperTimer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (isHelperInstalled()) {
                restartActivity();
                cancel();
            }
        }
        @Override
        public void onFinish() {
            restartActivity();
        }
    };
    /**
     * Same pattern for the accessibility service; started from the disclosure dialog's continue
     * button.
     */
    CountDownTimer accessTimer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (AppUtils.isAccessibilityServiceEnabled(context)) {
                restartActivity();
                cancel();
            }
        }
        @Override
        public void onFinish() {
            restartActivity();
        }
    };
    /**
     * Same pattern, waiting until the system lets this app request package installs.
     */
    CountDownTimer installTimer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getPackageManager().canRequestPackageInstalls()) {
                restartActivity();
                cancel();
            }
        }
        @Override
        public void onFinish() {
            restartActivity();
        }
    };
    /**
     * Same pattern, waiting for usage-stats access via AppUtils.hasUsageAccess; code 105 in
     * onActivityResult cancels it.
     */
    CountDownTimer usageTimer = new CountDownTimer(60000, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (AppUtils.hasUsageAccess(context)) {
                restartActivity();
                cancel();
            }
        }
        @Override
        public void onFinish() {
            restartActivity();
        }
    };

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.tut_1);
        View layout = findViewById(R.id.container);
        // Runs when insets are dispatched, by which time onCreate has assigned prefs and
        // prefsEditor below. Once the initParamsCutout flag has been saved, later passes skip the
        // measurement.
        layout.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {

            @Override
            public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {

                if (windowInsets != null && !prefs.getBoolean("initParamsCutout", false)) {

                    prefsEditor.putBoolean("initParamsCutout", true);

                    // Rounded-corner data in insets exists only from API 31. The stored edge value
                    // is the top-left corner radius minus (seekGlowY minus 4 dp), converted by
                    // AppUtils.toScreenUnits. For example, radius 110 px, seekGlowY 20 and 4 dp =
                    // 12 px give 110 - (20 - 12) = 102 before conversion.
                    if (Build.VERSION.SDK_INT >= 31) {
                        RoundedCorner cornerTL = InsetsCornerUtils.getRoundedCorner(windowInsets, RoundedCorner.POSITION_TOP_LEFT);
                        if (cornerTL != null) {
                            int cornerRadius = CornerRadiusUtils.getCornerRadius(cornerTL);
                            int edgeOffset = prefs.getInt("seekGlowY", 0) - dpToPx(4);
                            prefsEditor.putInt("seekGlowEdgeScreen", AppUtils.toScreenUnits(
                                    Tutorial.this, cornerRadius - edgeOffset));
                        }
                    }

                    int cutoutBottom = 0;
                    // Returning here, or at the check below, skips apply(). The flag and edge
                    // value then stay queued in the shared editor until a later apply on it, and
                    // the insets are passed on unconsumed.
                    if (windowInsets.getDisplayCutout() == null) return windowInsets;
                    List<Rect> bounding = windowInsets.getDisplayCutout().getBoundingRects();
                    // Only a single cutout is measured; no cutout or several of them leave
                    // pref_cutout_bottom unchanged.
                    if (bounding.size() != 1) {
                        return windowInsets;
                    }
                    cutoutBottom = bounding.get(0).bottom;
                    prefsEditor.putInt("pref_cutout_bottom", cutoutBottom);
                    prefsEditor.apply();
                }

                // Consuming the system window insets stops child views from also receiving them as
                // padding for the system bars.
                return windowInsets.consumeSystemWindowInsets();
            }

        });
        mainImage = (ImageView) findViewById(R.id.imageView2);
        lightImage = (ImageView) findViewById(R.id.imageViewLight);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefs.registerOnSharedPreferenceChangeListener(this);
        context = this;
        // Sets samsungAod when a fixed package name is installed. getApplicationInfo throws
        // instead of returning null for a missing package, so on that path the flag stays false.
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo("com.samsung.android.app.aodservice", 0);
            if (info != null) { samsungAod = true; };
        } catch (final PackageManager.NameNotFoundException ignored) {}
        // Lays the content out behind the system bars and hides the status bar, matching the
        // fullscreen window flag set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        final Point point = new Point();

        // Puts the display size in portrait order, e.g. 2400x1080 becomes shortSide 1080 and
        // longSide 2400. shortSide is used below to push the cards just past the right edge.
        display.getSize(point);
        shortSide = point.x;
        longSide = point.y;
        if (shortSide > longSide) {         // Flipped orientation?
            shortSide = point.y;
            longSide = point.x;
        }

        // 250 dp in pixels, e.g. 750 px at density 3. It sets the logo's start offset, the
        // subtitle's half offset and the welcome page's exit slide.
        slideDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        permissionLayout = (LinearLayout) findViewById(R.id.permission);

        hintText = (TextView) findViewById(R.id.hint);
        // A 5 ms duration works as a near-instant reset; the same pattern is used below to hide
        // views before they are animated in.
        hintText.animate().alpha(0).setDuration(5).setInterpolator(new OvershootInterpolator(0.8f));
        scrollView = (ScrollView)findViewById(R.id.scroll);
        switch1 = (ImageView) findViewById(R.id.switch1);
        switch2 = (ImageView) findViewById(R.id.switch2);
        switch3 = (ImageView) findViewById(R.id.switch3);
        switch31 = (ImageView) findViewById(R.id.switch31);
        cardApps = (CardView) findViewById(R.id.card1);
        cardNotif = (CardView) findViewById(R.id.card2);
        cardAccess = (CardView) findViewById(R.id.card3);
        cardBattery = (CardView) findViewById(R.id.card4);
        cardExtra = (CardView) findViewById(R.id.card5);
        // Opens the app picker in tutorial mode, with "prefNotifApps" passed as the title extra.
        // Request 45 has no branch in onActivityResult, so refreshSwitches in onResume picks up
        // the chosen list.
        cardApps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent apps = new Intent(Tutorial.this, SettingsNotificationApps.class);
                apps.putExtra(android.content.Intent.EXTRA_TITLE, "prefNotifApps");
                apps.putExtra("TutMode", true);
                startActivityForResult(apps, 45);
            }
        });
        cardBattery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any failure to start the battery settings intent is ignored, so a tap may do
                // nothing.
                try {
                    startActivity(settingsIntent);
                } catch (Exception ignored) {}
            }
        });
        cardNotif.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing once access is granted. Otherwise polling starts before leaving,
                // then a 1 s delay keeps the toast naming what to select visible before the
                // listener settings screen covers it.
                if (!AppUtils.isNotificationAccessGranted(context)) {
                    // Initiate checking notif perms.
                    notifTimer.start();
                    Toast.makeText(context, getString(R.string.app_select) + " " + getString(R.string.app_name_new) , Toast.LENGTH_LONG).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                            startActivityForResult(intent, 101);
                        }
                    }, 1000);
                }
            }
        });
        cardAccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AppUtils.isAccessibilityServiceEnabled(context)) {
                    // Shows a disclosure dialog before any trip to accessibility settings. Only
                    // the continue button starts accessTimer and the settings launch; cancel just
                    // closes the dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setCancelable(true);
                    alert.setTitle(context.getString(R.string.pref_disclosure));
                    alert.setMessage(context.getString(R.string.pref_disclosure_sum));
                    alert.setInverseBackgroundForced(true);
                    alert.setPositiveButton(getString(R.string.tut_continue),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    accessTimer.start();
                                    Toast.makeText(context, getString(R.string.app_select) + " " + context.getString(R.string.pref_tut_service) + " - " + getString(R.string.app_name_new) , Toast.LENGTH_LONG).show();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, getString(R.string.app_select) + " " + context.getString(R.string.pref_tut_service) + " - " + getString(R.string.app_name_new) , Toast.LENGTH_LONG).show();
                                            // A custom action is tried first; if no activity
                                            // resolves it, the standard accessibility settings
                                            // screen is used. NO_HISTORY and EXCLUDE_FROM_RECENTS
                                            // keep the settings screen from staying in the back
                                            // stack or recents once the user leaves it.
                                            Intent setAdminIntent = new Intent("com.samsung.accessibility.installed_service");
                                            if (setAdminIntent.resolveActivity(getPackageManager()) == null) {
                                                setAdminIntent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                            }
                                            setAdminIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                            startActivityForResult(setAdminIntent, 108);
                                        }
                                    }, 1000);
                                }
                            });
                    alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    Dialog d = alert.create();
                    // The rounded background is applied before show(), so the dialog is drawn with
                    // it from the start.
                    d.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white_pad);
                    d.show();
                }
            }
        });
        appsSum = (TextView) findViewById(R.id.apps_sum);
        notifSum = (TextView) findViewById(R.id.notif_sum);
        accessSum = (TextView) findViewById(R.id.access_sum);
        batterySum = (TextView) findViewById(R.id.battery_sum);
        appsLabel = (TextView) findViewById(R.id.apps);
        notifLabel = (TextView) findViewById(R.id.notif);
        accessLabel = (TextView) findViewById(R.id.access);
        batteryLabel = (TextView) findViewById(R.id.battery);

        // Draws the initial icon states before deciding which stage to show.
        refreshSwitches();
        firstRun = true;
        // An empty app list marks a first visit. The cards are then moved shortSide + 50 px to the
        // right, fully off screen, so the welcome exit can slide them in.
        if (prefs.getString("prefNotifApps","").equals("")) {
            cardApps.animate().translationX(shortSide + 50).setDuration(5).setInterpolator(new OvershootInterpolator(0.8f));
            cardNotif.animate().translationX(shortSide + 50).setDuration(5).setInterpolator(new OvershootInterpolator(0.8f));
            cardAccess.animate().translationX(shortSide + 50).setDuration(5).setInterpolator(new OvershootInterpolator(0.8f));
            cardBattery.animate().translationX(shortSide + 50).setDuration(5).setInterpolator(new OvershootInterpolator(0.8f));
            cardExtra.animate().translationX(shortSide + 50).setDuration(5).setInterpolator(new OvershootInterpolator(0.8f));
        }
        welcomeLayout = (RelativeLayout) findViewById(R.id.welcome);
        title1 = (TextView) findViewById(R.id.textView1);
        title1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
        TextView title2 = (TextView) findViewById(R.id.textView3);
        title2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 45);
        subtitle = (TextView) findViewById(R.id.textView2);
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        eulaText = (TextView) findViewById(R.id.eula);
        eulaText.animate().alpha(0).setDuration(5);
        eulaText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        eulaText.setVisibility(View.INVISIBLE);
        eulaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEula();
            }
        });
        // The string marks underlined text with "+u " and " -u". These become HTML tags, e.g.
        // "Read +u terms -u" becomes "Read <u>terms</u>", and Html.fromHtml then turns the tags
        // into spans.
        String text = getString(R.string.eula_hint)
                .replace("+u ", "<u>")
                .replace(" -u", "</u>");
        Spanned styledText = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        eulaText.setText(styledText);
        // Records a per-version flag named from the installed version code, e.g. log_42.
        PackageInfo info = getPackageInfo2();
        prefsEditor.putBoolean("log_"+info.versionCode, true);
        prefsEditor.apply();

        // Start positions for the intro: the subtitle half a slide left at 75 % scale, the logo a
        // full slide up at 70 % scale, the glow at 95 %, all transparent. startIntroAnimation
        // moves each back to its rest state.
        subtitle.animate().alpha(0).scaleY(0.75f).scaleX(0.75f).translationX(-slideDistance/2).setDuration(5);
        mainImage.animate().alpha(0).scaleY(0.7f).scaleX(0.7f).translationY(-slideDistance).setDuration(5);
        lightImage.animate().alpha(0).scaleX(0.95f).scaleY(0.95f).setDuration(5);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.animate().alpha(0).setDuration(5);
        // Disabled until the intro or the card reveal finishes, so early taps are ignored.
        nextButton.setEnabled(false);
        // A touch listener lets the button change color on press. Returning true consumes every
        // event, so ACTION_UP carries the whole decision. Three cases follow: finish when all
        // steps are done, leave the welcome page on the first tap, or shake the first unmet card.
        nextButton.setOnTouchListener(new View.OnTouchListener() {
            long lastTouchTime = 0;
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // The finishing path needs the welcome stage passed, notification access, the
                    // accessibility service and a non-empty app list. The battery prompt is shown
                    // at most once, guarded by prefAskDisableOptimize3. The next tap, or any tap
                    // when the app is already exempt, saves the completion flags and closes.
                    if (!firstRun && AppUtils.isNotificationAccessGranted(context) && AppUtils.isAccessibilityServiceEnabled(context) && !prefs.getString("prefNotifApps","").equals("")) {
                        if (!isBatteryUnrestricted() && !prefs.getBoolean("prefAskDisableOptimize3", false)) {
                            requestIgnoreBatteryOptimization(12345);
                            prefsEditor.putBoolean("prefAskDisableOptimize3", true);
                            prefsEditor.apply();
                        } else {
                            nextButton.setEnabled(false);

                            prefsEditor.putBoolean("tut_4", true);
                            prefsEditor.putBoolean("prefAlwaysOn", true);
                            prefsEditor.putBoolean("prefGlowScreen", true);
                            prefsEditor.apply();
                            finish();
                        }
                    } else if (firstRun && prefs.getString("prefNotifApps","").equals("")) {
                        nextButton.setEnabled(false);
                        firstRun = false;
                        scrollView.setAlpha(1);

                        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
                        eulaText.animate().setStartDelay(0).alpha(0).setDuration(250).setInterpolator(new DecelerateInterpolator());
                        nextButton.animate().setStartDelay(0).translationY(0).setDuration(150).setInterpolator(new OvershootInterpolator(0.85f)
                        ).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                eulaText.setVisibility(View.GONE);
                                // Stops the repeating glow pulse before the welcome page leaves.
                                lightImage.animate().cancel();
                                welcomeLayout.animate().translationX(-slideDistance).alpha(0).setDuration(350).setInterpolator(new AccelerateInterpolator()).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                                        hintText.animate().setStartDelay(150).alpha(1).setDuration(550).setInterpolator(new OvershootInterpolator(0.8f)).withEndAction(new Runnable() {
                                            @Override
                                            public void run() {
                                                cardApps.animate().setStartDelay(0).translationX(0).alpha(1).setDuration(650).setInterpolator(new OvershootInterpolator(0.8f));
                                                cardNotif.animate().setStartDelay(300).translationX(0).alpha(1).setDuration(650).setInterpolator(new OvershootInterpolator(0.8f));
                                                cardAccess.animate().setStartDelay(600).translationX(0).alpha(1).setDuration(650).setInterpolator(new OvershootInterpolator(0.8f));

                                                cardExtra.animate().setStartDelay(900).translationX(0).alpha(1).setDuration(650).setInterpolator(new OvershootInterpolator(0.8f)).withEndAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        nextButton.setEnabled(true);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    } else {
                        // Shakes the first unmet requirement, checked in this order: app list,
                        // notification access, accessibility. CycleInterpolator(2) swings the card
                        // up to 2 dp twice and ends it back at its start, and each shake enables
                        // the button again when done.
                        nextButton.setEnabled(false);
                        float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
                        if (prefs.getString("prefNotifApps","").equals("")) {
                            cardApps.animate().setStartDelay(0).translationX(-(int) margin).setInterpolator(new CycleInterpolator(2)).setDuration(300).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    nextButton.setEnabled(true);
                                }
                            });
                        } else if (!AppUtils.isNotificationAccessGranted(context)) {
                            cardNotif.animate().setStartDelay(0).translationX(-(int) margin).setInterpolator(new CycleInterpolator(2)).setDuration(300).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    nextButton.setEnabled(true);
                                }
                            });
                        } else if (!AppUtils.isAccessibilityServiceEnabled(context)) {
                            cardAccess.animate().setStartDelay(0).translationX(-(int) margin).setInterpolator(new CycleInterpolator(2)).setDuration(300).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    nextButton.setEnabled(true);
                                }
                            });
                        }
                    }


                    // Runs after every release, even after finish(), so the label and the normal
                    // color follow the new stage.
                    updateNextButtonText();
                    setButtonColor(1);

                } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    setButtonColor(0);
                }
                return true;
            }
        });
        // On a first visit the intro starts after a 500 ms delay.
        if (firstRun && prefs.getString("prefNotifApps","").equals("")) {
            Runnable mRunnable;
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    startIntroAnimation();
                }
            };
            handler.postDelayed(mRunnable, 500);
        } else {
            // Returning users skip the welcome page: zero-duration animations move it out, and the
            // hint, cards and button appear without the intro sequence.
            scrollView.setAlpha(1);
            nextButton.setEnabled(true);
            firstRun = false;
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, getResources().getDisplayMetrics());
            eulaText.animate().setStartDelay(0).alpha(0).setDuration(0).setInterpolator(new DecelerateInterpolator());
            welcomeLayout.animate().translationX(-slideDistance).alpha(0).setDuration(0).setInterpolator(new AccelerateInterpolator());
            nextButton.animate().setStartDelay(0).translationY(0).translationX(0).alpha(1).setDuration(0).setInterpolator(new DecelerateInterpolator());
            eulaText.setVisibility(View.GONE);
            lightImage.animate().cancel();

            float margin1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            hintText.animate().setStartDelay(150).alpha(1).setDuration(550).setInterpolator(new DecelerateInterpolator());
            cardApps.animate().setStartDelay(0).translationX(0).alpha(1).setDuration(650).setInterpolator(new DecelerateInterpolator());
            cardNotif.animate().setStartDelay(0).translationX(0).alpha(1).setDuration(650).setInterpolator(new DecelerateInterpolator());
            cardAccess.animate().setStartDelay(0).translationX(0).alpha(1).setDuration(650).setInterpolator(new DecelerateInterpolator());
            cardBattery.animate().setStartDelay(0).translationX(0).alpha(1).setDuration(650).setInterpolator(new DecelerateInterpolator());
            cardExtra.animate().setStartDelay(0).translationX(0).alpha(1).setDuration(650).setInterpolator(new DecelerateInterpolator());
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only hints that the runtime should collect garbage; the runtime may ignore it.
        System.gc();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Runs on each pause, including when a settings screen opened from here comes to the
        // front.
        clearAppState();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Registers again on each resume, although the callback itself does nothing.
        prefs.registerOnSharedPreferenceChangeListener(this);
        updateNextButtonText();
        setButtonColor(1);
        refreshSwitches();
        context = Tutorial.this;
        // When everything is already granted and the button is usable, the button wiggles after 1
        // s with the same 2 dp CycleInterpolator shake used on the cards.
        if (nextButton.isEnabled() && AppUtils.isNotificationAccessGranted(context) && AppUtils.isAccessibilityServiceEnabled(context) && !prefs.getString("prefNotifApps","").equals("")) {
            float margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            nextButton.animate().setStartDelay(1000).translationX(-(int) margin).setInterpolator(new CycleInterpolator(2)).setDuration(300);
        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
    }
}
