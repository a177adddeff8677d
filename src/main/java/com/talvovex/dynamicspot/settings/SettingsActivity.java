package com.talvovex.dynamicspot.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.appbar.MaterialToolbar;
import com.talvovex.dynamicspot.R;

import unnamed.BaseActivity;
import unnamed.BehaviorSettingsFragment;
import unnamed.LiveLockSettingsFragment;
import unnamed.NotificationSettingsFragment;
import unnamed.SizeSettingsFragment;
import unnamed.SystemBarsController;
import unnamed.TipsSettingsFragment;
import unnamed.TitledSettingsFragment;
import unnamed.ViewUtils;
import unnamed.VisualizerSettingsFragment;
import unnamed.WindowUtils;

/**
 * Settings host.
 *
 * <p>
 * Hosts the settings fragments in a single container, with a toolbar and a fragment back stack.
 */
public class SettingsActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {
    /**
     * Toolbar shown at the top of the settings screen.
     * <p>
     * Its title, menu item and navigation click are managed here.
     */
    public MaterialToolbar toolbar;

    /**
     * Called from the back-press callback.
     * <p>
     * Calls {@link #navigateBack()}, which pops the fragment back stack or finishes the activity.
     */
    public static void handleBackPress(SettingsActivity activity) {
        activity.navigateBack();
    }

    /**
     * Refreshes the toolbar state.
     * <p>
     * Called from the fragment lifecycle callback so the toolbar reflects the visible screen.
     */
    public static void refreshTitleOnBackStack(SettingsActivity activity) {
        activity.updateToolbarTitle();
    }

    /**
     * Creates an intent that opens this activity on the given "screen" extra.
     */
    public static Intent createIntent(Context context, String preferenceKey) {
        return new Intent(context, SettingsActivity.class)
                .putExtra("screen", preferenceKey);
    }

    /**
     * Updates the toolbar title to match the currently visible screen.
     * <p>
     * Falls back to the default settings title when the screen has none, then rebuilds the menu.
     */
    public final void updateToolbarTitle() {
        // Holds whatever fragment sits in settings_container. Before the first transaction commits
        // this can be null, and instanceof then yields false, so the default title is used.
        final Fragment current = getSupportFragmentManager().findFragmentById(R.id.settings_container);
        CharSequence title = null;
        if (current instanceof androidx.preference.PreferenceFragmentCompat) {
            androidx.preference.PreferenceFragmentCompat prefFrag = (androidx.preference.PreferenceFragmentCompat) current;
            if (prefFrag.getPreferenceScreen() != null) {
                title = prefFrag.getPreferenceScreen().getTitle();
            }
        }
        // A null or empty screen title falls back to settings_title.
        this.toolbar.setTitle((title != null) && (title.length() > 0) ? title : getString(R.string.settings_title));
        updateMenu();
    }

    @Override
    public void finish() {
        // Below API 34 the exit animation has to be set after each finish call. From API 34 on, it
        // is registered once in onCreate instead.
        super.finish();
        if (android.os.Build.VERSION.SDK_INT < 34)
            overridePendingTransition(R.anim.hold, R.anim.settings_exit_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Draw edge to edge behind the system bars.
        WindowUtils.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        // This call exists only from API 29. With enforcement left on, the system may draw a
        // contrast scrim behind the transparent navigation bar.
        if(android.os.Build.VERSION.SDK_INT >= 29)
            getWindow().setNavigationBarContrastEnforced(false);
        boolean nightMode = (getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
        boolean wantDark = !nightMode; // In light mode: dark icons
        SystemBarsController systemBars = new SystemBarsController(getWindow(), getWindow().getDecorView());
        // Status bar icons are always light, whatever the night mode.
        systemBars.setAppearanceLightStatusBars(false);
        systemBars.setAppearanceLightNavigationBars(wantDark);
        // The backdrop's height follows the navigation-bar inset. Layout params are set only when
        // the value differs, because each set requests another layout pass.
        ViewUtils.setOnApplyWindowInsetsListener(findViewById(R.id.navbar_backdrop), (v, insets) -> {
            android.graphics.Insets navBars = insets.getInsets(WindowInsets.Type.navigationBars());
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if(lp.height != navBars.bottom) {
            lp.height = navBars.bottom;
            v.setLayoutParams(lp); }
            // The insets are returned unchanged, so views later in dispatch still receive them.
            return insets;
        });
        final SettingsActivity activity = this;
        toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon behaves exactly like the system back action.
        toolbar.setNavigationOnClickListener(v -> activity.navigateBack());

        if (android.os.Build.VERSION.SDK_INT >= 34)
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, R.anim.hold, R.anim.settings_exit_to_right);
        // Back presses go through navigateBack, so a pushed screen is popped before the activity
        // closes.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackPress(SettingsActivity.this);
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(() -> activity.updateToolbarTitle());

        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(FragmentManager manager, Fragment f) {
                refreshTitleOnBackStack(SettingsActivity.this);
            }
        }, false);

