package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.versionedparcelable.LUHg.uuEVulpWwi;
import androidx.work.impl.workers.OGx.iNTfNRPTEwaeom;

import com.google.android.gms.ads.internal.offline.buffering.UaDc.OpxEMmcwBeAR;
import com.talvovex.dynamicspot.AppUtils;
import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.SettingsNotificationApps;

/**
 * Permission callbacks and delayed jobs check isAdded before touching the UI, because they can
 * run after the view is gone.
 */
public class VisualizerSettingsFragment
extends PreferenceFragmentBase
implements TitledSettingsFragment {
    public final PermissionLauncher permissionLauncher;
    public final CountDownTimer permissionPollTimer;
    public final Handler uiHandler;

/**
 * Registers and prepares permission-related launchers and timers for the visualizer settings UI.
 *
 * <p>During initialization this sets up:
 * - a main-thread Handler for scheduling UI operations;
 * - a RequestPermissionContract launcher whose result is handled by {@link #onPermissionResult};
 * - a CountDownTimer (60s, 200ms) that polls for RECORD_AUDIO and calls launchSettings() once it is granted or the timer runs out.
 */
public VisualizerSettingsFragment() {
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.permissionLauncher = registerPermissionLauncher(new RequestPermissionContract(), result -> onPermissionResult(this, (Boolean) result));
        // Started only from openAppPermissionSettings. 60000 / 200 gives up to 300 checks while
        // the user is on the system settings page.
        this.permissionPollTimer = new CountDownTimer(60000L, 200L){

            @Override
            public void onFinish() {
                VisualizerSettingsFragment.this.launchSettings();
            }

            /**
             * Called on each timer tick while waiting for RECORD_AUDIO to be granted.
             * If the fragment is attached and the RECORD_AUDIO permission has been granted, performs launchSettings() and cancels the timer.
             *
             * @param millisUntilFinished milliseconds until the timer finishes
             */
            @Override
            public void onTick(long millisUntilFinished) {
                if (VisualizerSettingsFragment.this.isAdded() && VisualizerSettingsFragment.hasPermissionOf(VisualizerSettingsFragment.this, "android.permission.RECORD_AUDIO")) {
                    VisualizerSettingsFragment.this.launchSettings();
                    // Cancelling stops onFinish from calling launchSettings a second time.
                    this.cancel();
                }
            }
        };
    }

/**
 * Handles the result of the permission request.
 *
 * If the fragment is attached, a granted permission turns "prefMusicVisualizer" on; a denied one
 * leads to the app's settings page.
 */
public static void onPermissionResult(VisualizerSettingsFragment fragment, Boolean granted) {
        if (!fragment.isAdded()) {
            return;
        }
        // The same launcher serves both RECORD_AUDIO and MODIFY_AUDIO_SETTINGS requests, so either
        // grant turns the visualizer preference on.
        if (granted) {
            fragment.setSwitchChecked("prefMusicVisualizer", true);
            return;
        }
        fragment.openAppPermissionSettings();
    }

    public static boolean hasPermissionOf(VisualizerSettingsFragment visualizerSettingsFragment, String string) {
        return visualizerSettingsFragment.hasPermission(string);
    }

/**
 * Cancels the internal permission polling timer, removes pending callbacks and messages from
 * the UI handler, then invokes the superclass cleanup.
 */
@Override
public void onDestroyView() {
        // Stops polling once the view is gone.
        this.permissionPollTimer.cancel();
        // Null removes every pending callback, including the delayed settings job posted by
        // openAppPermissionSettings.
        this.uiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

/**
 * Reacts to changes of preference keys and enforces mutual exclusivity and related updates between icon and popup visualizer settings.
 *
 * When one of the icon-related toggles is enabled, the other icon-related toggles are forcibly disabled; if none is left enabled,
 * "prefIconContact" is turned back on. When the popup shape, default color or auto-colorize keys change, the popup preferences are refreshed.
 * Enabling the music visualizer starts the audio permission check.
 *
 * @param string the SharedPreferences key that changed
 */
@Override
public void onProfileChanged(String string) {
        // string must not be null; a switch on a null String throws NullPointerException.
        switch (string) {
            case "prefPopupAutoColorize": {
                // No break: an auto-colorize change also refreshes the popup preferences below.
                this.resetAutoColorizeIfNeeded();
            }
            case "prefPopupShapeNotch": 
            case "prefPopupDefaultColor": {
                this.applySettings();
                break;
            }
            // The three icon toggles act as a radio group: turning one on turns the other two off.
            case "prefIconContact": {
                if (this.prefs.getBoolean(string, false)) {
                    this.setSwitchChecked("prefIconApp", false);
                    this.setSwitchChecked("prefIconNotif", false);
                }
                break;
            }
            case "prefIconApp": {
                if (this.prefs.getBoolean(string, false)) {
                    this.setSwitchChecked("prefIconContact", false);
                    this.setSwitchChecked("prefIconNotif", false);
                }
                break;
            }
            case "prefIconNotif": {
                if (this.prefs.getBoolean(string, false)) {
                    this.setSwitchChecked("prefIconApp", false);
                    this.setSwitchChecked("prefIconContact", false);
                }
                break;
            }
            case "prefMusicVisualizer": {
                // Only switching the visualizer on starts the permission check.
                if (!this.prefs.getBoolean(string, false)) break;
                this.checkAudioPermissions();
            }
        }
        // Runs after every key, not just the icon ones, so after any change at least one icon
        // toggle is on, with prefIconContact as the default.
        if (!this.prefs.getBoolean("prefIconApp", false) && !this.prefs.getBoolean("prefIconContact", false) && !this.prefs.getBoolean("prefIconNotif", false)) {
            this.setSwitchChecked("prefIconContact", true);
        }
    }

/**
 * Configures preference state and applies dynamic UI/customizations after preferences are inflated.
 *
 * Hides the "prefInteractiveStatusbar" preference below API level 30, adds a beta badge to its
 * text, and wires the "prefGlowAppColor" preference to open the notification apps settings screen
 * (with ColorMode set). Also refreshes the default color preference state.
 */
@Override
public void setupPreferences() {
        Preference preference = this.findPreference("prefInteractiveStatusbar");
        if (preference != null && Build.VERSION.SDK_INT < 30) {
            preference.setVisible(false);
        }
        if (preference != null) {
            preference.setSingleLineTitle(false);
            preference.setTitle(SpannableUtils.appendBadge(this.requireContext(), preference.getTitle(), this.getString(R.string.pref_badge_beta)));
        }
        if ((preference = this.findPreference("prefGlowAppColor")) != null) {
            preference.setOnPreferenceClickListener(clicked -> {
                Intent intent = new Intent(this.requireContext(), SettingsNotificationApps.class);
                intent.putExtra("android.intent.extra.TITLE", "prefNotifApps");
                intent.putExtra("ColorMode", true);
                this.startActivity(intent);
                return true;
            });
        }
        this.updateDefaultColorPref();
    }

/**
 * Provides the keys of the preferences that stay locked without pro.
 *
 * @return an array of preference key strings that are locked until pro is unlocked
 */
@Override
public String[] getLockedKeys() {
        return new String[]{OpxEMmcwBeAR.xkZAVCSeVN, "prefPopupFast", "prefGlowAppColor", "prefAnimFirstPop", "prefInteractiveStatusbar", "prefPopupImages", "prefMusicOriginal", "prefMusicVisualizer"};
    }

/**
 * Provides the XML resource for the settings UI used by this visualizer settings fragment.
 *
 * @return the resource ID of the XML preferences for the "Appearance" settings.
 */
@Override
public int getPreferencesXml() {
        return R.xml.settings_appearance;
    }

/**
 * Checks whether the application has been granted a specific system permission.
 *
 * @param string the permission identifier to check, e.g., Manifest.permission.RECORD_AUDIO or Manifest.permission.MODIFY_AUDIO_SETTINGS
 * @return `true` if the permission is granted, `false` otherwise.
 */
public final boolean hasPermission(String string) {
        // checkSelfPermission returns 0 for PackageManager.PERMISSION_GRANTED.
        return this.requireContext().checkSelfPermission(string) == 0;
    }

/**
 * Determines whether the running device is a Pixel device.
 *
 * @return `true` if the device has the Pixel experience feature or the manufacturer is identified as Google, `false` otherwise.
 */
public final boolean isPixelDevice() {
        return this.requireContext().getPackageManager().hasSystemFeature("com.google.android.feature.PIXEL_EXPERIENCE") || Build.MANUFACTURER.toLowerCase().contains("google");
    }

/**
 * Detects whether the current device is manufactured by Xiaomi.
 *
 * @return `true` if the device manufacturer contains "xiaom" (case-insensitive), `false` otherwise.
 */
public final boolean isXiaomiDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaom");
    }

/**
 * Opens the app's detail settings page so the user can grant missing permissions.
 *
 * Turns a preference flag off, shows a long user hint, then schedules a
 * job that once attached starts the internal permission polling timer and opens
 * the application's details settings (ACTION_APPLICATION_DETAILS_SETTINGS with the app package).
 */
public final void openAppPermissionSettings() {
        this.setSwitchChecked(iNTfNRPTEwaeom.gudydHn, false);
        Toast.makeText(this.requireContext(), R.string.pref_activate_permission, Toast.LENGTH_LONG).show();
        // Runs 1000 ms later, so the fragment may be detached by then. onDestroyView removes the
        // job if it is still pending.
        this.uiHandler.postDelayed(() -> {
            if (!this.isAdded()) {
                return;
            }
            // Polling starts before the settings page opens, so a grant made there is noticed
            // within 200 ms.
            this.permissionPollTimer.start();
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", this.requireContext().getPackageName(), null));
            try {
                this.startActivity(intent);
            } catch (Exception e) {
                // Failures to open the settings page are ignored.
            }
        }, 1000L);
    }

/**
 * Resets the popup auto-colorize preference back to the default and clears dynamic color state when the user isn't licensed and has chosen a non-default mode.
 *
 * <p>Also updates the default color preference UI to reflect the current auto-colorize setting.</p>
 */
public final void resetAutoColorizeIfNeeded() {
        // The mode is stored as a string. "0" is both the default and the only value kept for
        // unlicensed users.
        String string = this.prefs.getString("prefPopupAutoColorize", "0");
        if (this.isLockEnabled() && !"0".equals(string)) {
            Preference preference = this.findPreference("prefPopupAutoColorize");
            if (preference instanceof ListPreference) {
                ((ListPreference)preference).setValue("0");
            }
            this.applySettings();
        }
        this.updateDefaultColorPref();
    }

/**
 * Initiates the audio permissions flow required by the visualizer by verifying RECORD_AUDIO then MODIFY_AUDIO_SETTINGS permissions and proceeding to the visualizer dialog when both are present.
 *
 * If RECORD_AUDIO is not granted the method disables the visualizer preference and requests RECORD_AUDIO; if MODIFY_AUDIO_SETTINGS is not granted it disables the visualizer preference and requests MODIFY_AUDIO_SETTINGS; when both are granted it displays the visualizer settings dialog.
 */
public final void checkAudioPermissions() {
        // The preference is turned off before each request, so it stays off unless
        // onPermissionResult later reports a grant.
        if (!this.hasPermission("android.permission.RECORD_AUDIO")) {
            this.setSwitchChecked("prefMusicVisualizer", false);
            this.permissionLauncher.launch("android.permission.RECORD_AUDIO");
        } else if (!this.hasPermission("android.permission.MODIFY_AUDIO_SETTINGS")) {
            this.setSwitchChecked("prefMusicVisualizer", false);
            this.permissionLauncher.launch("android.permission.MODIFY_AUDIO_SETTINGS");
        } else {
            this.showVisualizerDialog();
        }
    }

    /**
     * Provides the string resource id used for this fragment's title.
     *
     * @return the string resource ID for the "pop up" title
     */
    @Override
    public int getTitleRes() {
        return R.string.pref_popup;
    }

/**
     * Shows a multi-choice dialog with three visualizer options; each toggle is stored as soon as it changes.
     * On confirmation it displays a device-specific notice on Pixel or Xiaomi devices and sets the `prefMusicVisualizerPermission` flag.
     *
     * <p>The confirm action only runs when this fragment is attached.</p>
     */
    public final void showVisualizerDialog() {
        // keys, labels and checked are index-aligned; the choice callback writes keys[n] for item
        // n.
        String[] keys = new String[]{"prefPopupAutoColor", uuEVulpWwi.XVxogHJ, "prefPopupDetails"};
        CharSequence[] labels = new CharSequence[]{this.getString(R.string.pref_visual_color), this.getString(R.string.pref_visual_multi), this.getString(R.string.pref_visual_detail)};
        boolean[] checked = new boolean[]{this.prefs.getBoolean(keys[0], false), this.prefs.getBoolean(keys[1], false), this.prefs.getBoolean(keys[2], false)};
        Dialog dialog = new MaterialAlertDialogBuilder(this.requireContext(), R.style.ThemeOverlay_Spot_SettingsDialog).setTitle(R.string.app_select).setMultiChoiceItems(labels, checked, (dialogInterface, n, bl) -> this.editor.putBoolean(keys[n], bl).apply()).setPositiveButton(android.R.string.ok, (dialogInterface, n) -> {
            if (!this.isAdded()) {
                return;
            }
            if (this.isPixelDevice()) {
                AppUtils.showInfoDialog(this.requireContext(), this.getString(R.string.pref_important), this.getString(R.string.pixel_hint));
            } else if (this.isXiaomiDevice()) {
                String string = this.getString(R.string.pixel_hint).replace("Pixel", "Xiaomi");
                AppUtils.showInfoDialog(this.requireContext(), this.getString(R.string.pref_important), string);
            }
            // Set only by the OK button, not when the dialog is dismissed another way.
            this.editor.putBoolean("prefMusicVisualizerPermission", true).apply();
        }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

/**
 * Enable or disable the "prefPopupDefaultColor" preference based on the current auto-colorize mode.
 *
 * If the preference exists, it will be enabled unless the "prefPopupAutoColorize" value is "3".
 */
public final void updateDefaultColorPref() {
        Preference preference = this.findPreference("prefPopupDefaultColor");
        if (preference != null) {
            preference.setEnabled(!"3".equals(this.prefs.getString("prefPopupAutoColorize", "0")));
        }
    }

/**
 * Returns the drawable resource ID used as this fragment's icon.
 *
 * @return the drawable resource ID (e.g., `R.drawable.send_gr_inv`)
 */
@Override
public int getIconRes() {
        return R.drawable.send_gr_inv;
    }

/**
 * Requests an update of the app's notification if the fragment is attached to an activity.
 *
 * If the fragment is detached, no action is taken.
 */
@Override
public void openPreview() {
        if (this.isAdded()) {
            AppUtils.updateNotification(this.requireActivity());
        }
    }

}
