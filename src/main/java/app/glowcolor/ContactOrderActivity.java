/*
 * Lets the user keep an ordered list of contact names in shared preferences and give each name its
 * own color. The list is read from a '|' separated string stored under the key passed as the
 * intent's EXTRA_TITLE. It is rebuilt on every resume and written back on every pause, as well as
 * after each add, move and removal. ContactAdapter reads the activity's contacts list directly, so
 * the activity and the adapter work on one shared list. Rows are reordered by dragging a handle,
 * tapped to pick a per-name color when the picker preference is on, and long-pressed to delete.
 */
package app.glowcolor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPicker;
import com.talvovex.dynamicspot.customclass.colorpicker.ColorPickerDialog;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactOrderActivity extends Activity {

    boolean dirty;
    private Context context;
    /**
     * Names parsed by loadNames, in stored order; rebuilt on each resume.
     */
    List<String> savedNames;
    String listKey;

    /**
     * Backing list for the adapter; populateList replaces it on each resume and the adapter
     * changes it in place.
     */
    private List<ContactItem> contacts;
    ContactAdapter adapter;

    private PackageManager packageManager;

    /**
     * Shared with ItemHolder, whose handle listener starts drags through it.
     */
    ItemTouchHelper touchHelper;

    int dragFrom = -1;
    int dragTo = 0;
    int itemCount = 0;

    RecyclerView recyclerView;
    EditText input;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    String chargingKey = "com.talvovex.dynamicspot.ischarging";
    String fullChargingKey = "com.talvovex.dynamicspot.fullcharging";

    private ArrayList<ContactItem> cachedContacts = null;

    // The names are stored as one '|' separated string under listKey.
    private void loadNames() {
        savedNames = new ArrayList<>();
        // The "none" default stands for a missing key; both it and an empty string leave the list
        // empty.
        String savedString = prefs.getString(listKey, "none");
        if (!savedString.equals("none") && !TextUtils.isEmpty(savedString)) {
            // The bar is escaped because split takes a regex, so "Work|Home" gives two names;
            // split drops trailing empty pieces.
            String nameArr[] = savedString.split("\\|");
            for (String name : nameArr) savedNames.add(name);
        }
    }

    /**
     * Rebuilds contacts from preferences and installs a new adapter. It is called from onResume on
     * the UI thread, so the Runnable runs at once.
     */
    private void populateList(){
        contacts = new ArrayList<>();
        loadNames();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (String savedName : savedNames){
                    // The name doubles as the key; colorFor looks up the stored color for it.
                    contacts.add(new ContactItem(savedName, savedName, null, colorFor(savedName)));
                }

                markDirty();
                // A fresh adapter is made on each resume; it reads the activity's contacts field
                // rather than keeping the list passed in.
                adapter = new ContactAdapter(context, contacts);

                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            }
        });
    }

    private void markDirty() {
        dirty = true;
    }

    /**
     * Joins every non-empty key in display order with '|' and writes the result under listKey,
     * e.g. keys Work, "" and Home give "Work|Home". apply() writes asynchronously. A key that
     * contains '|' loads back as several names.
     */
    private void saveNames(){
        StringBuilder sb = new StringBuilder("");
        int C = contacts.size();
        ContactItem cni;
        for (int i=0; i<C; i++){
            cni = contacts.get(i);
            if (!TextUtils.isEmpty(cni.key)){
                if (sb.length() > 0)
                    sb.append("|");
                sb.append(cni.key);
            }
        }
        prefsEditor.putString(listKey, sb.toString());
        prefsEditor.apply();
    }

	/**
	 * Checks the per-name color first, then the shared default, then md_cyan_100. With only
	 * prefGlowScreenDefaultColor_Work stored, colorFor("Work") returns that value while
	 * colorFor("Home") falls back to the shared default.
	 */
	public int colorFor(String str){
        int defCol = prefs.getInt("prefGlowScreenDefaultColor", getColor(R.color.md_cyan_100));
        if (prefs.contains("prefGlowScreenDefaultColor_" + str)){
            defCol = prefs.getInt("prefGlowScreenDefaultColor_" + str, getColor(R.color.md_cyan_100));
        }
        return defCol;
    }


    /**
     * Color taps do nothing unless the boolean under key "100" is true; it defaults to false.
     */
    public Boolean isColorPickerEnabled() {
        return prefs.getBoolean("100", false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);
    }

	@SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list_order);

        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        // Chooses which preference key holds this list; loadNames and saveNames both use it.
        listKey = getIntent().getStringExtra(Intent.EXTRA_TITLE);

        packageManager = getPackageManager();

		((TextView) findViewById(R.id.hint)).setText(getString(R.string.pref_glow_clear_entry));

        getActionBar().setDisplayHomeAsUpEnabled(true);
		recyclerView = ((RecyclerView) findViewById(R.id.widgets_current));

		Drawable divDrawable = ContextCompat.getDrawable(this, R.drawable.divider_pref);
		DividerItemDecoration itemDecor = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
		itemDecor.setDrawable(divDrawable);
		recyclerView.addItemDecoration(itemDecor);

		// Items are dragged up and down, swiped left or right to remove.
		ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP|ItemTouchHelper.DOWN, ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT){

				@Override
				public boolean isLongPressDragEnabled(){
					// Drags start only from the handle's touch listener in ItemHolder.bind.
					return false;
				}

				@Override
				public int getMovementFlags(RecyclerView view, RecyclerView.ViewHolder viewHolder) {
					// Allows only up and down drags and sets the swipe flags to zero, so these
					// flags decide which gestures run, not the directions given to the
					// constructor.
					return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN, 0);
				}

				@Override
				public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    // Removes and saves the row at its current adapter position.
                    adapter.removeContact(viewHolder.getAdapterPosition());
				}

                @Override
                public boolean onMove(RecyclerView view, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    // Called once for each row crossed while dragging, so each call swaps two
                    // neighbors and saves.
                    return adapter.moveContact(source.getAdapterPosition(), target.getAdapterPosition());
                }

        };
		// Attaching links the callback to the list; ItemHolder calls startDrag on this helper.
		touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

		ImageView fv = findViewById(R.id.fab);
        fv.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Contact name:");

                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Trimmed, so input made only of spaces adds nothing.
                            String str = input.getText().toString().trim();
                            if (!TextUtils.isEmpty(str)) {
                                // addContact appends the item, saves the list and notifies the
                                // adapter.
                                adapter.addContact(new ContactItem(str, str, null, colorFor(str)));
                                dirty = false;
                            }

                            dialog.cancel();
                        }
                    });

                    AlertDialog diaog = builder.create();
                    // A new field is made for each dialog; the OK handler above reads it through
                    // this field when pressed.
                    input = new EditText(context);
                    input.setMaxLines(1);
                    input.requestFocus();

                    int paddingPixel = 24;
                    // Converts 24 dp to pixels, e.g. 48 px at density 2.0.
                    int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingPixel, getResources().getDisplayMetrics());
                    input.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);

                    diaog.setView(input);

                    // Keeps the keyboard shown for the single-line field.
                    diaog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    diaog.setCancelable(true);
                    // Back still closes the dialog; touching outside does not.
                    diaog.setCanceledOnTouchOutside(false);
                    diaog.getWindow().setWindowAnimations(R.style.PauseDialogAnimation);
                    diaog.getWindow().getDecorView().setBackgroundResource(R.drawable.round_bg_white);

                    diaog.show();

				}
			});
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stores the current order and additions before leaving; onResume reads them back.
        saveNames();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from preferences, so changes stored while paused appear.
        populateList();
    }

    /**
     * Shows the activity's contacts list and applies add, remove and move to it, saving after each
     * change.
     */
    public class ContactAdapter extends RecyclerView.Adapter {

		RecyclerView recyclerView;

		int TYPE_ITEM = 0, TYPE_FOOTER = 1;

		Context context;

        public ContactAdapter(Context context, List<ContactItem> objects) {
			this.context = context;
        }

        @Override
        public int getItemCount() {
			// contacts is null before the first populateList.
			if (contacts ==null) return 0;
            return contacts.size();
        }

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.exclude_list_contact, parent, false);
			return new ItemHolder(view);
		}

		@Override
		public int getItemViewType(int position) {
			if(position == contacts.size()){
				return TYPE_FOOTER;
			}
			return TYPE_ITEM;
		}

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            this.recyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
			// onCreateViewHolder only creates ItemHolder, so the first branch handles every row.
			if (holder_ instanceof ItemHolder) {
                if (contacts ==null) return;
                ContactItem item = contacts.get(position);
                ItemHolder holder = (ItemHolder) holder_;
                holder.bind(item, position);
            } else if (holder_ instanceof FooterHolder) {
                FooterHolder holder = (FooterHolder) holder_;
                holder.bind();
            }
        }

        /**
         * Appends at the end, so the inserted index is size-1, e.g. 3 after the fourth item.
         */
        public void addContact(ContactItem item){
            contacts.add(item);
            saveNames();
            notifyItemInserted(contacts.size() - 1);
            Log.i("bindWidget", "add");
        }

        public void removeContact(int pos){
            // Removes first so the notification matches the new list; pos comes from
            // getAdapterPosition.
            contacts.remove(pos);
            notifyItemRemoved(pos);
            saveNames();
        }

        /**
         * Swaps rows a and b when b is inside the list, then saves. It returns true even when
         * nothing moved, so ItemTouchHelper treats the move as done.
         */
        public boolean moveContact(int a, int b){
            if (b < contacts.size()) {
                Collections.swap(contacts, a, b);
                notifyItemMoved(a, b);
                saveNames();

            }
            return true;
        }

		public class FooterHolder extends RecyclerView.ViewHolder {

			public void bind() {
			}

			protected FooterHolder() {
                super(null);
            }
        }

        public class ItemHolder extends RecyclerView.ViewHolder {

			private LinearLayout container;
			private TextView titleView;
			private ImageView iconView, moveHandle;   
            ImageView colorView;

			public ItemHolder(View view) {
                super(view);
				container = view.findViewById(R.id.item);
				titleView = view.findViewById(R.id.title);
				iconView = view.findViewById(R.id.icon);
				moveHandle = view.findViewById(R.id.move);
                colorView = view.findViewById(R.id.color);
            }

            /**
             * Sets the listeners again on each bind, so each one captures the item now shown in
             * this row.
             */
            public void bind(final ContactItem item, int position) {

				moveHandle.setOnTouchListener(new View.OnTouchListener(){

						@Override
						public boolean onTouch(View view, MotionEvent event) {
							// Only the press itself starts the drag; returning false lets the
							// touch go on to other handlers.
							if(event.getAction() == MotionEvent.ACTION_DOWN){
								// Reaches the activity's touchHelper through the two enclosing
								// instances.
								contactAdapter().activity().touchHelper.startDrag(ItemHolder.this);
							}
							return false;
						}


					});

				iconView.setImageResource(R.drawable.contact);
				titleView.setText(item.name);
				titleView.setTextColor(0xFF737373);

                // Black marks a disabled color.
                if (item.color == 0xFF000000) {
                    colorView.setImageResource(R.drawable.disabled);
                    // A zero filter color leaves the disabled icon untinted.
                    colorView.setColorFilter(0);
                } else {
                    colorView.setImageResource(R.drawable.circle);
                    colorView.setColorFilter(item.color);
                }

                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isColorPickerEnabled()) {
                            // Opens with the light_colors2 array and the item's current color.
                            ColorPickerDialog cpd = ColorPickerDialog.newInstance(R.string.pref_glow_color_default,
                                    ContactOrderActivity.this.getResources().getIntArray(R.array.light_colors2),
                                    item.color, 5, 2, false, 0, 0);


                            cpd.setOnColorSelectedListener(new ColorPicker.ColorPickerListener() {
                                @Override
                                public void onColorSelected(int i, boolean b) {
                                    // Updates the item and stores the color under the per-name key
                                    // that colorFor reads. It then redraws only this row's swatch,
                                    // using the same black rule as bind.
                                    item.color = i;
                                    prefsEditor.putInt("prefGlowScreenDefaultColor_" + item.key, i);
                                    prefsEditor.apply();

                                    if (i == 0xFF000000) {
                                        colorView.setImageResource(R.drawable.disabled);
                                        colorView.setColorFilter(0);
                                    } else {
                                        colorView.setImageResource(R.drawable.circle);
                                        colorView.setColorFilter(i);
                                    }
                                }
                            });

                            // Shown through the activity's fragment manager with no tag.
                            cpd.show(getFragmentManager(), null);
                            dirty = false;
                        }
                    }
                });
                container.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View target) {
                        // Drops the per-name color before removing the row, so a name added again
                        // starts from the shared default.
                        prefsEditor.remove("prefGlowScreenDefaultColor_" + item.key);
                        prefsEditor.apply();
                        // removeContact also saves the list.
                        contactAdapter().removeContact(getAdapterPosition());
                        dirty = false;
                        // Returning true consumes the long press, so the click listener does not
                        // fire.
                        return true;
                    }
                });
            }

			final ContactAdapter contactAdapter() {
				return ContactAdapter.this;
			}

        }

		final ContactOrderActivity activity() {
			return ContactOrderActivity.this;
        }
    }

    /**
     * Name and key are the same string at both creation sites, and icon is always null here. The
     * key is what gets saved and what goes into color preference keys.
     */
    public class ContactItem {
		public String name, key;
        public Drawable icon;
        public int color;

        public ContactItem(String n, String k, Drawable i, int c) {
			name = n;
			key = k;
			icon = i;
            color = c;
        }

    }

}
