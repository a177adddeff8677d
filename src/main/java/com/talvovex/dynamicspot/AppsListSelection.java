/*
 * Lets the user pick a launchable app for an action named by the starting intent's title extra.
 * Launcher activities are queried, sorted by display label, and spread over three parallel lists,
 * while the adapter holds only the package names. A tap stores the chosen package under the
 * title-prefixed action key, and also under the lock-screen key when preference "100" is false,
 * then closes the screen. The screen also closes whenever it pauses, so each visit reloads the
 * list.
 */
package com.talvovex.dynamicspot;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsListSelection extends ListActivity {
    /**
     * Read once; onCreate uses it to style the action bar only below API 21.
     */
    private static final int sdkVersion = Build.VERSION.SDK_INT;

    // default own packagename(s)
    public static final String packageName = AppsListSelection.class.getPackage().getName();
    /**
     * With this class's package this gives "com.talvovex.dynamicspot.pro".
     */
    public static final String proPackageName = packageName + ".pro";

    private ArrayList<ComponentName> componentNames = null;
    /**
     * Index i of packageNames, labels and icons describes the same app, and that index is also the
     * adapter position, so getView and the click handler depend on all three being filled in the
     * same loop.
     */
    private ArrayList<String> packageNames = null;
    private ArrayList<String> labels = null;
    private ArrayList<Drawable> icons = null;
    private PackageManager packageManager;
    private AppAdapter adapter;

    SharedPreferences prefs ;
    SharedPreferences.Editor prefsEditor;
    Boolean enabled = true;
    String title;
    Context context;

    /**
     * Replaces the three lists with new ones, then fills them from the sorted query. An app with
     * two launcher activities appears twice, with the same package name.
     */
    private void loadApps() {
        labels  = new ArrayList<String>();
        packageNames  = new ArrayList<String>();
        icons   = new ArrayList<Drawable>();
        try{
        Intent appsIntent = new Intent(Intent.ACTION_MAIN, null);
        appsIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(appsIntent, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        // Called from onCreate on the UI thread, so the runnable runs immediately; an exception
        // inside it therefore still reaches the catch below.
        runOnUiThread(new Runnable() {
        @Override
        public void run() {
        for (ResolveInfo app : apps)
        { labels.add(app.loadLabel(packageManager).toString());
          packageNames.add(app.activityInfo.packageName);
          icons.add(app.loadIcon(packageManager));
         }
        // Notify-on-change is on, so addAll redraws the list. Clearing first keeps positions
        // aligned with the freshly rebuilt lists.
        adapter.clear();
        adapter.addAll(packageNames);
      }
    });
    } catch (Exception e) {
        Toast.makeText(getApplicationContext(), "Android crashed, too many apps installed?", Toast.LENGTH_LONG).show();
        e.printStackTrace();
    }

}

    public Boolean isLockEnabled(){
        // Preference "100", false when unset, decides whether a pick also sets the lock-screen
        // action.
        return prefs.getBoolean("100", false);    
    }
    @Override
    protected void onCreate(Bundle state) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(state);
        setTitle(getString(R.string.app_select));
        setContentView(R.layout.exclude_list);
        if (getActionBar()!=null && sdkVersion<21)
        { getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colMain_1)));
          getActionBar().setIcon(android.R.color.transparent);
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Prefix for the stored keys. If the extra is missing, title is null and the key becomes
        // "nullActionApp_pkg".
        title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        packageManager = getPackageManager();
        // The adapter must exist before loadApps, which clears and refills it.
        adapter = new AppAdapter(this, R.layout.exclude_list_item);
        adapter.setNotifyOnChange(true); 
        setListAdapter(adapter);
        loadApps(); 
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    { boolean result = super.onMenuItemSelected(featureId, item);
      // The action bar's home button closes the picker without saving.
      if (item.getItemId() == android.R.id.home)
      { finish();
        result=true;
      }
      return result;
    }
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen discards it, so no stale list survives a return.
        finish();
    }

    private class AppAdapter extends ArrayAdapter<String> {
	private final LayoutInflater inflater;

	public AppAdapter(Context context, int resourceId) {
	    super(context, resourceId);
            inflater = LayoutInflater.from(context);
            // Stores the adapter's context in the enclosing activity's field.
            AppsListSelection.this.context = context;
        }

        @Override
        public long getItemId(int position) {
	    // Ids are positions; this holds because the list is only rebuilt as a whole.
	    return position;
	}

        @Override
        public boolean hasStableIds() {
	    return true;
	}

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String app = getItem(position);
            if (convertView == null) {            
                // Recycled rows are reused; icon, label and click listener are rebound on every
                // call, so a reused row never keeps an older position.
                convertView = inflater.inflate(R.layout.app_list_item, parent, false);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
            TextView label = (TextView) convertView.findViewById(R.id.title);
            // Icon and label come from the parallel lists by position, not from the item string.
            icon.setImageDrawable(icons.get(position));
            label.setText(labels.get(position).toString());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
	        public void onClick(View view) {
                    // For example, title "Double" and package "x.y" store "x.y" under
                    // "DoubleActionApp_pkg".
                    prefsEditor.putString(title+ "ActionApp_pkg", packageNames.get(position).toString());
                    // When preference "100" is true, the lock-screen key keeps its earlier value.
                    if (!isLockEnabled())
                     prefsEditor.putString(title+ "LockActionApp_pkg", packageNames.get(position).toString());
		    // Written synchronously, so the choice is stored before the screen closes.
		    prefsEditor.commit();
                    finish();
                }
            });
            return convertView;
        }
    }

}
