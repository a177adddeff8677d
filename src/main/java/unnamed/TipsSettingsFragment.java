/*
 * Runs a help and tips settings screen. It wires preference clicks to external links, a
 * battery-optimization flow and copying a settings dump to the clipboard, and it hides two
 * preferences from a category. Its long-press and preview hooks restart the tutorial or show a
 * changelog dialog. The battery flow is a chain driven by pendingAction and the single activity
 * launcher: when a launched screen returns, the callback runs the step named by pendingAction, and
 * each step sets the next value before it launches.
 */
package unnamed;

import app.config.kANWptlCyi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.media.KAZR.chyiEYP;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.work.impl.workers.OGx.iNTfNRPTEwaeom;

import com.talvovex.dynamicspot.AppUtils;
import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.Tutorial;
import com.talvovex.dynamicspot.customclass.colorpicker.vGI.qaythjkeEuN;

import java.util.HashMap;
import java.util.Map;

public class TipsSettingsFragment extends PreferenceFragmentBase implements TitledSettingsFragment {

	/**
	 * These are the values of pendingAction and name which follow-up the launcher callback runs.
	 */
	private static final int ACTION_NONE = 0;
	private static final int ACTION_IGNORE_BATTERY = 1;
	private static final int ACTION_BATTERY_MANAGER = 2;

	public int pendingAction = ACTION_NONE;

	public final ActivityLauncher activityLauncher;

	public TipsSettingsFragment() {
		// The callback ignores the returned result and looks only at pendingAction. It does
		// nothing once the fragment is no longer added, since the steps call requireContext().
		activityLauncher = registerLauncher(
				new StartForResultContract(),
				result -> {
					if (!isAdded()) return;
					if (pendingAction == ACTION_IGNORE_BATTERY) openAppSettings();
					else if (pendingAction == ACTION_BATTERY_MANAGER) openOemBatteryManager();
				});
	}

	@Override
	public int getPreferencesXml() {
		return R.xml.settings_tips;
	}

	@Override
	public void setupPreferences() {
		addLinkPreference("prefSupport", "https://forum.example/t/app-support-thread.1/");
		addLinkPreference("prefPurchase", "https://support.google.com/googleplay/answer/1050566");
		// Clicking this preference starts the battery chain in requestIgnoreBattery.
		setClickAction(iNTfNRPTEwaeom.SldYVt, this::requestIgnoreBattery);
		setClickAction(chyiEYP.YLUlqRXTfaTjnHl, () -> {
			if (copySettingsToClipboard()) {
				Toast.makeText(requireContext(), "Settings copied to clipboard!", Toast.LENGTH_SHORT).show();
			}
		});
		PreferenceCategory category = (PreferenceCategory) findPreference(iNTfNRPTEwaeom.QZZknSYfpz);
		Preference hidePro = findPreference("prefHidePro");
		Preference hint    = findPreference("prefHint");
		// removePreference is applied only when both the category and that preference were found.
		if (category != null && hidePro != null) {
			category.removePreference(hidePro);
		}
		if (category != null && hint != null) {
			category.removePreference(hint);
		}
	}

	/**
	 * The method returns true whenever it finishes, so the toast appears after every copy, while
	 * an exception thrown earlier propagates instead. commit() is synchronous and runs before
	 * prefs.getAll() is copied. Copying into a new HashMap lets an entry be removed without
	 * touching the stored preferences. data_pro holds the inverse of isLockEnabled().
	 */
	public final boolean copySettingsToClipboard() {
		Context context = requireContext();
		// Store device and app state in the preferences
		editor.putBoolean("data_pro", !isLockEnabled());
		editor.putString("data_samsung_aod", AppUtils.getSamsungAod(context));
		editor.putString("data_device", Build.MODEL);
		editor.putInt(qaythjkeEuN.drIkoZXK, 200153);
		editor.putInt("data_android", Build.VERSION.SDK_INT);
		editor.putBoolean("data_manager", AppUtils.isPackageInstalled(context, "com.talvovex.dynamicspot.helper"));
		editor.putBoolean("data_battery", isBatteryOptimizationIgnored());
		editor.commit();
		// Serialise SharedPreferences in order to store as String
		Map<String, ?> allPreferences = new HashMap<>(prefs.getAll());
		// Remove personal app data
		allPreferences.remove("prefNotifApps");
		String result = new org.json.JSONObject(allPreferences).toString();
		// Store JSON in clipboard
		ClipboardManager manager = (ClipboardManager)  context.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.setPrimaryClip(ClipData.newPlainText("aodn", result));
		return true;
	}

