package com.talvovex.dynamicspot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.LockablePreference;

import java.util.Arrays;
import java.util.List;

import androidx.core.app.NotificationCompat;


public class SettingsSpot extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	final Handler handler = new Handler();
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	public static final String basePackage = SettingsSpot.class.getPackage().getName();
	public static final String proPackage = basePackage + ".pro";
	private Context context;
	String packageName = SettingsSpot.class.getPackage().getName();
	NotificationManager spotNotificationManager;
	List<String> proLockedKeys = Arrays.asList("prefPopupLockscreen", "prefPopupAutomaticExpand", "seekPopupTimeout",
			"prefPopupInterSingle", "prefPopupInterLong");
	int callDisablePermissionCode = 4422;
	int acceptCallPermissionCode = 4433;
	NotificationManager notificationManager;
	Notification lastNotification;
	boolean dirty = false;
	private static final int sdkVersion = Build.VERSION.SDK_INT;
	private Menu optionsMenu;

	/**
	 * Checks every 200 ms, for up to 60 s, whether pro has become active, and restarts settings as
	 * soon as it is. When the minute runs out it restarts once anyway.
	 */
	CountDownTimer proPollTimer = new CountDownTimer(60000, 200) {
		@Override
		public void onFinish() {
			restartSettings();
			return;
		}

		@Override
		public void onTick(long l) {
			if (SpotHelper.isProUnlocked(context)) {
				restartSettings();
				cancel();
				return;
			}
		}
	};


	/**
	 * Recurses into categories at any depth, so every leaf preference gets its summary.
	 */
	private void setupPreference(Preference p) {
		if (p instanceof PreferenceCategory) {
			PreferenceCategory prefCat = (PreferenceCategory) p;
			for (int i = 0; i < prefCat.getPreferenceCount(); i++) {
				setupPreference(prefCat.getPreference(i));
			}
		} else {
			updateSummary(p);
		}
	}


	/**
	 * Only list preferences get a summary. When the stored value is "h_11", the summary is the
	 * label of the package stored under key + "_pkg" instead of the chosen entry. A missing value
	 * reads as "1".
	 */
	private void updateSummary(final Preference p) {
		if (p instanceof ListPreference) {
			ListPreference lp = (ListPreference) p;
			if (prefs.getString(p.getKey(), "1").equals("h_11")) {
				p.setSummary(getAppLabel(prefs.getString(p.getKey() + "_pkg", "")));
			} else {
				p.setSummary(lp.getEntry());
			}
		}
	}


	/**
	 * SINGLE_TOP with CLEAR_TOP brings back the existing SettingsSpot and clears the activities
	 * above it, instead of stacking a new copy.
	 */
	public void restartSettings() {
		Intent intent = new Intent(context, SettingsSpot.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}


	/**
	 * Runs 50 ms later on the main handler. It uses id 1111, like showCompatNotification, so each
	 * replaces the other's notification.
	 */
	public void showTestNotification() {
		Runnable r = new Runnable() {
			public void run() {
				spotNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				NotificationChannel notificationChannel;
				Intent i;
				PendingIntent pi;
				int IMPORTANCE_HIGH = NotificationManager.IMPORTANCE_DEFAULT;
				notificationChannel = new NotificationChannel("Id_Screenshot_6", "Test", IMPORTANCE_HIGH);
				// Once a channel with this id exists, recreating it keeps its user-visible
				// settings. Pattern {0, 500} means no delay, then 500 ms of vibration.
				notificationChannel.enableVibration(true);
				notificationChannel.setVibrationPattern(new long[]{0, 500});
				spotNotificationManager.createNotificationChannel(notificationChannel);
				i = new Intent(context, SettingsHome.class);
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				int intentType;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					intentType = 201326592;
				} else {
					intentType = PendingIntent.FLAG_UPDATE_CURRENT;
				}
				pi = PendingIntent.getActivity(context, 0, i, intentType);
				lastNotification = new Notification.Builder(context, "Id_Screenshot_6")
						.setContentTitle(getString(R.string.pref_new_message))
						.setContentText(getString(R.string.pref_demo_text))
						.setLargeIcon(Icon.createWithResource(context, R.drawable.contact))
						.setSmallIcon(R.drawable.notific_icon)
						.setShowWhen(true)
						.setAutoCancel(true)
						.setContentIntent(pi)
						.setColor(prefs.getInt("prefGlowScreenDefaultColor", getColor(R.color.md_cyan_100)))
						.setStyle(new Notification.BigTextStyle()
								.setBigContentTitle(getString(R.string.pref_new_message))
								.bigText(getString(R.string.pref_demo_text)))
						.build();
				spotNotificationManager.notify(1111, lastNotification);

			}
		};
		handler.postDelayed(r, 50);

	}


	/**
	 * Keys missing from this screen are skipped. Locked entries are left disabled, which is what
	 * the touch listener checks before offering the pro dialog.
	 */
	public void lockProPreferences() {
		for (String key : proLockedKeys) {
			Preference p = findPreference(key);
			if (p != null) {
				p.setEnabled(false);
				if (p instanceof LockablePreference) {
					((LockablePreference) p).setLockMode(2);
				}
				if (p instanceof SeekBarPreference) {
					p.setLayoutResource(R.layout.preference_wid_pro);
					p.setIcon(R.drawable.pro_item_bl);
				} else if (p instanceof SeekBarPreference) {
					p.setLayoutResource(R.layout.preference_wid_pro);
					p.setIcon(R.drawable.pro_item_bl);
				} else if (p instanceof SeekBarPreferenceCustomTime) {
					p.setLayoutResource(R.layout.preference_wid_pro);
					p.setIcon(R.drawable.pro_item_bl);
				} else if (p instanceof CustomCheckBoxPreference) {
					p.setLayoutResource(R.layout.preference_mat_radio_pro);
					p.setIcon(R.drawable.pro_item_bl);
				} else {
					p.setWidgetLayoutResource(R.layout.coffee_layout);
				}
			}
		}
	}


	/**
	 * Returns an empty string when the package is not installed, so the summary shows blank.
	 */
	public String getAppLabel(String packageName) {
		String label;
		PackageManager packageManager = getPackageManager();
		try {
			label = packageManager.getApplicationLabel(
					packageManager.getApplicationInfo(packageName, 0)).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			label = "";
		}
		return label;
	}


	/**
	 * Reads the stored boolean under key "100", not SpotHelper.isProUnlocked as the poll timer does.
	 */
	public Boolean isProUnlocked() {
		return prefs.getBoolean("100", false);
	}

	public void showCompatNotification() {
		spotNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		NotificationChannel nc;
		int importance = NotificationManager.IMPORTANCE_HIGH;
		nc = new NotificationChannel("Id_Screenshot_3", "Test", importance);
		nc.enableVibration(true);
		nc.setVibrationPattern(new long[]{0, 50});
		spotNotificationManager.createNotificationChannel(nc);
		lastNotification = new NotificationCompat.Builder(context, "Id_Screenshot_3").setContentTitle("Test").setContentText("Text").setSmallIcon(R.drawable.circle).setAutoCancel(true).build();
		spotNotificationManager.notify(1111, lastNotification);
	}


	/**
	 * The key must name a CustomCheckBoxPreference or be absent. Both the stored state and the
	 * custom check visual are updated.
	 */
	public void setCheckedPreference(String key, boolean status) {
		CustomCheckBoxPreference p = (CustomCheckBoxPreference) findPreference(key);
		if (p != null) {
			p.setChecked(status);
			p.updateCheckState(status);
		}
	}


	public void uncheckSwitch(String key) {
		SwitchPreference sp = (SwitchPreference) findPreference(key);
		sp.setChecked(false);
	}

	public void showFrameTest() {
		MyApp.notifySpotChanged(1);
	}


	public void refreshOnResume() {
	}


	/**
	 * The resource must be loaded before any findPreference call. Summaries are set before
	 * locking, so locked entries still show their current value.
	 */
	public void initPreferenceScreen() {
		addPreferencesFromResource(R.xml.settings_edge);
		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			setupPreference(getPreferenceScreen().getPreference(i));
		}
		if (!isProUnlocked()) {
			lockProPreferences();
		}
		Preference glowPreviewPref = getPreferenceManager().findPreference("prefGlowPreviewXX");
		if (glowPreviewPref != null) {
			glowPreviewPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(final Preference preference) {
					Intent i = new Intent(SettingsSpot.this, SettingsEdgeLightingPreview.class);
					startActivityForResult(i, 47);
					return true;
				}
			});
		}
		Preference prefAodClockSettings = getPreferenceManager().findPreference("prefGlowContent");
		if (prefAodClockSettings != null) {
			prefAodClockSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(final Preference preference) {
					Intent i = new Intent(SettingsSpot.this, SettingsSpotContent.class);
					startActivityForResult(i, 48);
					return true;
				}
			});
		}
		Preference spotSizePref = getPreferenceManager().findPreference("prefGlowSize");
		if (spotSizePref != null) {
			spotSizePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(final Preference preference) {
					Intent i = new Intent(context, SettingsSpotSize.class);
					startActivity(i);
					return true;
				}
			});
		}
		Preference prefAodSettings = getPreferenceManager().findPreference("prefAodClockSettingsXX");
		if (prefAodSettings != null) {
			prefAodSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(final Preference preference) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName("com.samsung.android.app.aodservice",
							"com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));
					// Where that component does not exist, the tap does nothing.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
					}
					return true;
				}
			});
		}
		Preference testNotif = getPreferenceManager().findPreference("prefTestNotif");
		if (testNotif != null) {
			testNotif.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(final Preference preference) {
					// The test notification appears 5 s after the tap.
					handler.postDelayed(new Runnable() {
						public void run() {
							showCompatNotification();
						}
					}, 5000);
					return true;
				}
			});
		}
		Preference testFrame = getPreferenceManager().findPreference("prefTestFrame");
		if (testFrame != null) {
			testFrame.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(final Preference preference) {
					showFrameTest();
					return true;
				}
			});
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		context = this;
		initPreferenceScreen();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			getActionBar().setIcon(android.R.color.transparent);
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);

		float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
		final ListView listView = getListView();


		if (listView != null) {
			listView.setDivider(getResources().getDrawable(R.drawable.divider_pref));
			// 10 dp in pixels. At a density of 3.0 that is 30 px.
			final int touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			// Disabled preferences get no click, so taps are found from raw touches. A DOWN
			// followed by an UP, with no move past the slop and no CANCEL, counts as a tap.
			// Returning false leaves scrolling and normal clicks to the list.
			listView.setOnTouchListener(new View.OnTouchListener() {
				private boolean tapPending = true;
				float downX, downY;

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
						this.tapPending = true;
						this.downX = motionEvent.getX();
						this.downY = motionEvent.getY();
					} else if (motionEvent.getAction() == MotionEvent.ACTION_UP && this.tapPending) {
						int i = listView.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
						Preference preference = (Preference) listView.getAdapter().getItem(i);
						// The pro dialog opens only for a disabled preference whose key is
						// pro-locked, and only while pro is not unlocked.
						if (preference != null && !preference.isEnabled() && !isProUnlocked()) {
							if (proLockedKeys.contains(preference.getKey())) {
								AppUtils.showProDialog(SettingsSpot.this, context, preference.getTitle().toString(), false);
							}
						}
					} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
						boolean x = Math.abs(motionEvent.getY() - this.downY) > touchSlop;
						if (x || Math.abs(motionEvent.getX() - this.downX) > touchSlop) {
							this.tapPending = false;
						}
					} else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
						this.tapPending = false;
					}
					return false;
				}
			});

		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		optionsMenu = menu;
		// The listener returns false, so onOptionsItemSelected still sees item 0 and passes it to
		// super.
		MenuItem testNotif = menu.add(Menu.NONE, 0, 0, "").setIcon(R.drawable.send_gr_inv);
		testNotif.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == 0) {
					showTestNotification();
				}
				return false;
			}
		});
		testNotif.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public void onPause() {
		super.onPause();
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}


	/**
	 * A result other than 0 (PERMISSION_GRANTED) turns the matching switch back off. Only
	 * single-result replies are handled, so an empty result array leaves the switch as it is.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == callDisablePermissionCode) {
			if (grantResults.length == 1) {
				if (grantResults[0] != 0) {
					uncheckSwitch("prefCallDisable");
				}
			}
		} else if (requestCode == acceptCallPermissionCode) {
			if (grantResults.length == 1) {
				if (grantResults[0] != 0) {
					uncheckSwitch("prefAcceptCall");
				}
			}
		}
	}


	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so changes are handled only while the screen is
		// in front. Keep the two balanced.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		refreshOnResume();
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,
										  String key) {
		// Free users are capped at 7. A higher value is written back as 7, with
		// "seekSpotTimeoutCount" set to 300, and the seek bar is moved to match. The apply fires
		// this listener again for "seekSpotTimeout", and 7 passes the check, so it does not loop.
		if (key.equals("seekSpotTimeout")) {
			int timeoutCount = this.prefs.getInt("seekSpotTimeoutCount", 10);
			int num= this.prefs.getInt("seekSpotTimeout", 1);
			if (!isProUnlocked() && num > 7) {
				SeekBarPreferenceCustomTime timeoutPref = (SeekBarPreferenceCustomTime) findPreference("seekSpotTimeout");
				AppUtils.showProDialog(this, context, timeoutPref.getTitle().toString(), false);
				prefsEditor.putInt("seekSpotTimeout", 7);
				prefsEditor.putInt("seekSpotTimeoutCount", 300);
				prefsEditor.apply();
				timeoutPref.setProgress(7);
			}
		} else if (key.equals("prefGlowBatterySave")) {
		} else if (key.equals("prefGlowColorCycle")) {
			if (this.prefs.getBoolean(key, false)) {
				setCheckedPreference("prefGlowColorLatest", false);
			}
		} else if (key.equals("prefGlowColorLatest")) {
			if (this.prefs.getBoolean(key, false)) {
				setCheckedPreference("prefGlowColorCycle", false);
			}
		}
		// Runs after every change, whatever the key. The two colour options exclude each other,
		// and if both end up off, "prefGlowColorLatest" is switched back on. Each
		// setCheckedPreference writes the preference and re-enters this listener.
		if (!this.prefs.getBoolean("prefGlowColorCycle", false) && !this.prefs.getBoolean("prefGlowColorLatest", false)) {
			setCheckedPreference("prefGlowColorLatest", true);
		}


		// Keys not on this screen give null, which updateSummary ignores.
		updateSummary(findPreference(key));
		return;
	}


}
