/*
 * Keeps a list of contact names in shared preferences, shown in a ListView with a color swatch for
 * each name. On resume, the '|' separated string under the EXTRA_TITLE key is parsed into contacts
 * and copied into the ArrayAdapter. The add dialog and long-press removal change contacts and then
 * copy it in again. The dirty flag gates writing: populateList sets it true, adding and removing
 * set it false, and saveNames in onPause writes only while it is false and then sets it true. A
 * picked color is stored for its name at once, whatever the flag holds.
 */
package app.glowcolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPicker;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPickerDialog;

import java.util.ArrayList;
import java.util.List;

public class ExcludeListActivity extends ListActivity implements MenuItem.OnMenuItemClickListener {

    /**
     * Derived from the class's package, "app.glowcolor", so PRO_PACKAGE becomes
     * "app.glowcolor.pro".
     */
    public static final String packageName = ExcludeListActivity.class.getPackage().getName();
    public static final String PRO_PACKAGE = packageName + ".pro";
    // false while the list has unsaved changes
    private boolean dirty;
    private PackageManager packageManager;
    private ArrayList<ComponentName> componentNames = null;
    /**
     * Source of the list; the adapter is refilled from it after each change.
     */
    private ArrayList<ExcludeItem> contacts = null;
    /**
     * Set by the ExcludeAdapter constructor, which runs in onCreate before the add button can be
     * tapped.
     */
    Context context;
    List<String> savedNames;
    String listKey;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    Boolean enabledFlag = true;
    int columnCount;
    boolean colorMode = false;

    EditText input;
    private ExcludeAdapter adapter;

    String chargingKey = "com.talvovex.dynamicspot.ischarging";
    String fullChargingKey = "com.talvovex.dynamicspot.fullcharging";

    // The names are stored as one '|' separated string under listKey.
    private void loadNames() {
        savedNames = new ArrayList<>();
        // A missing key yields "none"; it and an empty string both mean no names.
        String savedString = prefs.getString(listKey, "none");
        if (!savedString.equals("none") && !TextUtils.isEmpty(savedString)) {
            // Escaped because split takes a regex; split drops trailing empty pieces.
            String nameArr[] = savedString.split("\\|");
            for (String name : nameArr) savedNames.add(name);
        }
    }