        // Only on first creation. After recreation the fragment manager restores the shown
        // fragment, and adding another would put a second one in the container.
        if (savedInstanceState == null) {
            // A missing intent or missing extra gives null, which createFragment maps to the size
            // screen.
            String screen = (getIntent() != null) ? getIntent().getStringExtra("screen") : null;
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings_container, createFragment(screen))
                    .commit();
        }
    }

    /**
     * Opens the fragment whose class name the preference holds.
     * <p>
     * The fragment gets the preference's extras as arguments, replaces the current screen
     * and is added to the back stack.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        final String fragmentName = pref.getFragment();
        // Without a fragment name, false is returned and nothing is opened here.
        if (fragmentName == null) return false;

        final androidx.fragment.app.Fragment instantiated =
                getSupportFragmentManager()
                        .getFragmentFactory()
                        .instantiate(getClassLoader(), fragmentName);

        instantiated.setArguments(pref.getExtras());

        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right)
                .replace(R.id.settings_container, instantiated)
                .addToBackStack(null)
                .commit();
        return true; // we handled navigation
    }

    public final void updateToolbarMargins() {
        // The 14dp end margin is converted to pixels. For example, density 2.75 gives 38.5, which
        // rounds to 39 px.
        int rightMargin = Math.round(14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < this.toolbar.getChildCount(); i++) {
            View child = this.toolbar.getChildAt(i);
            if (child instanceof ActionMenuView) {
                Toolbar.LayoutParams lp = (Toolbar.LayoutParams) child.getLayoutParams();
                // Layout params are reassigned only when the margin differs, to avoid a relayout
                // on every menu rebuild.
                if (lp.getMarginEnd() != rightMargin) {
                    lp.setMarginEnd(rightMargin);
                    child.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * @param titledFragment Receives long clicks on every item view of the toolbar's action menu.
     */
    public final void setMenuItemLongClickListeners(final TitledSettingsFragment titledFragment) {
        for (int i = 0; i < this.toolbar.getChildCount(); i++) {
            View child = this.toolbar.getChildAt(i);
            if (child instanceof androidx.appcompat.widget.ActionMenuView) {
                ActionMenuView menuView = (ActionMenuView) child;
                for (int j = 0; j < menuView.getChildCount(); j++) {
                    View menuItemView = menuView.getChildAt(j);
                    menuItemView.setOnLongClickListener(v -> titledFragment.onLongPress());
                }
            }
        }
    }

    /**
     * @param key The settings screen to show; a missing or unknown key opens the size screen.
     */
    public final Fragment createFragment(String key) {
        // Both null and unknown keys open SizeSettingsFragment.
        if (key == null) key = "size";
        switch (key) {
            case "size": return new SizeSettingsFragment();
            case "notification": return new NotificationSettingsFragment();
            case "livelock": return new LiveLockSettingsFragment();
            case "behavior": return new BehaviorSettingsFragment();
            case "appearance": return new VisualizerSettingsFragment();
            case "tips": return new TipsSettingsFragment();
            default: return new SizeSettingsFragment();
        }
    }

    public final void navigateBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * The drawable is returned as is when it already fits within dps square. Otherwise it is drawn
     * into a px by px bitmap, so non-square icons are stretched. For example, 24dp at density 3
     * gives 72 px. setBounds changes the bounds of the passed drawable itself.
     */
    public final Drawable scaleDrawable(final Drawable d, int dps) {
        int px = Math.round(dps * getResources().getDisplayMetrics().density);
        if (d.getIntrinsicWidth() <= px && d.getIntrinsicHeight() <= px) return d;
        Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, px, px);
        d.draw(new Canvas(bitmap));
        return new BitmapDrawable(getResources(), bitmap);
    }

    public final void updateMenu() {
        final Fragment current = getSupportFragmentManager().findFragmentById(R.id.settings_container);

        // The menu is cleared first so repeated calls never stack several items with id 1.
        toolbar.getMenu().clear();
        updateToolbarMargins();
        /*
         * Screens that provide a title, icon and actions get a single white toolbar item.
         */
        if (current instanceof TitledSettingsFragment) {
            final TitledSettingsFragment titledFragment = (TitledSettingsFragment) current;
            MenuItem first = toolbar.getMenu().add(0, 1, 0, titledFragment.getTitleRes());
            Drawable iconDrawable = AppCompatResources.getDrawable( this, titledFragment.getIconRes() );
            if (iconDrawable != null) {
                // mutate keeps the white tint from reaching other users of the same drawable
                // resource.
                Drawable tinted = iconDrawable.mutate();
                tinted.setTint(0xFFFFFFFF);
                iconDrawable = scaleDrawable(tinted, titledFragment.getIconSize());
            }
            first.setIcon(iconDrawable);
            first.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            first.setOnMenuItemClickListener(item -> {
                titledFragment.openPreview();
                return true;
            });
            final SettingsActivity activity = this;
            // The menu item views exist only after the toolbar has laid them out.
            toolbar.post(() -> activity.setMenuItemLongClickListeners(titledFragment));
        }
    }
}