	/**
	 * Every launch in the battery chain goes through here, so a screen that cannot be opened ends
	 * the chain rather than leaving a stale follow-up.
	 */
	public final void launchIntentSafely(Intent intent) {
		try {
			activityLauncher.launch(intent);
		} catch (Exception e) {
			// Launch failed, so no follow-up action is pending
			pendingAction = ACTION_NONE;
		}
	}


	/**
	 * Opens url in whichever activity handles ACTION_VIEW; if no handler exists the exception is
	 * swallowed and the click does nothing.
	 */
	public final void addLinkPreference(String key, String url) {
		setClickAction(key, () -> {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception ignored) {
            }
        });
	}

	/**
	 * Does nothing when no preference has this key. Otherwise the listener runs the action and
	 * returns true to mark the click as handled.
	 */
	public final void setClickAction(String key, Runnable action) {
		Preference preference = findPreference(key);
		if (preference == null) return;
		preference.setOnPreferenceClickListener(unused -> {
			action.run();
			return true;
		});
	}

	/** Opens this app's details settings page. */
	public final void openAppSettings() {
		// Set before the launch so that returning from the app details screen moves on to the OEM
		// battery manager step.
		pendingAction = ACTION_BATTERY_MANAGER;
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + requireContext().getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		launchIntentSafely(intent);
	}

	public final void openOemBatteryManager() {
		// This is the last step of the chain, so pendingAction is cleared first.
		pendingAction = ACTION_NONE;
		PackageManager packageManager = requireContext().getPackageManager();
		// Tries the intents in order and opens only the first one that resolves; when none
		// resolves, nothing happens.
		for (Intent intent : AppUtils.OEM_BATTERY_INTENTS) {
			if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {  // If manager activity exists
				try {
					startActivity(intent);
				} catch (Exception ignored) { }
				return;
			}
		}
	}

	/** Opens a system dialog asking for whether to ignore battery optimization. */
	public final void requestIgnoreBattery() {
		// When the app is not yet exempt, the system dialog opens and its result leads to app
		// settings and then to the OEM manager. When the app is already exempt, the chain starts
		// at app settings.
		if (!isBatteryOptimizationIgnored()) {
			pendingAction = ACTION_IGNORE_BATTERY;
			launchIntentSafely(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:" + requireContext().getPackageName())));
		} else {  // If already exempt, open this app's settings page
			openAppSettings();
		}
	}

	@Override
	public boolean shouldRefresh() {
		return false;
	}

	@Override
	public int getTitleRes() { return R.string.pref_help; }

	@Override
	public int getIconRes() { return R.drawable.f_help; }

	@Override
	public int getLayoutId() { return 20; }

	@Override
	public boolean onLongPress() {
		if (!isAdded()) return false;
		// Clears the flag stored under kANWptlCyi.Dfz, then restarts the Tutorial activity with
		// restart set to true.
		prefs.edit().putBoolean(kANWptlCyi.Dfz, false).apply();
		Intent intent = new Intent(requireContext(), Tutorial.class);
		intent.putExtra("restart", true);
		startActivity(intent);
		return true;
	}

	@Override
	public void openPreview() {
		if (!isAdded()) return;
		WhatsNewDialog whatsNew = new WhatsNewDialog(requireContext());
		whatsNew.show(true, "changelog", null);
	}

}
