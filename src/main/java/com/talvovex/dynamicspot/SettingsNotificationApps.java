/*
 * Shows launchable apps plus a fixed set of status entries (charging, battery, connectivity,
 * ringer and unlock states) and lets the user either check which ones to include or, in color
 * mode, pick a color per entry. The checked set is stored as one '|'-joined string under the
 * preference key passed as the intent title extra, while colors are written immediately under a
 * per-entry key. onCreate reads the mode flags and loads the saved selection, and LoadAppsTask
 * then builds the rows through buildItems and addChannelItems, fills the adapter and re-checks
 * saved rows. Row taps clear the saved flag, and onPause writes the selection back. Checking the
 * Bluetooth entry on Android 12 and later needs BLUETOOTH_CONNECT; after a denial the app details
 * screen is opened and a timer polls for the grant.
 */
package com.talvovex.dynamicspot;

import android.Manifest;
import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.eO.BMQxYLdbp;

import com.google.android.datatransport.runtime.backends.TWwu.HKyovUCIZh;
import com.google.android.material.behavior.config.egdKGZpLOBq;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPickerDialog;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPickerEvents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingsNotificationApps extends ListActivity implements MenuItem.OnMenuItemClickListener {

	/**
	 * Built from this class's own package at runtime; PRO_PACKAGE_NAME is the same name with
	 * ".pro" appended.
	 */
	public static final String PACKAGE_NAME = SettingsNotificationApps.class.getPackage().getName();
	public static final String PRO_PACKAGE_NAME = PACKAGE_NAME + ".pro";
	public Handler handler = new Handler();
	/**
	 * Preference key the selection is read from and saved to; onCreate sets it to an empty string
	 * when the extra is absent.
	 */
	public String prefKey;
	public android.content.SharedPreferences prefs;
	public PackageManager packageManager;
	/**
	 * Assigned by the AppListAdapter constructor, so it stays null until onCreate builds the
	 * adapter; the timer, the toasts and getPopupColor all read it.
	 */
	public android.content.Context context;
	public android.content.SharedPreferences.Editor prefsEditor;
	/**
	 * Any check change sets this false, and saveSelection writes only while it is false;
	 * restoreChecked sets it true so the initial restore is not saved back.
	 */
	public boolean saved = true;
	public int viewMode;
	public AppListAdapter adapter;
	public ArrayList<AppItem> items = null;
	public ArrayList extraList = null;
	/**
	 * Entries split from the stored selection string; buildItems, addChannelItems and
	 * restoreChecked test membership with contains.
	 */
	public List selectedPackages;
	/**
	 * True when the stored selection is empty; it picks the title of the select-all menu item.
	 */
	public Boolean allSelected = true;
	/**
	 * All read from intent extras in onCreate except liveMode, which is derived from prefKey.
	 */
	public boolean colorMode = false, liveMode = false, tutorialMode = false, batteryMode = false;
	/**
	 * Inserted into per-entry color keys, so "prefPopupDefaultColor_Border_" + key is kept apart
	 * from "prefPopupDefaultColor_" + key.
	 */
	public String borderPrefix = "";
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public int permissionRequestCode = 12345;
	
	/**
	 * One list row; packageName holds either a real package name or an AppUtils key for a status
	 * entry, and color is 0 unless colorMode is on.
	 */
	public class AppItem {

		public String label;
		public String packageName;
		public android.graphics.drawable.Drawable icon;
		public int color;

		public AppItem(String label, String packageName, android.graphics.drawable.Drawable icon, int color) {
			this.label = label;
			this.packageName = packageName;
			this.icon = icon;
			this.color = color;
		}

	}

	/**
	 * Builds the nine status entries; while isUnlocked is false, every entry except charging and
	 * the silent channel gets the h_11 drawable in place of its own icon.
	 */
	public void addChannelItems() {
		int chargeFull, battery, internet, silent, vibrate, sound, unlocked;
		if (!isUnlocked()) {
			chargeFull = R.drawable.h_11;
			battery = R.drawable.h_11;
			internet = R.drawable.h_11;
			silent = R.drawable.h_11;
			vibrate = R.drawable.h_11;
			sound = R.drawable.h_11;
			unlocked = R.drawable.h_11;
		} else {
			chargeFull = R.drawable.battery_full;
			battery = R.drawable.battery_low;
			internet = R.drawable.no_connect;
			silent = R.drawable.blue_connect;
			vibrate = R.drawable.ringer_vibrate;
			sound = R.drawable.ringer_sound;
			unlocked = R.drawable.unlocked;
		}
		AppItem chargingFlag = new AppItem(getString(R.string.pref_charge_charging), AppUtils.KEY_CHARGING, getDrawable(R.drawable.battery_charge),
				getPopupColor(AppUtils.KEY_CHARGING));

		AppItem chargingFull = new AppItem(getString(R.string.pref_charge_full), AppUtils.KEY_CHARGE_FULL,
				getDrawable(chargeFull), getPopupColor(AppUtils.KEY_CHARGE_FULL));

		AppItem lowBatteryFlag = new AppItem(getString(R.string.pref_bat_low) + egdKGZpLOBq.YqqTxdIKahh, AppUtils.KEY_BATTERY_LOW,
				getDrawable(battery), getPopupColor(AppUtils.KEY_BATTERY_LOW));

		AppItem noInternrtFlag = new AppItem(getString(R.string.pref_no_internet), AppUtils.KEY_NO_INTERNET,
				getDrawable(internet), getPopupColor(AppUtils.KEY_NO_INTERNET));

		AppItem silentFlag = new AppItem(getString(R.string.pref_blue), AppUtils.KEY_BLUETOOTH,
				getDrawable(silent), getPopupColor(AppUtils.KEY_BLUETOOTH));

		AppItem silentChannel = new AppItem(getString(R.string.pref_channel_silent), AppUtils.KEY_CHANNEL_SILENT,
				getDrawable(R.drawable.ringer_silent), getPopupColor(AppUtils.KEY_CHANNEL_SILENT));

		AppItem vibrateChannel = new AppItem(getString(R.string.pref_channel_vibrate), AppUtils.KEY_CHANNEL_VIBRATE,
				getDrawable(vibrate), getPopupColor(AppUtils.KEY_CHANNEL_VIBRATE));

		AppItem soundChannel = new AppItem(getString(R.string.pref_channel_sound), AppUtils.KEY_CHANNEL_SOUND,
				getDrawable(sound), getPopupColor(AppUtils.KEY_CHANNEL_SOUND));

		AppItem ignoreUnlocked = new AppItem(getString(R.string.pref_ignore_unlocked), AppUtils.KEY_IGNORE_UNLOCKED,
				getDrawable(unlocked), getPopupColor(AppUtils.KEY_IGNORE_UNLOCKED));

		// In colorMode only selected entries are kept, each inserted at index 0 ahead of the
		// previous one, so they end up in reverse order (ignore-unlocked first, charging last) and
		// ahead of any apps added afterwards.
		if (colorMode) {
			if (selectedPackages.contains(AppUtils.KEY_CHARGING)) {
				items.add(0, chargingFlag);
			}
			if (selectedPackages.contains(AppUtils.KEY_CHARGE_FULL)) {
				items.add(0, chargingFull);
			}
			if (selectedPackages.contains(AppUtils.KEY_BATTERY_LOW)) {
				items.add(0, lowBatteryFlag);
			}
			if (selectedPackages.contains(AppUtils.KEY_NO_INTERNET)) {
				items.add(0, noInternrtFlag);
			}
			if (selectedPackages.contains(AppUtils.KEY_BLUETOOTH)) {
				items.add(0, silentFlag);
			}
            if (selectedPackages.contains(AppUtils.KEY_CHANNEL_SILENT)) {
                items.add(0, silentChannel);
            }
            if (selectedPackages.contains(AppUtils.KEY_CHANNEL_VIBRATE)) {
                items.add(0, vibrateChannel);
            }
            if (selectedPackages.contains(AppUtils.KEY_CHANNEL_SOUND)) {
                items.add(0, soundChannel);
            }
			if (selectedPackages.contains(AppUtils.KEY_IGNORE_UNLOCKED)) {
				items.add(0, ignoreUnlocked);
			}
		}
		else
		{
			// Outside colorMode all nine entries are appended in declared order, with no filtering
			// by selection.
			items.add(chargingFlag);
			items.add(chargingFull);
			items.add(lowBatteryFlag);
			items.add(noInternrtFlag);
			items.add(silentFlag);
            items.add(silentChannel);
            items.add(vibrateChannel);
            items.add(soundChannel);
			items.add(ignoreUnlocked);
		}

	}

	/**
	 * Checks every row and clears saved, so onPause persists the full selection.
	 */
	public final void checkAll() {
		for (int i = 0; i < getListView().getCount(); i++)
			getListView().setItemChecked(i, true);
		saved = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content view is set, so this comes
		// first.
		requestWindowFeature(android.view.Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);


		handler = new Handler();

		prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// The empty-string fallback keeps the prefKey.equals call below and the preference lookups
		// working on a non-null key.
		prefKey = getIntent().getStringExtra(Intent.EXTRA_TITLE);
		if (prefKey == null)
			prefKey = "";

		colorMode = getIntent().getBooleanExtra("ColorMode", false);

		batteryMode = getIntent().getBooleanExtra("BatteryMode", false);

		borderPrefix = getIntent().getBooleanExtra("BorderMode", false) ? "Border_" : "";

		tutorialMode = getIntent().getBooleanExtra("TutMode", false);

		// True only when prefKey equals this constant; it turns on the limit on checked rows in
		// the check listener.
		liveMode = prefKey.equals(BMQxYLdbp.AnwchKVGoxtXUaZ);

		if (colorMode) {
			setTitle(getString(R.string.pref_glow_app));
			setContentView(R.layout.color_list);

			if (batteryMode)
				setTitle(getString(R.string.pref_glow_battery));
		} else {
			setTitle(getString(R.string.app_select));
            setContentView(R.layout.exclude_list);
			TextView desc = findViewById(R.id.hint);
			// Shows "<category>: 5 <seconds>" and is visible only in battery mode.
			desc.setText(getString(R.string.pref_popup_time_cat) + ": 5 " + getString(R.string.pref_seconds));
			if (!batteryMode) desc.setVisibility(View.GONE);
		}

		viewMode = 2;

		getListView().setDivider(getResources().getDrawable(R.drawable.divider_pref));

		packageManager = getPackageManager();

		adapter = new AppListAdapter(this, R.layout.exclude_list_item);

		adapter.setNotifyOnChange(true);

		// The loading view stays visible until LoadAppsTask.onPostExecute hides it.
		findViewById(R.id.load).setVisibility(View.VISIBLE);

		setListAdapter(adapter);

		// Must run before any LoadAppsTask, because buildItems and restoreChecked both read
		// selectedPackages.
		loadSelected();

		// In colorMode loading happens in onResume instead, which runs after onCreate and again on
		// each return, so the list is rebuilt with the latest colors.
		if (!colorMode)
			new LoadAppsTask().execute();
	}

	public final void uncheckAll() {
		for (int i = 0; i < getListView().getCount(); i++)
			getListView().setItemChecked(i, false);
		saved = false;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Persists pending check changes whenever the screen leaves the foreground.
		saveSelection();

	}

	@Override
	public void onResume() {
		super.onResume();

		if (colorMode)
			new LoadAppsTask().execute();
	}

    /**
     * onPreExecute resets items and clears the adapter on the UI thread, doInBackground fills
     * items, and onPostExecute adds the rows and re-checks saved ones.
     */
    public class LoadAppsTask extends AsyncTask<Void, String, ArrayList<AppItem>> {

        @Override
        protected void onPreExecute() {
            items = new ArrayList<>();
            adapter.clear();
        }

        @Override
        protected ArrayList<AppItem> doInBackground(Void... params) {
            buildItems();
            return items;
        }

        @Override
        protected void onPostExecute(ArrayList<AppItem> result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.load).setVisibility(View.GONE);
                }
            });
            adapter.addAll(result);
            // Must follow addAll, because it walks adapter positions that exist only once the rows
            // are added.
            restoreChecked();
        }
    }

	/**
	 * In batteryMode only the status entries are listed, added from a Runnable posted to the UI
	 * thread; otherwise the launcher activities are queried and sorted by display name.
	 */
	public final void buildItems() {
		if (batteryMode) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addChannelItems();
				}
			});
		} else {
			try {
				Intent mainIntent = new Intent(HKyovUCIZh.uVoYdClSyZSXXr, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				List<ResolveInfo> infoList = packageManager.queryIntentActivities(mainIntent, 0);
				Collections.sort(infoList, new ResolveInfo.DisplayNameComparator(packageManager));

				if (colorMode)
					addChannelItems();

				// A package with several launcher activities yields one row per activity. In
				// colorMode only selected apps appear, after the status entries.
				for (ResolveInfo info : infoList) {
					String packageName = info.activityInfo.packageName;
					if (selectedPackages.contains(packageName)) {
						items.add(new AppItem(info.loadLabel(packageManager).toString(), packageName, info.loadIcon(packageManager),
								getPopupColor(packageName)));
                        if (colorMode) {
                            // For this one package, colorMode adds group and silent sub-entries
                            // keyed package + "_group" and package + "_silent"; each is shown
                            // unless its preference is false, and both default to true.
                            if (packageName.equals("com.whatsapp")) {
                                if (prefs.getBoolean("prefChannelGroup_com.whatsapp", true))
                                    items.add(new AppItem(info.loadLabel(packageManager).toString() + " "
                                            + getString(R.string.pref_channel_group), "com.whatsapp_group", info.loadIcon(packageManager),
                                            getPopupColor("com.whatsapp_group")));
                                if (prefs.getBoolean("prefChannelSilent_com.whatsapp", true))
                                    items.add(new AppItem(info.loadLabel(packageManager).toString() + " "
                                            + getString(R.string.pref_channel_silent), "com.whatsapp_silent", info.loadIcon(packageManager),
                                            getPopupColor("com.whatsapp_silent")));
                            }
                        }
					}

				}
				// Selected apps come first and unselected ones follow, each group in name order:
				// with B selected and A and C not, the rows read B, A, C.
				if (!colorMode)
					for (ResolveInfo info : infoList) {
						String packageName = info.activityInfo.packageName;
						if (!selectedPackages.contains(packageName))
							items.add(new AppItem(info.loadLabel(packageManager).toString(), packageName, info.loadIcon(packageManager),
									getPopupColor(packageName)));

					}

			} catch (Exception e) {
				// A failure during the query or label loading leaves items holding whatever rows
				// were added before it.
				e.printStackTrace();
			}
		}
	}

    // Polls for the Bluetooth permission after the app settings screen was opened
    public CountDownTimer permissionTimer = new CountDownTimer(60000L, 200L) {
        // After 60 seconds without a grant, the activity is restarted anyway.
        @Override
        public void onFinish() {
            restartActivity();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Runs every 200 ms; on a grant it restarts the activity and cancels itself, so no
            // later ticks or onFinish follow.
            if (hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)) {
                restartActivity();
                cancel();
            }
        }
    };

    public static boolean hasPermission(Context p_Context, String permission) {
        return p_Context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * CLEAR_TOP with SINGLE_TOP brings the existing instance back to the top instead of stacking a
     * second copy.
     */
    public void restartActivity() {
        Intent intent = new Intent(context, SettingsNotificationApps.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The select-all item appears only in plain app-selection mode, not in color, battery or
		// live mode; the method returns true in every case.
		if (!colorMode) {
			if (!batteryMode) {
				if (!liveMode) {
					allSelected = prefs.getString(prefKey, "").equals("");

					menu.add(
							0,
							0,
							0,
							allSelected ? getString(R.string.apps_all) : getString(R.string.apps_none)).setOnMenuItemClickListener(this)
							.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
				}
			}
		}
		return true;
	}

	/**
	 * Checks each adapter row whose packageName is in selectedPackages, then marks the state as
	 * saved, since nothing has changed yet.
	 */
	public final void restoreChecked() {
		for (int i = 0, count = getListAdapter().getCount(); i < count; i++) {
			AppItem item = (AppItem) getListAdapter().getItem(i);

			if (selectedPackages.contains(item.packageName))
				getListView().setItemChecked(i, true);
		}
		saved = true;
	}

	/**
	 * Only plain selection mode writes here, because color choices are saved the moment they are
	 * picked. Checked rows a.b and c.d are stored as "a.b|c.d", and no checks are stored as "".
	 */
	public final void saveSelection() {
		if (!saved)
			if (!colorMode) {
				StringBuilder sb = new StringBuilder("");
				for (int i = 0, count = getListView().getCount(); i < count; i++) {
					if (getListView().isItemChecked(i)) {
						AppItem item = (AppItem) getListView().getItemAtPosition(i);
						if (sb.length() > 0)
							sb.append('|');
						sb.append(item.packageName);
					}
				}
				prefsEditor.putString(prefKey, sb.toString());
				prefsEditor.apply();
				saved = true;
			}
	}

	/**
	 * Row IDs are the positions themselves, which hasStableIds reports as stable.
	 */
	public class AppListAdapter extends ArrayAdapter {

		public final LayoutInflater inflater;

		public AppListAdapter(Context context, int viewResourceId) {
			super(context, viewResourceId);

			inflater = LayoutInflater.from(context);
			SettingsNotificationApps.this.context = context;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			final AppItem item = (AppItem) getItem(position);

			// Recycled views are reused, so every visibility and listener below is set again on
			// each call.
			if (v == null)
				v = inflater.inflate(R.layout.exclude_list_item, parent, false);

			final ImageView col1 = v.findViewById(R.id.col_1);
			final ImageView sep1 = v.findViewById(R.id.sep_1);
			final ImageView iconView = v.findViewById(R.id.icon);
			final TextView titleView = v.findViewById(R.id.title);
			LinearLayout largeItem = v.findViewById(R.id.item);
			final LinearLayout check = v.findViewById(R.id.check);
			final LinearLayout rootView = v.findViewById(R.id.rootview);

			// Color mode shows a colored circle and hides the checkbox; the other modes hide the
			// color column, and only plain mode shows the separator.
			if (colorMode) {
				sep1.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
				col1.setImageResource(R.drawable.circle);
				col1.setColorFilter(item.color);
			} else {
				if (tutorialMode) {
					sep1.setVisibility(View.GONE);
					col1.setVisibility(View.GONE);
				} else {
					if (batteryMode) {
						sep1.setVisibility(View.GONE);
						col1.setVisibility(View.GONE);
					}
					else {
						sep1.setVisibility(View.VISIBLE);
						col1.setVisibility(View.GONE);
					}
				}
			}

			iconView.setImageDrawable(item.icon);

			// Battery-mode icons sit on a black circle inset by 6dp.
			if (batteryMode) {
				iconView.setBackgroundResource(R.drawable.circle_black);
				int padding = dpToPx(6);
				iconView.setPadding(padding, padding, padding, padding);
			}
			titleView.setText(item.label);
			titleView.setTextColor(getColor(R.color.spot_list_title));

			v.setTag(item.packageName);

			// Pro-only entries stay locked until the app is unlocked
			if (!isUnlocked()
					&& (item.packageName.equals(AppUtils.KEY_CHARGE_FULL) || item.packageName.equals(AppUtils.KEY_NO_INTERNET)
					|| item.packageName.equals(AppUtils.KEY_BLUETOOTH) || item.packageName.equals(AppUtils.KEY_CHANNEL_SOUND)
					|| item.packageName.equals(AppUtils.KEY_IGNORE_UNLOCKED) || item.packageName.equals(AppUtils.KEY_CHANNEL_VIBRATE)
					|| item.packageName.equals(AppUtils.KEY_BATTERY_LOW))) {
				// Locked rows only open the locked-feature dialog on click; this early return
				// skips the long-click and checkbox listeners.
				titleView.setTextColor(getColor(R.color.spot_list_title_locked));
				rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View p1) {
                        AppUtils.showLockedFeatureDialog(SettingsNotificationApps.this, context, item.label, false);
                    }
                });
				return v;
			}

			// What a tap does depends on the mode: color mode opens the picker, tutorial mode
			// toggles the checkbox, and otherwise the system notification settings for the package
			// open.
			rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (colorMode) {
                        ColorPickerDialog m = ColorPickerDialog.newInstance(R.string.pref_glow_color_default,
                                getResources()
                                        .getIntArray(R.array.mat_colors), item.color, 5, 2, false, 0,
                                0);
                        m.setOnColorSelectedListener(new ColorPickerEvents.OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color, boolean dialogDismissed) {
                                item.color = color;

                                // Saved at once under a per-entry key, for example
                                // "prefPopupDefaultColor_Border_" + package in border mode.
                                prefsEditor.putInt("prefPopupDefaultColor_" + borderPrefix + item.packageName, color);
                                prefsEditor.apply();

                                col1.setImageResource(R.drawable.circle);
                                col1.setColorFilter(color);
                            }
                        });
                        m.show(((Activity) getContext()).getFragmentManager(), null);
                    } else if (tutorialMode) {
                        check.performClick();
                        saved = false;
                    } else {
                        // Any exception from startActivity, such as no screen answering this
                        // action, is caught and ignored.
                        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                .putExtra("android.provider.extra.APP_PACKAGE", item.packageName);
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            // no notification settings screen available
                        }
                    }
                }
            });


			// In color mode a long press removes the entry's own color and redraws it from
			// getPopupColor, which falls back to the auto or default color; otherwise it shows the
			// package name.
			rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (colorMode) {
                        prefsEditor.remove("prefPopupDefaultColor_" + borderPrefix + item.packageName);
                        prefsEditor.apply();
                        item.color = getPopupColor(item.packageName);
                        col1.setImageResource(R.drawable.circle);
                        col1.setColorFilter(getPopupColor(item.packageName));
                        return true;
                    }
                    Toast.makeText(context, item.packageName, Toast.LENGTH_SHORT).show();
                    return true;
                }
            });

			// The cast to Checkable requires the row layout's root view to implement Checkable.
			final View row = v;
			check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking the Bluetooth entry on Android 12 or later without
                    // BLUETOOTH_CONNECT requests the permission instead of toggling; unchecking
                    // always proceeds.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && item.packageName.equals(AppUtils.KEY_BLUETOOTH)
                            && !((Checkable) row).isChecked()
                            && !hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    )
                        requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, permissionRequestCode);
                    else {
                        // The limit applies only to new checks: with 5 rows checked a sixth is
                        // allowed (5 > 5 is false), but with 6 checked a seventh is refused.
                        if (liveMode) {
                            if (getListView().getCheckedItemCount() > 5 && !((Checkable) row).isChecked())
                                Toast.makeText(context, getString(R.string.pref_popup_live_limit), Toast.LENGTH_SHORT)
                                        .show();
                            else
                                getListView().setItemChecked(position, !((Checkable) row).isChecked());
                        } else
                            getListView().setItemChecked(position, !((Checkable) row).isChecked());
                    }
                    // Set on every tap, including one that only requested the permission or was
                    // refused.
                    saved = false;
                }
            });
			return v;
		}
	}

	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only a denial with exactly one result is handled: a toast, then checkBT one second
		// later.
		if (requestCode == permissionRequestCode) {
			if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, getString(R.string.pref_activate_permission), Toast.LENGTH_LONG).show();
				handler.postDelayed(checkBT, 1000);
			}
		}
	}

    /**
     * Starts the polling timer before opening this app's details screen, where the permission can
     * be granted by hand.
     */
    Runnable checkBT = new Runnable() {
        @Override
        public void run() {
            permissionTimer.start();
            Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", getPackageName(), null));
            startActivityForResult(i, 110);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public boolean onMenuItemClick(MenuItem item) {
		// Item 0 toggles the whole list: with nothing checked it checks all and retitles to
		// "none"; otherwise it unchecks all and retitles to "all".
		switch (item.getItemId()) {
		case 0:
			if (!colorMode) {
				allSelected = getListView().getCheckedItemCount() == 0;
				if (allSelected) {
					item.setTitle(getString(R.string.apps_none));
					checkAll();
				} else {
					item.setTitle(getString(R.string.apps_all));
					uncheckAll();
				}
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureID, MenuItem item) {
		// The superclass handles the item first; Up (home) always finishes the activity, and any
		// other item returns the superclass result.
		boolean handled = super.onMenuItemSelected(featureID, item);
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		default:
			return handled;
		}
	}

	/**
	 * Scales by display density and truncates toward zero: 6dp at density 2.0 gives 12px, and at
	 * 1.5 gives 9px.
	 */
	public int dpToPx(float dp) {
		Resources r = getResources();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
	}

	/**
	 * A missing key yields the single entry "none", and an empty stored string yields one empty
	 * entry, because splitting "" returns [""].
	 */
	public final void loadSelected() {
		selectedPackages = new ArrayList();

		String packageList = prefs.getString(prefKey, "none");
		for (String packageId : packageList.split("\\|"))
			selectedPackages.add(packageId);

		// Color mode also adds the entries stored under "prefNotifBat", so status entries selected
		// elsewhere get color rows.
		if (colorMode) {
			String packageList_bat = prefs.getString("prefNotifBat", "");
			for (String packageId : packageList_bat.split("\\|"))
				selectedPackages.add(packageId);
		}
	}

	/**
	 * Reads the boolean stored under "100", which is false when the key is absent.
	 */
	public Boolean isUnlocked() {
		return prefs.getBoolean("100", false);
	}

	/**
	 * Outside colorMode the result is always 0. Otherwise it starts from the global default color
	 * (black when unset), switches to AppUtils.getAppColor when prefPopupAutoColorize is "3", and
	 * a stored per-entry color overrides both.
	 */
	public int getPopupColor(String pack) {
		if (colorMode) {
			int c = prefs.getInt("prefPopupDefaultColor", getColor(R.color.md_black));
			if (prefs.getString("prefPopupAutoColorize", "0").equals("3"))
				c = AppUtils.getAppColor(context, pack);
			if (prefs.contains("prefPopupDefaultColor_" + borderPrefix + pack)) c = prefs.getInt("prefPopupDefaultColor_" + borderPrefix + pack, getColor(R.color.md_black));
			return c;
		} else
			return 0;
	}
}
