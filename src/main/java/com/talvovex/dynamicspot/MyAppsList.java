package com.talvovex.dynamicspot;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ResolveInfo.DisplayNameComparator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.pY.QQcmWFv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyAppsList extends ListActivity implements OnMenuItemClickListener {

	public static final String packageName = MyAppsList.class.getPackage()
			.getName();
	/**
	 * Derived from this class's package, e.g. "com.talvovex.dynamicspot.pro".
	 */
	public static final String proPackageName = packageName + ".pro";
	public static ActivityInfo lastActivity = null;

	public PackageManager packageManager;
	public AppListAdapter adapter;
	public int flags = 0;
	public int visibility = 0;

	public ArrayList packageNames = null;
	public ArrayList labels = null;
	public ArrayList icons = null;

	public SharedPreferences prefs;
	public SharedPreferences.Editor editor;

	public String selectedMode = "none";

	public ArrayList pendingItems = null;
	public List resolveList = null;
	
	public String titlePrefix;

	public Boolean isPro() {
		return prefs.getBoolean("100", false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, or the call throws.
		this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exclude_list);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();

		titlePrefix=getIntent().getStringExtra(Intent.EXTRA_TITLE);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		editor = prefs.edit();// Initialisation

		visibility = View.GONE;
		flags = 0;
		packageManager = getPackageManager();
		loadApps();

	}

	public final void loadApps() {
		labels = new ArrayList();
		packageNames = new ArrayList();
		icons = new ArrayList();

		adapter = new AppListAdapter(this, R.layout.app_list_item);
		adapter.setNotifyOnChange(true);
		setListAdapter(adapter);

		Intent i1 = new Intent(Intent.ACTION_CREATE_SHORTCUT);

		// These are the activities that answer ACTION_CREATE_SHORTCUT, meaning apps that offer
		// shortcuts.
		final List activities = packageManager.queryIntentActivities(i1, 0);

		// Sort before filling the parallel lists so that they and the adapter share one order.
		Collections.sort(activities, new DisplayNameComparator(packageManager));

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				for (ResolveInfo info : (List<ResolveInfo>) activities) {
					labels.add(info.loadLabel(packageManager).toString());
					packageNames.add(info.activityInfo.packageName);
					icons.add(info.loadIcon(packageManager));
				}
				// Clear first so a repeated load replaces the items instead of appending to them.
				adapter.clear();
				adapter.addAll(activities);

			}
		});

	}

	public class AppListAdapter extends ArrayAdapter {
		public final LayoutInflater inflater;
		public Context context;

		public AppListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
			this.inflater = LayoutInflater.from(context);
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ResolveInfo info = (ResolveInfo) getItem(position);

			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.app_list_item,
						parent, false);
			}

			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.title);

			// Position indexes icons, labels and packageNames directly. This works because all
			// three are filled in the same sorted order as the adapter items, within one runnable,
			// before addAll.
			icon.setImageDrawable((Drawable) icons.get(position));
			
			title.setText(((String) labels.get(position)).toString());

			convertView.setTag(((String) packageNames.get(position)).toString());

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					

					Intent intent = newLaunchIntent(info,
							Intent.ACTION_CREATE_SHORTCUT);
					// Request code 1 must match the case handled in onActivityResult.
					startActivityForResult(intent, 1);
					
				}
			});

			return convertView;
		}// getView

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

	}// AppListAdapter class

	public static Intent newLaunchIntent(ResolveInfo info, String action) {
		return buildLaunchIntent(info, action);
	}

	public static Intent buildLaunchIntent(ResolveInfo info, String action) {
		Intent intent = new Intent(action);
		// Side effect: every launch intent built here also overwrites the static lastActivity.
		lastActivity = info.activityInfo;
		intent.setClassName(lastActivity.packageName, lastActivity.name);
		return intent;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Handle item selection
		boolean result = super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		// The action bar's up arrow just closes this list.
		case android.R.id.home:
			finish();
			return true;


		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled or failed shortcut picker stores nothing.
		if (resultCode != RESULT_OK)
		{
			return;
		}

		switch (requestCode) {
		case 1:
			if(data !=null)
			{
				Intent intent = (Intent)data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
				if(intent!=null){
					String uri=intent.toUri(0);
					if (uri != null) {
						String shortcutName = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
						// Keys are prefixed with the EXTRA_TITLE value. If that extra is absent,
						// string concatenation turns the null into a literal "null" prefix.
						editor.putString(titlePrefix+"ActionShortcut_name", shortcutName);
						editor.putString(titlePrefix+"ActionShortcut_uri", uri);
						// For non-pro users the same name and URI are also written under the
						// lock-shortcut keys. The URI key comes from QQcmWFv.ZoGRAbj.
						if(!isPro())
						{
							editor.putString(titlePrefix+"LockActionShortcut_name", shortcutName);
							editor.putString(titlePrefix+QQcmWFv.ZoGRAbj, uri);
							
						}
						editor.commit();
						// Close only after a shortcut was saved. On the toast paths the list stays
						// open for another try.
						finish();
					} 
					else 
						Toast.makeText(this, "Shortcut not found!",
								Toast.LENGTH_SHORT).show();
				}
				else
					Toast.makeText(this,
							"Shortcut could not be added!",
							Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
		}

	}
}
