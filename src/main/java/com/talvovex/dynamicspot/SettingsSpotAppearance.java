/*
 * Shows the appearance settings screen and keeps it in step with stored preferences. onCreate
 * calls setupPreferences, which inflates settings_appear, fills list summaries, disables a fixed
 * set of pro-only keys when the "100" flag is false, and wires click handlers that open other
 * screens. The change listener is registered in onResume and removed in onPause, so
 * onSharedPreferenceChanged only runs while the screen is in front. Turning on the visualizer
 * switch asks for runtime permissions one at a time. If a single request comes back denied, the
 * app-details screen opens and a countdown timer watches for the grant, then restarts this
 * activity.
 */
package com.talvovex.dynamicspot;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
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
import android.widget.Toast;

import com.talvovex.dynamicspot.customclass.ColorPreference;
import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.LockablePreference;

import java.util.Arrays;
import java.util.List;

import app.glowcolor.ProPreference;

public class SettingsSpotAppearance extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Read once when the class loads from the class's own package; proPackageName appends ".pro"
	 * to it.
	 */
	public static final String packageName = SettingsSpotAppearance.class.getPackage().getName();
	public static final String proPackageName = packageName+".pro";
	private Context context;
	SharedPreferences.Editor editor;
	private Menu optionsMenu;
	SharedPreferences prefs;
	NotificationManager notificationManager;
	private static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	final Handler handler = new Handler();
	String localPackageName = SettingsSpotAppearance.class.getPackage().getName();
	List<String> lockedKeys;
	/**
	 * Used as the request code for both the RECORD_AUDIO and the MODIFY_AUDIO_SETTINGS requests,
	 * so onRequestPermissionsResult cannot tell the two apart.
	 */
	int permissionRequestCode = 4422;
	int pendingRequestCode = 4433;


	public SettingsSpotAppearance() {
		// Keys that applyProLocks disables and that the list touch listener checks to decide
		// whether a tap shows the pro dialog; Arrays.asList gives a fixed-size list.
		lockedKeys = Arrays.asList(
				"prefPopupAutoColorize",
				"prefAnimFirstPop",
				"prefPopupDefaultColor",
				"prefPopupImages",
				"prefActionReply",
				"prefPopupLockscreen",
				"prefMusicOriginal",
				"prefMusicVisualizer"
				);
	}

	// PERMISSIONS FOR VISUALIZER
	public static boolean hasPermission(Context context, String permission) {
		// checkSelfPermission on Context is an API 23 method, and the runtime permission flow
		// below depends on it.
		return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	// load initial values from preference database
	private void initSummaries(Preference p) {
		// Categories are walked depth-first, so nested categories are reached too; only leaves go
		// to updateSummary.
		if (p instanceof PreferenceCategory) {
			PreferenceCategory pCat = (PreferenceCategory)p;
			for(int i=0;i<pCat.getPreferenceCount();i++)   {
				initSummaries(pCat.getPreference(i));
			}
		} else { 
			updateSummary(p);
		}
	}

	// update one single summary after change notification of its preference was received
	private void updateSummary(Preference p) {
		if (p instanceof ListPreference) {
			ListPreference listPref = (ListPreference) p;
			// A stored value of "h_11" means the entry points to an app whose package is kept
			// under the key plus "_pkg". For example, "prefX" set to "h_11" reads "prefX_pkg" and
			// shows that app's label. An unset value defaults to "1" and takes the normal branch.
			if((prefs.getString(p.getKey(),"1").equals("h_11"))){
				String prefKey = p.getKey()+"_pkg";
				p.setSummary(getAppLabel(prefs.getString(prefKey,"")));
			}else {
				// Only ListPreference summaries are set here; other types keep whatever summary
				// the XML gives them.
				p.setSummary(listPref.getEntry());
			}
		}

	}

	public void restartActivity(){
		// These flags reuse the existing instance in the task instead of stacking a second copy of
		// this screen.
		Intent intent = new Intent(context, SettingsSpotAppearance.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		return;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		context = this;
		setupPreferences();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Before Lollipop, the action bar icon is hidden by setting a transparent colour.
		if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
			getActionBar().setIcon(android.R.color.transparent);
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());


		final ListView listView = getListView();
		final int touchSlop;
		if (listView != null) {
			listView.setDivider(getResources().getDrawable(R.drawable.divider_pref));

			// A 10 dp slop converted to pixels; at a display density of 3.0 that is 30 px.
			touchSlop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
			// taps on locked preferences show the pro prompt, drags do not
			listView.setOnTouchListener(new View.OnTouchListener() {
				// Per-gesture state kept by the anonymous listener across touch events.
				float startX;
				float startY;
				boolean isTap = true;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Each new gesture starts out as a tap, measured from the point where the
					// finger went down.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						isTap = true;
						startX = event.getX();
						startY = event.getY();

					} else {
						if (event.getAction() == MotionEvent.ACTION_UP && isTap) {

							// Disabled preferences receive no click callbacks, so this raw touch
							// listener is the only way a tap on a locked item can show the pro
							// prompt. The prompt appears only for disabled items whose key is in
							// lockedKeys while the app is not purchased.
							final int pos = listView.pointToPosition((int) event.getX(), (int) event.getY());
							Preference prefItem = (Preference) listView.getAdapter().getItem(pos);
							if (null != prefItem && !prefItem.isEnabled()){


								if(!isPurchased() && lockedKeys.contains(prefItem.getKey())){

									AppUtils.showProDialog(SettingsSpotAppearance.this, context,prefItem.getTitle().toString(),false);

								}
							}
						} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
							// Moving past the slop on either axis turns the gesture into a drag,
							// so lifting the finger afterwards shows nothing.
							boolean yMoved = Math.abs(event.getY() - startY) > touchSlop;
							boolean xMoved = Math.abs(event.getX() - startX) > touchSlop;

							if (yMoved || xMoved) {
								isTap = false;
							}

						} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
							isTap = false;

						}
					}
					// Returning false leaves scrolling and normal clicks to the ListView.
					return false;
				}
			});
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		optionsMenu = menu;
		// A single icon-only item with id 0 that sends feedback; returning false lets default menu
		// handling continue.
		menu.add(0, 0, 0, "")
				.setIcon(R.drawable.send_gr_inv)
				.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						if (menuItem.getItemId() == 0)
							AppUtils.sendFeedback(context);
						return false;
					}

				})
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	/**
	 * Returns an empty string when the package is not installed, because the lookup exception is
	 * only printed.
	 */
	public String getAppLabel(String sPkg) {
		final PackageManager pm = getPackageManager();
		String appName = "";
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(sPkg, 0);
			appName = pm.getApplicationLabel(ai).toString();
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appName;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The home/up arrow simply finishes this activity.
			case android.R.id.home:
				finish();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so changes made while the screen is hidden are
		// not handled here.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {

		if (requestCode == permissionRequestCode)
		{
			// Only a single denied result is handled. A grant does nothing here because the switch
			// was already unchecked when the request was made, so the user must turn it on again.
			if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				uncheckSwitch("prefMusicVisualizer");
				Toast.makeText(context, getString(R.string.pref_activate_permission), Toast.LENGTH_LONG).show();




				// The toast gets one second on screen before the app-details settings screen
				// opens.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {

						// The timer starts before leaving, so polling runs while the user is on
						// the system screen.
						permissionTimer.start();
						Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						i.setData(Uri.fromParts("package", getPackageName(), null));
						// The result for 101 only reaches super.onActivityResult; noticing the
						// grant is left to permissionTimer.
						startActivityForResult(i,101);
						return;
					}
				}, 1000L);

			}
		}
	}

	/**
	 * Polls every 200 ms for up to 60 s, which is about 300 ticks. The first tick that sees
	 * RECORD_AUDIO granted restarts the screen and cancels the timer; otherwise onFinish restarts
	 * it after the full minute. Only RECORD_AUDIO is checked here.
	 */
	CountDownTimer permissionTimer = new CountDownTimer(60000, 200) {

		public void onTick(long millisUntilFinished) {
			if (hasPermission(context, android.Manifest.permission.RECORD_AUDIO)) {
				restartActivity();
				this.cancel();
			}
		}

		public void onFinish() {
			restartActivity();
		}
	};

	boolean enabledFlag = false;

	/**
	 * Same polling pattern as permissionTimer, but it waits for AppUtils.hasRequiredAccess instead
	 * of a permission.
	 */
	CountDownTimer accessTimer = new CountDownTimer(60000, 200) {

		public void onTick(long millisUntilFinished) {
			if (AppUtils.hasRequiredAccess(context)) {
				restartActivity();
				this.cancel();
			}
		}

		public void onFinish() {
			restartActivity();
		}
	};

	// SHARED PREFERENCE CHANGE
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
										  String key) {
		// Permissions are checked in order: RECORD_AUDIO, then MODIFY_AUDIO_SETTINGS, then the
		// options dialog. A missing permission unchecks the switch, which fires this listener
		// again with false and so does not loop.
		if (key.equals("prefMusicVisualizer")) {
			boolean switchResult = prefs.getBoolean(key, false);
			if (switchResult) {
				if (!hasPermission(context, android.Manifest.permission.RECORD_AUDIO)) {
					requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
					uncheckSwitch(key);
				} else {
					if (!hasPermission(context, android.Manifest.permission.MODIFY_AUDIO_SETTINGS)) {
						requestPermissions(new String[]{android.Manifest.permission.MODIFY_AUDIO_SETTINGS}, permissionRequestCode);
						uncheckSwitch(key);
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);

						builder.setTitle(R.string.app_select);
						// Index 0 maps to prefPopupAutoColor and index 1 to prefPopupDetails.
						// Initial ticks come from prefs, and each tick is saved at once, not when
						// OK is pressed.
						CharSequence[] applist = {getString(R.string.pref_visual_color), getString(R.string.pref_visual_detail)};
						boolean[] states = {prefs.getBoolean("prefPopupAutoColor", false), prefs.getBoolean("prefPopupDetails", false)};
						builder.setMultiChoiceItems(applist, states, new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								editor.putBoolean(which == 0 ? "prefPopupAutoColor" : "prefPopupDetails", isChecked);
								editor.apply();
							}
						});
						builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only OK sets prefMusicVisualizerPermission. On Pixel-like
								// devices a hint is shown first. Outside taps cannot dismiss the
								// dialog, but closing it any other way leaves the flag unset.
								if (isPixelDevice())
									AppUtils.showInfoDialog(context, getString(R.string.pref_important), getString(R.string.pixel_hint));
								editor.putBoolean("prefMusicVisualizerPermission", true);
								editor.apply();
							}
						});
						// create alert dialog
						AlertDialog alertDialog = builder.create();
						alertDialog.setCanceledOnTouchOutside(false);
						alertDialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
						alertDialog.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white_pad);
						alertDialog.show();
					}
				}
					
			}
		}

		// Value "3" disables the default colour preference; any other value, including the default
		// "0", enables it.
		if (key.equals("prefPopupAutoColorize")) {
			if(prefs.getString("prefPopupAutoColorize", "0").equals("3")) findPreference("prefPopupDefaultColor").setEnabled(false);
			else findPreference("prefPopupDefaultColor").setEnabled(true);
		}

		// The three icon-source checkboxes act as a radio group: checking one clears the other
		// two. Each cleared box fires this listener again with false, which changes nothing.
		if (key.equals("prefIconContact")) {
			if (prefs.getBoolean(key, false)) {
				setCheckBoxChecked("prefIconApp", false);
				setCheckBoxChecked("prefIconNotif", false);
			}
		}
		if (key.equals("prefIconApp")) {
			if (prefs.getBoolean(key, false)) {
				setCheckBoxChecked("prefIconContact", false);
				setCheckBoxChecked("prefIconNotif", false);
			}
		}
		if (key.equals("prefIconNotif")) {
			if (prefs.getBoolean(key, false)) {
				setCheckBoxChecked("prefIconApp", false);
				setCheckBoxChecked("prefIconContact", false);
			}
		}
		// Keeps at least one source on; if all three end up false, contact is checked again. For
		// example, unchecking contact while app and notif are off turns contact back on.
		if(!prefs.getBoolean("prefIconApp", false)&&!prefs.getBoolean("prefIconContact", false)&&!prefs.getBoolean("prefIconNotif", false)) setCheckBoxChecked("prefIconContact", true);

		// Update summary
		updateSummary(findPreference(key));

	}

	public Boolean isPurchased() {
		// The purchase state is a boolean stored under the key "100", defaulting to false.
		return prefs.getBoolean("100", false);
	}

	public boolean isPixelDevice(){
		// Counts as a Pixel device if the system feature is present or the lower-cased
		// manufacturer contains "google".
		if (getPackageManager().hasSystemFeature("com.google.android.feature.PIXEL_EXPERIENCE")
				|| Build.MANUFACTURER.toLowerCase().contains("google")) {
			return true;
		}
		return false;
	}

	public void setCheckBoxChecked(String key, boolean state) {
		// Also passes the state to the custom class's updateState; a key missing from the screen
		// is silently skipped.
		CustomCheckBoxPreference scb = (CustomCheckBoxPreference) findPreference(key);
		if(scb!=null){
			scb.setChecked(state);
			scb.updateState(state);
		}
	}

	public void uncheckSwitch(String key) {
		// There is no null check, so the key must exist on this screen as a SwitchPreference.
		SwitchPreference sp = (SwitchPreference) findPreference(key);
		sp.setChecked(false);
	}

	public void applyProLocks(){

		// Each locked key found is disabled, and LockablePreference items get lock state 2. The
		// instanceof chain then picks a layout, and the first match wins: ProPreference and
		// SeekBarPreferenceCustomTime get the pro layout and icon, CustomCheckBoxPreference gets
		// the radio pro layout, ColorPreference stays unchanged, and anything else gets a widget
		// layout.
		for(String prefKey : lockedKeys){
			Preference pref = findPreference(prefKey);
			if(pref!=null) {
				pref.setEnabled(false);
				if(pref instanceof LockablePreference) ((LockablePreference) pref).setLockState(2);
				if (pref instanceof ProPreference) {
					pref.setLayoutResource(R.layout.preference_wid_pro);
					pref.setIcon(R.drawable.pro_item_bl);
				} else {
					if (pref instanceof ProPreference) {
						pref.setLayoutResource(R.layout.preference_wid_pro);
						pref.setIcon(R.drawable.pro_item_bl);
					} else {
						if (pref instanceof ColorPreference) {
							// color preferences keep their layout
						} else {
							if (pref instanceof SeekBarPreferenceCustomTime) {
								pref.setLayoutResource(R.layout.preference_wid_pro);
								pref.setIcon(R.drawable.pro_item_bl);
							} else {
								if (pref instanceof CustomCheckBoxPreference) {
									pref.setLayoutResource(R.layout.preference_mat_radio_pro);
									pref.setIcon(R.drawable.pro_item_bl);
								} else {
									pref.setWidgetLayoutResource(R.layout.coffee_layout);
								}
							}
						}
					}
				}
			}

		}
	}

	public void runFrameTest() {
		// Notifies the app's spot-change hook with the value 1.
		MyApp.notifySpotChanged(1);

	}
	
	/**
	 * An empty hook that onResume calls after registering the change listener.
	 */
	public void onResumeExtra() {
	}
	
	public void setupPreferences() {
				// Must run first, because findPreference and the summary pass both need the
				// inflated hierarchy. Only top-level items are iterated; initSummaries descends
				// into categories.
				addPreferencesFromResource(R.xml.settings_appear);
				for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++)
					initSummaries(getPreferenceScreen().getPreference(i));

				// Locks are applied after the summaries, so locked items still show their current
				// entry.
				if(! isPurchased()) applyProLocks();

				Preference spotColor = getPreferenceManager()
						.findPreference("prefGlowPreviewXX");

				if (spotColor != null) {
					spotColor
							.setOnPreferenceClickListener(new OnPreferenceClickListener() {
								@Override
								public boolean onPreferenceClick(Preference arg0) {
									Intent colorIntent = new Intent(SettingsSpotAppearance.this,
											SettingsEdgeLightingPreview.class);
									// Request code 47; onActivityResult only forwards to super, so
									// the preview's result is not used here.
									startActivityForResult(colorIntent, 47);

									return true;
								}
							});
				}

				Preference aodSettings = getPreferenceManager()
						.findPreference("prefAodSettingsXX");

				if (aodSettings != null) {
					aodSettings.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference arg0) {
							Intent aodIntent = new Intent();
							// An explicit component in the system Settings app. Where that
							// activity does not exist the exception is swallowed and the click
							// does nothing.
							aodIntent.setComponent(new ComponentName(
									"com.android.settings",
									"com.android.settings.Settings$LockscreenSettingsActivity"));
							try {
								startActivity(aodIntent);
							} catch (ActivityNotFoundException ignored) {
							}
							return true;
						}
					});
				}
				Preference spotSize = getPreferenceManager()
						.findPreference("prefGlowSize");
				
				if (spotSize != null) {
					spotSize.setOnPreferenceClickListener(new OnPreferenceClickListener() {
				        @Override
				        public boolean onPreferenceClick(Preference arg0) {
				        	Intent sizeIntent = new Intent(context,
				        			SettingsSpotSize.class);
				
							startActivity(sizeIntent);
				
				                return true;
				            }
				        });
				}


				Preference aodExperimental = getPreferenceManager()
						.findPreference("prefAodClockSettingsXX");

				if (aodExperimental != null) {
					aodExperimental.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference arg0) {
							Intent aodIntentEx = new Intent();
							// Same pattern for the Samsung AOD clock-style screen, which is absent
							// on other devices.
							aodIntentEx.setComponent(new ComponentName("com.samsung.android.app.aodservice",
									"com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));
							try {
								startActivity(aodIntentEx);
							} catch (ActivityNotFoundException ignored) {
							}
							return true;
						}
					});
				}

				Preference testNotif = getPreferenceManager()
						.findPreference("prefTestNotif");

				if (testNotif != null) {
					testNotif.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference arg0) {

							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
								}
							}, 5000L);
							return true;
						}
					});
				}

				Preference testFrame = getPreferenceManager()
						.findPreference("prefTestFrame");

				if (testFrame != null) {
					testFrame.setOnPreferenceClickListener(new OnPreferenceClickListener() {
						@Override
						public boolean onPreferenceClick(Preference arg0) {
							runFrameTest();

							return true;
						}
					});
				}

	}
	@Override
	public void onResume() {
		// Set up a listener whenever a key changes
		super.onResume();
		// Registered here and removed in onPause, so each resume adds the listener exactly once.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		onResumeExtra();
	}
}
