/*
 * Builds the settings screen for spot and popup behaviour from the settings_behave XML. It fills
 * list summaries, locks a fixed set of popup keys when the pro flag is off, and wires clicks that
 * open other screens or post a test notification or test frame. While resumed it listens to
 * shared-preference changes. On a change it caps values for non-pro users, opens app pickers or a
 * shape chooser, and keeps the two glow colour checkboxes exclusive with at least one on. onCreate
 * must set prefs and context before initPreferences, because summaries and isProEnabled read
 * prefs.
 */
package com.talvovex.dynamicspot;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

import androidx.core.app.NotificationCompat;

import com.talvovex.dynamicspot.customclass.CustomCheckBoxPreference;
import com.talvovex.dynamicspot.customclass.LockablePreference;

import java.util.Arrays;
import java.util.List;

import app.glowcolor.ProPreference;

public class SettingsSpotBehavior extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	
	/**
	 * Read once when the class loads; onCreate compares it against LOLLIPOP.
	 */
	private static final int sdkInt = Build.VERSION.SDK_INT;
	/**
	 * The package this class sits in; proPackageName appends ".pro" to it.
	 */
	public static final String packageName = SettingsSpotBehavior.class.getPackage().getName();
    public static final String proPackageName = packageName + ".pro";
	private Context context;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	NotificationManager notificationManager;
	private Menu menu;
	final Handler handler = new Handler();
	String pkgName = SettingsSpotBehavior.class.getPackage().getName();

	/**
	 * Keys treated as pro-only: disableProPrefs locks them, and the list touch listener shows the
	 * pro dialog only for disabled items whose key is in this list.
	 */
	List<String> popupPrefKeys = Arrays.asList(
			"prefPopupDismissSmall",
			"prefPopupLive",
			"seekNotifLimit",
			"prefPopupLockscreen",
			"prefPopupAutomaticExpand",
            "prefPopupInterSingle",
            "prefPopupInterLong");
	
	/**
	 * Matched in onRequestPermissionsResult; a denied result for each code unchecks its own
	 * switch.
	 */
	int callDisableRequestCode = 4422;
	int callAcceptRequestCode = 4433;

	boolean pending = false;

	/**
	 * Recurses into categories, so nested categories at any depth are walked; every non-category
	 * leaf goes to updateSummary.
	 */
	private void updateSummaries(Preference p) {
		if (p instanceof PreferenceCategory) {
			PreferenceCategory pCat = (PreferenceCategory) p;
			for (int i = 0; i < pCat.getPreferenceCount(); i++) {
				updateSummaries(pCat.getPreference(i));
			}
		} else {
			updateSummary(p);
		}
	}
	
	/**
	 * Only ListPreference summaries change. A stored value of "h_11" shows the label of the
	 * package stored under key + "_pkg", for example key "k" reads "k_pkg". An unset key reads as
	 * "1", so it takes the entry branch. A null argument is not an instance of anything, so
	 * nothing happens.
	 */
	private void updateSummary(Preference p) {
		if (p instanceof ListPreference) {
			ListPreference lp = (ListPreference) p;
	        if(prefs.getString(p.getKey(),"1").equals("h_11"))
	            p.setSummary(getAppLabel(prefs.getString(p.getKey()+"_pkg","")));
	        else
			    p.setSummary(lp.getEntry());
		}
	}
	
	/**
	 * If this activity is already in the task, CLEAR_TOP with SINGLE_TOP drops the activities
	 * above it and reuses the instance instead of stacking a copy.
	 */
	public void restartActivity() {
		Intent i = new Intent(context, SettingsSpotBehavior.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(i);
	}
	
	/**
	 * Keys missing from the screen are skipped. Each found key is disabled and, if lockable, given
	 * lock state 2. The first type branch that matches picks the pro layout and icon; any other
	 * type gets the coffee widget layout instead.
	 */
	public void disableProPrefs() {
		for(String prefKey: popupPrefKeys) {
			Preference pref = findPreference(prefKey);
			if(pref != null) {
				pref.setEnabled(false);
				if(pref instanceof LockablePreference) ((LockablePreference) pref).setLockState(2);
				if(pref instanceof ProPreference) {
                    pref.setLayoutResource(R.layout.preference_wid_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                }
				else if(pref instanceof ProPreference) {
                    pref.setLayoutResource(R.layout.preference_wid_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                }
                else if(pref instanceof SeekBarPreferenceCustomTime) {
                    pref.setLayoutResource(R.layout.preference_wid_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                }
                else if(pref instanceof CustomCheckBoxPreference) {
                    pref.setLayoutResource(R.layout.preference_mat_radio_pro);
                    pref.setIcon(R.drawable.pro_item_bl);
                }
                else pref.setWidgetLayoutResource(R.layout.coffee_layout);
			}
		}
	}

	/**
	 * Returns "" when the package is not installed, after printing the stack trace, so callers
	 * always get a non-null string.
	 */
	public String getAppLabel(String packageName) {
		String name="";
		PackageManager packageManager = getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            name= packageManager.getApplicationLabel(applicationInfo).toString();
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        }
		return name;
	}
	
	/**
	 * The pro flag is the boolean stored under key "100", false when unset.
	 */
	public Boolean isProEnabled() {
		return prefs.getBoolean("100", false);
	}

	/**
	 * Held as fields and replaced on every showTestNotification call.
	 */
	NotificationManager channelNotifManager;
	Notification notification;

    /**
     * Each call re-creates channel "Id_Screenshot_3". Creating a channel whose ID already exists
     * does not change the importance or vibration it already has. The pattern {0, 50} means no
     * delay, then 50 ms of vibration. The fixed id 1111 makes each test replace the previous one.
     */
    public void showTestNotification() {
        channelNotifManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String NOTIFICATION_CHANNEL_ID = "Id_Screenshot_3";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Test", importance);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{ 0, 50});
        channelNotifManager.createNotificationChannel(notificationChannel);
        notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle("Test")
                .setContentText("Text")
                .setSmallIcon(R.drawable.circle)
                .setAutoCancel(true)
                .build();
        channelNotifManager.notify(1111, notification);
    }
	
	/**
	 * Calls both setChecked and updateChecked. A missing key is skipped, but any found key must be
	 * a CustomCheckBoxPreference or the cast throws.
	 */
	public void setCheckBoxChecked(String key, boolean checked) {
		CustomCheckBoxPreference cpref = (CustomCheckBoxPreference) findPreference(key);
		if (cpref != null) {
			cpref.setChecked(checked);
			cpref.updateChecked(checked);
		}
	}
	
	/**
	 * The key must exist on this screen as a SwitchPreference; the cast and the call assume it.
	 */
	public void uncheckSwitch(String key) {
		SwitchPreference cpref = (SwitchPreference) findPreference(key);
		cpref.setChecked(false);
	}
	
	/**
	 * Asks MyApp to show the spot with argument 1.
	 */
	public void showTestFrame() {
		MyApp.notifySpotChanged(1);
	}
	
	// Polls for up to a minute and reopens this screen once the check passes
	CountDownTimer overlayPollTimer = new CountDownTimer(60000, 200) {

	     // Every 200 ms, up to 300 ticks, the permission is checked. On success the screen reopens
	     // and the timer is cancelled, so onFinish will not reopen it a second time.
	     public void onTick(long millisUntilFinished) {
	    	 if(AppUtils.isPermissionGranted(context)) {
	    		 restartActivity();
	    		 cancel();
	    	 }
	     }

	     // Reached only if no tick saw the permission; the screen reopens anyway after the full 60
	     // s.
	     public void onFinish() {
	    	 restartActivity();
	     }
	};
	
	/**
	 * Empty; onResume calls it on every resume.
	 */
	public void refreshState() {
	}
	
	/**
	 * Summaries must be filled and pro items locked after the XML is loaded. Each key retitled
	 * below must exist in settings_behave, because findPreference is dereferenced without a check.
	 */
	public void initPreferences () {
		addPreferencesFromResource(R.xml.settings_behave);
        for (int i = 0; i < getPreferenceScreen().getPreferenceCount(); i++)
            updateSummaries(getPreferenceScreen().getPreference(i));
		if(!isProEnabled()) disableProPrefs();
		findPreference("prefPopupLive").setSummary(getString(R.string.pref_popup_live_sum) + " (iOS 16.1 / OLED)");
		findPreference("prefPopupLive").setTitle(getString(R.string.pref_popup_always) + " (" + getString(R.string.pref_popup_live) + ")");
		findPreference("intersm").setTitle(getString(R.string.pref_popup_interact) + " - " + getString(R.string.pref_popup_small));
        findPreference("interex").setTitle(getString(R.string.pref_popup_interact) + " - " + getString(R.string.pref_popup_expand));
		findPreference("timeoutsm").setTitle(getString(R.string.pref_popup_time_cat) + " - " + getString(R.string.pref_popup_small));
		findPreference("timeoutex").setTitle(getString(R.string.pref_popup_time_cat) + " - " + getString(R.string.pref_popup_expand));
		findPreference("prefPopupDismissSmall").setTitle(getString(R.string.pref_popup_dismiss) + " / " + getString(R.string.pref_music_next));

		Preference glowContentPref = getPreferenceManager().findPreference("prefGlowContent");
		if (glowContentPref != null) {
			// Opens the appearance screen with request code 0x30; onActivityResult only passes
			// results to super.
			glowContentPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {				
				@Override
				public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(SettingsSpotBehavior.this, SettingsSpotAppearance.class);
						startActivityForResult(intent, 0x30);
					return true;
				}
			});
		}
		
		Preference glowSizePref = getPreferenceManager().findPreference("prefGlowSize");
		if (glowSizePref != null) {
			glowSizePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {				
				@Override
				public boolean onPreferenceClick(Preference preference) {
						Intent intent = new Intent(context, SettingsSpotSize.class);
						startActivity(intent);
					return true;
				}
			});
		}
		
		Preference aodClockPref = getPreferenceManager().findPreference("prefAodClockSettingsXX");
		if (aodClockPref != null) {
			aodClockPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {				
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// The click is consumed whether or not the target activity exists;
					// ActivityNotFoundException is swallowed.
					Intent i = new Intent();
					i.setComponent(new ComponentName("com.samsung.android.app.aodservice", "com.samsung.android.app.clockpack.settings.AODClockStyleSetting"));
					try {
						startActivity(i);
					} catch (ActivityNotFoundException e) {
					}
					return true;
				}
			});
		}

        Preference testNotifPref = getPreferenceManager().findPreference("prefTestNotif");
        if (testNotifPref != null) {
            testNotifPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Each click queues its own delayed post, so several quick clicks give several
                    // notifications 5000 ms later, all under id 1111.
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            showTestNotification();
                        }
                    }, 5000);
                    return true;
                }
            });
        }
		
		Preference testFramePref = getPreferenceManager().findPreference("prefTestFrame");
		if (testFramePref != null) {
			testFramePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {						
					showTestFrame();
					return true;
				}
			});
		}
	}
	
	/**
	 * No request code is handled here; results for 0x2E and 0x30 only reach the superclass.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prefs, editor and context are set before initPreferences, which reads all three through
		// summaries, isProEnabled and listeners.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();
		context = this;

		initPreferences();
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Below LOLLIPOP the action bar icon is hidden by a transparent drawable.
		if (sdkInt < Build.VERSION_CODES.LOLLIPOP)
			getActionBar().setIcon(android.R.color.transparent);
		getActionBar().setDisplayHomeAsUpEnabled(true);

        float mypadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());

		ListView listview = getListView();
        if (listview != null) {
            Drawable divider = getResources().getDrawable(R.drawable.divider_pref);
            // The tap slop is 10 dp in pixels; at a density of 3.0 that is 30 px.
            int childPaddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
            listview.setDivider(divider);
            // A tap on a locked pro item shows the pro dialog
            listview.setOnTouchListener(new View.OnTouchListener() {
                // Per-gesture state, reset on each ACTION_DOWN.
                boolean tapValid = true;
                float downX;
                float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        tapValid = true;
                        downX = event.getX();
                        downY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (tapValid) {
                            // Maps the lift point to a list row; adapter items on this screen are
                            // Preference objects.
                            int position = listview.pointToPosition((int) event.getX(), (int) event.getY());
                            Preference pref = (Preference) listview.getAdapter().getItem(position);
                            // Only disabled rows while pro is off, and only keys in popupPrefKeys,
                            // open the dialog.
                            if (pref != null && !pref.isEnabled() && !isProEnabled()) {
                                if (popupPrefKeys.contains(pref.getKey())) {
                                    AppUtils.showProDialog(SettingsSpotBehavior.this, context, pref.getTitle().toString(), false);
                                }
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Moving past the slop on either axis cancels the tap, so a scroll that
                        // ends over a locked row shows no dialog.
                        if (Math.abs(event.getY() - downY) > childPaddingPx || Math.abs(event.getX() - downX) > childPaddingPx) {
                            tapValid = false;
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                        tapValid = false;
                    }
                    // Returning false lets the ListView still scroll and handle clicks itself.
                    return false;
                }
            });
        }
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.menu = menu;
		// One action item with id 0, which sends through AppUtils.send. Returning false lets the
		// selection continue to onOptionsItemSelected, where id 0 falls through to super.
		menu.add(0, 0, 0, "").setIcon(R.drawable.send_gr_inv).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				if(item.getItemId() == 0) {
					AppUtils.send(context);
				}
				return false;
			}
		}).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow enabled in onCreate simply finishes this screen.
		if (item.getItemId() == android.R.id.home){
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the register in onResume, so changes are heard only while the screen is
		// resumed.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
	    if (requestCode == callDisableRequestCode) {
	    	// Only a one-element result that is denied unchecks the switch; a grant or any other
	    	// length leaves it as it is.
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
		refreshState();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
	    if(key.equals("prefPopupAutomaticExpand")) {
	    	// Only switching on opens the expand app picker in TutMode, with code 0x2E; switching
	    	// off does nothing.
	    	if (prefs.getBoolean(key, false)) {
				Intent intent = new Intent(SettingsSpotBehavior.this, SettingsNotificationApps.class);
              intent.putExtra(Intent.EXTRA_TITLE, "prefExpandApps");
              intent.putExtra("TutMode", true);
              startActivityForResult(intent, 0x2E);
	    	}
	    }
	    else if(key.equals("seekNotifLimitXXX")) {
            int limit = prefs.getInt("seekNotifLimit",2);
            // For non-pro users a limit above 2 is reset to 2, the dialog is shown, and the item
            // gets lock state 1.
            if (!isProEnabled() && limit > 2) {
                ProPreference pref = (ProPreference) findPreference("seekNotifLimit");
                AppUtils.showProDialog(SettingsSpotBehavior.this, context, pref.getTitle().toString(), false);
                editor.putInt("seekNotifLimit", 2);
                editor.apply();
                pref.setLockState(1);
            }
        }
		else if(key.equals("seekSpotTimeout")) {
            int spotLimitCount = prefs.getInt("seekSpotTimeoutCount",10);
            int spotLimit = prefs.getInt("seekSpotTimeout",1);
			// For non-pro users, a value above 5, for example 8, is saved as 5 with a count of 60,
			// and the slider moves to 5. The apply fires this listener again for the same key, but
			// 5 is not above 5, so the cycle stops.
			if (!isProEnabled() && spotLimit>5) {
                SeekBarPreferenceCustomTime pref = (SeekBarPreferenceCustomTime) findPreference("seekSpotTimeout");
				AppUtils.showProDialog(SettingsSpotBehavior.this, context, pref.getTitle().toString(), false);
				editor.putInt("seekSpotTimeout", 5);
                editor.putInt("seekSpotTimeoutCount", 60);
	    		editor.apply();
	    		pref.setValue(5);
	    	}
	    }
		else if(key.equals("seekPopupTimeoutNewXX")) {
            int spotLimitCount = prefs.getInt("seekPopupTimeoutNewCount",10);
            int spotLimit = prefs.getInt("seekPopupTimeoutNew",1);
			// For non-pro users a value above 1 shows the dialog, writes 1 and 10 to the
			// seekSpotTimeout pair, and moves this slider to 1.
			if (!isProEnabled() && spotLimit>1) {
                SeekBarPreferenceCustomTime pref = (SeekBarPreferenceCustomTime) findPreference("seekPopupTimeoutNew");
				AppUtils.showProDialog(SettingsSpotBehavior.this, context, pref.getTitle().toString(), false);
				editor.putInt("seekSpotTimeout", 1);
                editor.putInt("seekSpotTimeoutCount", 10);
	    		editor.apply();
	    		pref.setValue(1);
	    	}
	    }
	    else if(key.equals("prefPopupLive")) {
	    	// Only switching on shows the shape chooser, preselecting the stored prefAlwaysType,
	    	// which defaults to index 0.
	    	if (prefs.getBoolean(key, false)) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    		builder.setTitle(R.string.app_select);
				String[] items = {
						getString(R.string.pref_shape_pill),
						getString(R.string.pref_shape_circle),
                        getString(R.string.pref_shape_pill_small),
                        getString(R.string.pref_shape_circle_small)
				};
	    		builder.setSingleChoiceItems(items, prefs.getInt("prefAlwaysType", 0), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each tap saves the index at once, so Cancel does not undo a choice
						// already tapped.
						editor.putInt("prefAlwaysType", which);
						editor.apply();
					}
				});
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// OK moves on to the live app picker with code 0x30.
						Intent intent = new Intent(SettingsSpotBehavior.this, SettingsNotificationApps.class);
			    		intent.putExtra(Intent.EXTRA_TITLE, "prefLiveApps");
			    		intent.putExtra("TutMode", true);
			    		startActivityForResult(intent, 0x30);
					}
				});
	    		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
					}
				});
	    		Dialog dialog = builder.create();
                // Outside touches do not dismiss the dialog, so only OK or Cancel closes it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
                dialog.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white_pad);
	    		dialog.show();
	    	}
	    }
	    else if(key.equals("prefGlowColorCycle")) {
	    	// Turning one glow mode on clears the other. That write fires this listener again for
	    	// the other key; its value is false, so it changes nothing more.
	    	if (prefs.getBoolean(key, false)) setCheckBoxChecked("prefGlowColorLatest", false);
	    } else if(key.equals("prefGlowColorLatest")) {
	    	if (prefs.getBoolean(key, false)) setCheckBoxChecked("prefGlowColorCycle", false);
		}
	    // Runs after every key. If both glow modes end up off, Latest is forced on, so at least
	    // one is always set once any preference changes here.
	    if(!prefs.getBoolean("prefGlowColorCycle", false)
				&& !prefs.getBoolean("prefGlowColorLatest", false)) {
	    	setCheckBoxChecked("prefGlowColorLatest", true);
        }
	    // Keys not on this screen give a null preference, which updateSummary ignores.
	    updateSummary(findPreference(key));
	}

}