    /**
     * Rebuilds contacts from preferences and refills the adapter. It runs from onResume on the UI
     * thread, so the Runnable executes at once.
     */
    private void populateList(){

        contacts = new ArrayList<>();
		loadNames();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (String savedName : savedNames){
                    contacts.add(new ExcludeItem(savedName, savedName, null, colorFor(savedName)));
                }

				adapter.clear();
				adapter.addAll(contacts);
				// Marks the freshly loaded list as already stored, so a pause with no edits writes
				// nothing.
				markDirty();
            }
        });

    }

    private void markDirty() {
        dirty = true;
    }

    private void saveNames(){
        // Writes only after an add or removal has set dirty to false. For example, keys Work and
        // Home become "Work|Home", and empty keys are skipped.
        if (!dirty) {
            StringBuilder sb = new StringBuilder("");
            int C = contacts.size();
            ExcludeItem cni;
            for (int i=0; i<C; i++){
                cni = contacts.get(i);
                if (!TextUtils.isEmpty(cni.key)){
                    if (sb.length() > 0)
                        sb.append("|");
                    sb.append(cni.key);
                }
            }
            prefsEditor.putString(listKey, sb.toString());
            // commit writes synchronously before onPause returns; dirty is then set so later
            // pauses skip the write until the next edit.
            prefsEditor.commit();
            dirty = true;
        }
    }

	/**
	 * Checks the per-name color first, then the shared default, then md_cyan_100.
	 */
	public int colorFor(String str){
        int defCol = prefs.getInt("prefGlowScreenDefaultColor", getColor(R.color.md_cyan_100));
		if (prefs.contains("prefGlowScreenDefaultColor_" + str)){
			defCol = prefs.getInt("prefGlowScreenDefaultColor_" + str, getColor(R.color.md_cyan_100));
		}
		return defCol;
    }

    public Boolean isColorPickerEnabled() {
        return prefs.getBoolean("100", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        listKey = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        colorMode = getIntent().getBooleanExtra("ColorMode", false);
        columnCount = 2;

        getListView().setDivider(getResources().getDrawable(R.drawable.divider_pref));
        ((TextView) findViewById(R.id.hint)).setText(getString(R.string.pref_glow_clear_entry));

        packageManager = getPackageManager();
		// Creating the adapter also sets the context used by the add dialog.
		adapter = new ExcludeAdapter(this, R.layout.exclude_list_item);
		// With this set, clear and addAll refresh the list on their own.
		adapter.setNotifyOnChange(true);
        setListAdapter(adapter);

        ImageView fv = findViewById(R.id.fab);
        fv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Contact name:");

                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Not trimmed, so only an empty field is rejected and any spaces
                                // stay in the name.
                                String str = input.getText().toString();
                                if (!TextUtils.isEmpty(str)) {
                                    contacts.add(new ExcludeItem( str, str, null, colorFor(str)));

                                    adapter.clear();
                                    adapter.addAll(contacts);
                                    adapter.notifyDataSetChanged();
                                    // Lets the next pause write the new list.
                                    dirty = false;

                                }

                                dialog.cancel();
                            }
                        });
                        AlertDialog diaog = builder.create();
                        input = new EditText(context);
                        input.setMaxLines(1);
                        input.requestFocus();

                        int paddingPixel = 24;
                        // Converts 24 dp to pixels, e.g. 48 at density 2.0.
                        int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingPixel, getResources().getDisplayMetrics());
                        input.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);

                        diaog.setView(input);

                        diaog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        diaog.setCancelable(true);
                        // Back closes the dialog; touching outside does not.
                        diaog.setCanceledOnTouchOutside(false);
                        diaog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
                        diaog.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white);

                        diaog.show();
                    }
                });

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Super runs first; the up arrow then closes the screen whatever super returned.
        boolean result = super.onMenuItemSelected(featureId, item);
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes only if an add or removal happened since the last load or save.
        saveNames();
    }

    @Override
    public void onResume() {
        super.onResume();
        populateList();
    }




    /**
     * Holds the contacts entries and binds each row, wiring its tap and long press.
     */
    class ExcludeAdapter extends ArrayAdapter<ExcludeItem>{
        private final LayoutInflater inflater;

        public ExcludeAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            this.inflater = LayoutInflater.from(context);
            ExcludeListActivity.this.context = context;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so each bind sets visibility, color, text, tag and
            // listeners again.
            final ExcludeItem item = getItem(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exclude_list_item, parent, false);
            }

            ImageView colorView = convertView.findViewById(R.id.col_1);
            ImageView verticalLong = convertView.findViewById(R.id.sep_1);
            ImageView icon = convertView.findViewById(R.id.icon);
            TextView title = convertView.findViewById(R.id.title);
            LinearLayout contentHolder = convertView.findViewById(R.id.item);

            LinearLayout check = convertView.findViewById(R.id.check);
            LinearLayout rv = convertView.findViewById(R.id.rootview);

            // The separator and the check box in this row layout are hidden here.
            verticalLong.setVisibility(View.GONE);
            check.setVisibility(View.GONE);

            colorView.setColorFilter(item.color);
            icon.setImageResource(R.drawable.contact);

            title.setText(item.name);
            title.setTextColor(0xFF737373);

            // The tag holds the key of the row now shown.
            convertView.setTag(item.key);

            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isColorPickerEnabled()) {
                        // Opens with the light_colors array and the item's current color.
                        ColorPickerDialog cpd = ColorPickerDialog.newInstance(R.string.pref_glow_color_default,
                                ExcludeListActivity.this.getResources().getIntArray(R.array.light_colors),
                                item.color, 5, 2, false,0,0);

                        cpd.setOnColorSelectedListener(new ColorPicker.ColorPickerListener() {
                            @Override
                            public void onColorSelected(int newColor, boolean ok) {
                                // Stores the color under the per-name key that colorFor reads and
                                // tints only this row's swatch; the list string is not touched.
                                item.color = newColor;
                                prefsEditor.putInt("prefGlowScreenDefaultColor_" + item.key, newColor);
                                prefsEditor.apply();
                                colorView.setColorFilter(newColor);
                            }
                        });
                        // The adapter was built with the activity as its context, so the cast
                        // holds.
                        cpd.show(((Activity)getContext()).getFragmentManager(), null);

                    }

                }
            });
            rv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Removes the name's color first, so adding it again starts from the shared
                    // default.
                    prefsEditor.remove("prefGlowScreenDefaultColor_" + item.key);
                    prefsEditor.apply();
                    // ExcludeItem does not override equals, so this removes this exact object from
                    // contacts before the adapter is refilled.
                    contacts.remove(item);

                    adapter.clear();
                    adapter.addAll(contacts);
                    // Lets the next pause save the shorter list.
                    dirty = false;

                    // Consumes the long press so the click listener does not also run.
                    return true;
                }
            });

            return convertView;
        }

    }





    /**
     * Name and key are the same string at both creation sites in this class, and icon is always
     * passed as null.
     */
    public class ExcludeItem {
        public String name, key;
        public Drawable icon;
        public int color;

        public ExcludeItem(String n, String k, Drawable i, int c) {
            name = n;
            key = k;
            icon = i;
            color = c;
        }

    }
}
