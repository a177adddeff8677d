/*
 * Settings screen for the spot's size and position: it loads the preference XML, fills list-entry
 * summaries, disables pro-only entries when the stored pro flag is off, and bounds the X/Y/size
 * sliders by the shorter screen side. The change listener is registered in onResume and removed in
 * onPause, so summaries refresh only while the screen is in front. A touch listener on the list
 * turns a tap on a disabled locked row into a pro dialog. A reset entry zeroes the four position
 * and size sliders and their stored ints.
 */
package com.talvovex.dynamicspot;

import L2.xoR.UxnP;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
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
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.oHkv.wtAgEthqffLLhj;

import com.talvovex.dynamicspot.customclass.CustomCategory;
import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.pairip.licensecheck.qWG.UIrCf;

import java.util.Arrays;
import java.util.List;

import s1.osjV.LbvZ;

public class SettingsSpotSize extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {


	// region Fields
	private static final int sdkVersion = Build.VERSION.SDK_INT;
	public static final String appPackageName = SettingsSpotSize.class.getPackage().getName();
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	NotificationManager notificationManager;
	private Context context;
	final android.os.Handler handler = new android.os.Handler();
	public static final String proPackageName = appPackageName + ".pro";


	String pkgName = SettingsSpotSize.class.getPackage().getName();
	/**
	 * Keys checked by lockPreferences and by the touch listener; only rows whose key is in this
	 * list trigger the pro dialog.
	 */
	List lockedPrefKeys = Arrays.asList("prefGlowScreenColor", "seekGlowTimeout", "prefAnimSwirl", "prefAnimHeart",
			"prefAnimShimmer", UxnP.LeTyYXr);
	// endregion

	// region Permission related fields
	int callDisableRequestCode = 4422;
	/**
	 * Request codes matched in onRequestPermissionsResult to decide which switch to turn back off.
	 */
	int callAcceptRequestCode = 4433;
	// endregion

	// Polls until access is available, then reopens this screen
	CountDownTimer restartTimer = new CountDownTimer(60000L, 200L) {
		@Override
		public void onFinish() {
			restartActivity();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (SpotHelper.hasRequiredAccess(context)) {
				restartActivity();
				// Cancelling stops further ticks, so onFinish does not restart the screen a second
				// time.
				cancel();
			}
		}
	};

	// region Overriden methods
	@Override
	public void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		setContentView(com.talvovex.dynamicspot.R.layout.activity_settings_3);


		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Stored for the timer and the touch listener, which need a Context from inside anonymous
		// classes.
		context = this;

		final View lv = findViewById(android.R.id.list);
		if (lv != null) {
			lv.setFitsSystemWindows(true);
		}

		// Preferences must be added before styling and listener setup, since the later steps look
		// up list rows and preference keys.
		setupPreferences();
		styleCardView();

		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());


		final ListView listView = getListView();
		if (listView != null) {
			listView.setDivider(getResources().getDrawable(com.talvovex.dynamicspot.R.drawable.divider));
		}
		if (listView != null) {
			int clickPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			listView.setOnTouchListener(new View.OnTouchListener() {

				// True means the gesture still counts as a tap; any move beyond clickPixels on
				// either axis, or a cancel, clears it until the next ACTION_DOWN.
				boolean moved = true;
				float downX, downY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						moved = true;
						downX = event.getX();
						downY = event.getY();
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (moved) {
							int x = (int) event.getX();
							int y = (int) event.getY();
							int position = listView.pointToPosition(x, y);
							Preference p = (Preference) listView.getAdapter().getItem(position);
							// A disabled row normally swallows clicks, so the tap is caught here
							// instead; enabled rows, pro users and keys outside lockedPrefKeys
							// show nothing.
							if (p != null && !p.isEnabled() && !isProVersion() && lockedPrefKeys.contains(p.getKey())) {
								SpotHelper.showProDialog(SettingsSpotSize.this, context, p.getTitle().toString(), false);
							}

						}
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// clickPixels is 10 dp, so on a 3.0 density screen a drift of more than 30
						// px marks the touch as a drag.
						if (Math.abs(event.getY() - downY) > clickPixels ||
								Math.abs(event.getX() - downX) > clickPixels) {
							moved = false;
						}
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						moved = false;
					}

					// If this returns true, View.onClick() will not be called.
					return false;
				}
			});
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registration in onResume so no summary updates run while the screen is
		// paused.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		MyApp.activityPaused();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == callDisableRequestCode) {
			// Only a single denied result resets the switch, so the UI does not show a call
			// feature as on without its permission.
			if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				uncheckSwitch("prefCallDisable");
			}
		} else if (requestCode == callAcceptRequestCode) {
			if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				uncheckSwitch("prefAcceptCall");
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		// Runs on every resume, including returns from permission or access screens.
		refreshServiceState();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {


		if (key.equals("prefPopupDefaultColor") || key.equals("seekGlowSpeedNew") || key.equals("prefGlowScreenColor") || key.equals("seekGlowEdge")) {


		}

		// findPreference returns null for keys not on this screen; updateSummary then does nothing
		// because null fails the instanceof check.
		updateSummary(findPreference(key));
	}
	// endregion



	private void updateSummaries(Preference pref)	{
		// Recurses into categories so nested list preferences get summaries too; anything else
		// goes to updateSummary.
		if (pref instanceof PreferenceCategory)	{
			PreferenceCategory cat = (PreferenceCategory)pref;
			for (int i = 0; i < cat.getPreferenceCount(); i++)	{
				updateSummaries(cat.getPreference(i));
			}//for
		}//if
		else	{
			updateSummary(pref);
		}
	}

	private void updateSummary(Preference pref)	{
		if (pref instanceof ListPreference) {
			ListPreference listPref = (ListPreference)pref;
			// A stored value of "h_11" means an app was picked, so the summary shows that app's
			// label from the companion key+"_pkg" instead of the list entry; a missing value
			// defaults to "1" and takes the normal path.
			if (prefs.getString(pref.getKey(), "1").equals("h_11")) {
				pref.setSummary(getAppLabel(prefs.getString(pref.getKey()+"_pkg", "")));
			} else {
				pref.setSummary(listPref.getEntry());
			}
		}
	}

	public void restartActivity()	{
		// SINGLE_TOP with CLEAR_TOP reuses the running instance and drops anything above it rather
		// than stacking a new copy.
		Intent intent = new Intent(context, SettingsSpotSize.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}

	public void lockPreferences()	{
		for (Object k : lockedPrefKeys) {
			String key = (String)k;
			Preference pref = findPreference(key);
			if (pref != null) {
				// Disabled rows can still be tapped through the list touch listener, which shows
				// the pro dialog.
				pref.setEnabled(false);
				// Seekbar and checkbox rows swap their whole layout for a locked one with the pro
				// icon; other types only get a pro widget next to the title.
				if (pref instanceof SeekBarPreferenceManual) {
					pref.setLayoutResource(com.talvovex.dynamicspot.R.layout.preference_material_themed_locked_seekbar);
					pref.setIcon(com.talvovex.dynamicspot.R.drawable.pro);

				} else if (pref instanceof CustomCheckBoxPreference) {
					pref.setLayoutResource(com.talvovex.dynamicspot.R.layout.preference_material_themed_locked_checkbox);
					pref.setIcon(com.talvovex.dynamicspot.R.drawable.pro);

				} else  {
					pref.setWidgetLayoutResource(com.talvovex.dynamicspot.R.layout.preference_custom_pro);
				}
			}
		}
	}

	public String getAppLabel(String packageName) {
		PackageManager pm = getPackageManager();
		// Fallback label returned when the package is not installed and getApplicationInfo throws.
		String pkgName = wtAgEthqffLLhj.kyCObPRAjXPWf;
		try {
			ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
			pkgName = pm.getApplicationLabel(info).toString();
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pkgName;
	}

	public Boolean isProVersion()	{
		// The pro state is the boolean stored under key "100"; without it the screen treats the
		// user as non-pro.
		return prefs.getBoolean("100", false);
	}

	public void uncheckSwitch(String key)	{
		SwitchPreference checkBox = (SwitchPreference)findPreference(key);
		checkBox.setChecked(false);
	}

	public void refreshServiceState()	{
		MyApp.activityResumed(0);
	}

	public void styleCardView(){
		final float lfpPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		final int px3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				getResources().getDisplayMetrics());
		final CardView preferenceCard = (CardView) findViewById(com.talvovex.dynamicspot.R.id.preference_card);
		// Zero radius and zero margins make the card span the screen edge to edge; requestLayout
		// applies the changed margins.
		preferenceCard.setRadius(0);
		ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) preferenceCard.getLayoutParams();
		marginParams.setMargins(0, 0, 0, 0);
		preferenceCard.requestLayout();

	}

	public void setupPreferences() {

		addPreferencesFromResource(com.talvovex.dynamicspot.R.xml.spotsizepref);

		for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++) {
			updateSummaries(getPreferenceScreen().getPreference(i));
		}

		// Summaries are filled first, then locked rows are disabled, so locked rows still show
		// their current values.
		if (!isProVersion())	{
			lockPreferences();
		}

		//Dynamic X-Y sliders
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Taking the shorter side keeps slider ranges the same in portrait and landscape; for
		// 1080x2340 width becomes 1080 either way.
		if (width > height) {
			width = height;
		}
		SeekBarPreferenceManual pref;
		((SeekBarPreferenceManual)findPreference("seekGlowY")).setIconRotation(90, -90);
		((SeekBarPreferenceManual)findPreference(LbvZ.vuDi)).setIconRotation(90, -90);
		pref = (SeekBarPreferenceManual)findPreference("seekGlowSizeX");
		pref.setIcons(com.talvovex.dynamicspot.R.drawable.minus, com.talvovex.dynamicspot.R.drawable.plus);
		pref = (SeekBarPreferenceManual)findPreference(LbvZ.vuDi);
		pref.setIcons(com.talvovex.dynamicspot.R.drawable.minus, com.talvovex.dynamicspot.R.drawable.plus);
		pref = (SeekBarPreferenceManual)findPreference("seekGlowEdgeScreen");
		pref.setIcons(com.talvovex.dynamicspot.R.drawable.minus, com.talvovex.dynamicspot.R.drawable.plus);
		pref = (SeekBarPreferenceManual)findPreference("seekPopupWidth");
		pref.setIcons(com.talvovex.dynamicspot.R.drawable.minus, com.talvovex.dynamicspot.R.drawable.plus);

		((SeekBarPreferenceManual)findPreference("seekGlowX")).setRange(-width/2, width/2);

		((SeekBarPreferenceManual)findPreference("seekGlowY")).setRange(-width/6, width/4);
		((SeekBarPreferenceManual)findPreference("seekGlowSizeX")).setRange(-width/6, width/2);
		((SeekBarPreferenceManual)findPreference(LbvZ.vuDi)).setRange(-width/6, width/4);

        // Clicking this switch removes a row from the "tune" category; if the switch is already on
        // at start-up it is removed right away.
        SwitchPreference sp = (SwitchPreference) getPreferenceManager().findPreference("prefSizeHint1");
        if (sp != null) {
            sp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    ((CustomCategory) SettingsSpotSize.this.findPreference("tune")).removePreference(SettingsSpotSize.this.findPreference(UIrCf.kjNVFBSIkHbeX));
                    return true;
                }
            });
        }
        if (prefs.getBoolean("prefSizeHint1", false))	{
			((CustomCategory) findPreference("tune")).removePreference(findPreference("prefSizeHint1"));
        }

		// Reset size & position
		Preference btnReset = getPreferenceManager().findPreference("reset");
		if (btnReset != null) {
			btnReset.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					((SeekBarPreferenceManual)SettingsSpotSize.this.findPreference("seekGlowX")).resetValue();
					((SeekBarPreferenceManual)SettingsSpotSize.this.findPreference("seekGlowY")).resetValue();
					((SeekBarPreferenceManual)SettingsSpotSize.this.findPreference("seekGlowSizeX")).resetValue();
					((SeekBarPreferenceManual)SettingsSpotSize.this.findPreference("seekGlowSizeY")).resetValue();
					SettingsSpotSize.this.prefsEditor.putInt("seekGlowX", 0);
					SettingsSpotSize.this.prefsEditor.putInt("seekGlowY", 0);
					SettingsSpotSize.this.prefsEditor.putInt("seekGlowSizeX", 0);
					SettingsSpotSize.this.prefsEditor.putInt("seekGlowSizeY", 0);
					SettingsSpotSize.this.prefsEditor.apply();
					return true;
				}
			});
		}
    }

	public void surtic() {}

}
