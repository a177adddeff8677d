/*
 * Greys out and blocks chosen preferences until a LockManager reports them unlocked, then restores
 * them. For each key that is found and not yet locked, lockPreference snapshots the preference
 * into a LockedPreference and records its key. It then dims the title, summary and icon and swaps
 * in listeners that show the unlock prompt; dialog preferences are stopped in
 * onDisplayPreferenceDialog through isLocked. Once the stored manager is unlocked, onResume
 * replays the snapshots through applyPendingLocks and empties both collections. The fragment also
 * pads its list for system bars and shows ListPreference choices in its own dialog, where filtered
 * entries appear locked.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;
import androidx.preference.DialogPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class LockablePreferenceFragment extends PreferenceFragmentCompat {
   /**
    * Set by lockPreferences even when nothing ends up locked; onResume needs it non-null before
    * any lock is undone.
    */
   public LockManager lockManager;
   /**
    * Snapshots of locked preferences in lock order, consumed and cleared by applyPendingLocks.
    */
   public final List<LockablePreferenceFragment.LockedPreference> pendingLocks = new ArrayList<>();
   /**
    * Keys of currently locked preferences; isLocked reads it, and lockPreferences uses it to skip
    * keys already locked.
    */
   public final Set<CharSequence> lockedKeys = new HashSet<>();

   /**
    * Undoes every lock from its snapshot, then clears both collections so that isLocked reports
    * false for all keys afterwards.
    */
   public final void applyPendingLocks() {
      Iterator<LockablePreferenceFragment.LockedPreference> iterator = this.pendingLocks.iterator();

      while(iterator.hasNext()) {
         LockablePreferenceFragment.LockedPreference locked = iterator.next();
         Preference preference = locked.preference;
         // Restores the widget layout captured at lock time, replacing the lock widget set in
         // lockPreference.
         preference.setWidgetLayoutResource(locked.titleRes);
         refreshTitle(preference, locked.title);
         CharSequence summary = locked.summary;
         // A summary was captured only when getSummaryProvider() was null; otherwise locking left the summary
         // untouched.
         if (summary != null) {
            refreshSummary(preference, summary);
         }

         Drawable icon = preference.getIcon();
         if (icon != null) {
            // Opacity goes back to full 255, not to whatever alpha the icon had before locking.
            icon.mutate().setAlpha(255);
         }

         // clickListener holds the listener read with getOnPreferenceChangeListener, and
         // changeListener the one from getOnPreferenceClickListener, so each setter gets back its
         // own listener.
         preference.setOnPreferenceChangeListener(locked.clickListener);
         preference.setOnPreferenceClickListener(locked.changeListener);
      }

      this.pendingLocks.clear();
      this.lockedKeys.clear();
   }

   @Override
   public void onResume() {
      super.onResume();
      LockManager manager = this.lockManager;
      // Locks are undone only after lockPreferences has stored a manager, that manager reports
      // unlocked, and there is something to undo.
      if (manager != null && manager.isUnlocked() && !this.pendingLocks.isEmpty()) {
         this.applyPendingLocks();
      }

   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.setDivider((Drawable)null);
      this.setDividerHeight(0);
      RecyclerView listView = this.getListView();
      if (listView != null) {
         // With clipping off, list rows can scroll into the padding area instead of being cut at
         // its edge.
         listView.setClipToPadding(false);
         listView.addItemDecoration(new SettingsItemDecoration(this.requireContext()));
         // Padding values are dp converted to pixels once here; for example, density 2.75 turns
         // the 12dp top padding into 33px.
         float density = view.getResources().getDisplayMetrics().density;
         int topPadding = (int)(12.0F * density);
         int extraPadding = (int)((float)this.getExtraPadding() * density);
         ViewUtils.setOnApplyWindowInsetsListener(listView, (target, insets) -> {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
            // The bottom padding is re-applied on each inset change as 12dp, plus the system-bar
            // or cutout bottom inset, plus getExtraPadding() dp. For example, 33 + 48 + 0 = 81px.
            // The insets are returned unconsumed.
            target.setPadding(target.getPaddingLeft(), topPadding, target.getPaddingRight(), topPadding + bars.bottom + extraPadding);
            return insets;
         });
      }
   }

   @Override
   public void onDisplayPreferenceDialog(Preference preference) {
      if (this.isLocked(preference)) {
         this.showLockNotice();
      } else if (preference instanceof ListPreference) {
         // The filter returns false for every value, so no entry is shown locked.
         this.showChoiceList((ListPreference)preference, value -> false);
      } else {
         super.onDisplayPreferenceDialog(preference);
      }
   }

   /**
    * Extra bottom padding in dp that subclasses may override; the default adds nothing.
    */
   public int getExtraPadding() {
      return 0;
   }

   public boolean isLocked(Preference preference) {
      // A preference without a key is never treated as locked.
      return preference.getKey() != null && this.lockedKeys.contains(preference.getKey());
   }

   public final void lockPreference(final Preference preference) {
      // The snapshot must be taken before the title, summary, icon and widget change below;
      // otherwise applyPendingLocks would restore the greyed state.
      this.pendingLocks.add(new LockablePreferenceFragment.LockedPreference(preference));
      this.lockedKeys.add(preference.getKey());
      preference.setWidgetLayoutResource(com.talvovex.dynamicspot.R.layout.preference_widget_lock);
      // Title and summary are tinted with colorOnSurface at alpha 97 of 255, with the given
      // fallback color if the attribute cannot be resolved; the icon below uses the same alpha.
      int color = ColorUtils.setAlphaComponent(MaterialColors.getColor(this.requireContext(), com.talvovex.dynamicspot.R.attr.colorOnSurface, -7829368), 97);
      refreshTitle(preference, colorize(preference.getTitle(), color));
      // Matches the snapshot: the summary is greyed only when getSummaryProvider() is null.
      if (preference.getSummaryProvider() == null) {
         refreshSummary(preference, colorize(preference.getSummary(), color));
      }

      Drawable icon = preference.getIcon();
      if (icon != null) {
         // mutate() keeps the alpha change on this drawable rather than on state it may share with
         // other drawables from the same resource.
         icon.mutate().setAlpha(97);
      }

      // For two-state preferences, the listener set through setOnPreferenceChangeListener returns false to reject the change.
      // Other non-dialog preferences get a click listener that returns true. Dialog preferences are
      // caught in onDisplayPreferenceDialog() instead.
      if (preference instanceof TwoStatePreference) {
         preference.setOnPreferenceChangeListener((changed, newValue) -> {
            this.showLockNotice();
            return false;
         });
      } else if (!(preference instanceof DialogPreference)) {
         preference.setOnPreferenceClickListener(clicked -> {
            this.showLockNotice();
            return true;
         });
      }

   }

   public void lockPreferences(LockManager manager, String... keys) {
      this.lockManager = manager;
      // When the manager is already unlocked nothing is locked, though the manager is still
      // stored.
      if (!manager.isUnlocked()) {
         for(String key : keys) {
            Preference preference = this.findPreference(key);
            // Missing keys are skipped, and so are keys already locked, so a repeated call never
            // snapshots an already greyed preference.
            if (preference != null && !this.lockedKeys.contains(key)) {
               this.lockPreference(preference);
            }
         }

      }
   }

   public void showLockNotice() {
      // Prompts only while isAdded() is true. Without a stored manager, a PrefsLockState is created
      // just for this call.
      if (this.isAdded()) {
         LockManager manager = this.lockManager;
         if (manager == null) {
            manager = new PrefsLockState(this.requireContext());
         }

         manager.showUnlockPrompt(this.requireActivity());
      }
   }

   /**
    * Same as showChoiceDialog with no subtitle.
    */
   public void showChoiceList(ListPreference preference, final LockablePreferenceFragment.ChoiceFilter filter) {
      this.showChoiceDialog(preference, null, filter);
   }

   public void showChoiceDialog(final ListPreference preference, CharSequence subtitle, final LockablePreferenceFragment.ChoiceFilter filter) {
      CharSequence[] entries = preference.getEntries();
      final CharSequence[] entryValues = preference.getEntryValues();
      // With no entries or no entry values, no dialog is shown. entryValues must have at least as
      // many items as entries, since the loop indexes both by the entries count.
      if (entries != null && entryValues != null) {
         final Context context = this.requireContext();
         final View content = LayoutInflater.from(context).inflate(com.talvovex.dynamicspot.R.layout.dialog_choice_list, null, false);
         final LinearLayout rows = (LinearLayout)content.findViewById(com.talvovex.dynamicspot.R.id.choice_rows);
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, com.talvovex.dynamicspot.R.style.ThemeOverlay_Spot_SettingsDialog);
         View titleView = LayoutInflater.from(builder.getContext()).inflate(com.talvovex.dynamicspot.R.layout.dialog_choice_title, null, false);
         ((TextView)titleView.findViewById(com.talvovex.dynamicspot.R.id.choice_title)).setText(preference.getTitle());
         if (subtitle != null && subtitle.length() > 0) {
            TextView subtitleView = (TextView)titleView.findViewById(com.talvovex.dynamicspot.R.id.choice_subtitle);
            subtitleView.setText(subtitle);
            subtitleView.setVisibility(View.VISIBLE);
         }

         // The only button is cancel; a choice is made by tapping a row, whose listener dismisses
         // this dialog.
         final AlertDialog dialog = builder.setCustomTitle(titleView).setView(content).setNegativeButton(android.R.string.cancel, null).create();
         // findIndexOfValue returns -1 for a value not in the list, so in that case the first row
         // is checked.
         int selected = Math.max(0, preference.findIndexOfValue(preference.getValue()));
         LayoutInflater inflater = LayoutInflater.from(context);

         for(int index = 0; index < entries.length; ++index) {
            // A true result from the filter marks the row as locked: its radio is hidden and the
            // lock icon is shown.
            boolean locked = filter.accepts(entryValues[index]);
            View row = inflater.inflate(com.talvovex.dynamicspot.R.layout.item_choice_row, rows, false);
            ((TextView)row.findViewById(com.talvovex.dynamicspot.R.id.choice_label)).setText(entries[index]);
            RadioButton radio = (RadioButton)row.findViewById(com.talvovex.dynamicspot.R.id.choice_radio);
            if (locked) {
               radio.setVisibility(View.GONE);
               row.findViewById(com.talvovex.dynamicspot.R.id.choice_lock).setVisibility(View.VISIBLE);
            } else {
               radio.setChecked(index == selected);
            }

            CharSequence entryValue = entryValues[index];
            row.setOnClickListener(clicked -> {
               // Every click closes the dialog first. Then a locked row prompts, and any other row
               // stores its value through setValue only when callChangeListener returns true for it.
               dialog.dismiss();
               if (locked) {
                  this.showLockNotice();
               } else {
                  if (preference.callChangeListener(entryValue.toString())) {
                  preference.setValue(entryValue.toString());
                  }

               }
            });
            rows.addView(row);
         }

         dialog.show();
      }
   }

   /**
    * Setting null first makes the second call a change from null, so the summary is applied even
    * when it equals the current one; refreshTitle does the same for the title.
    */
   public static void refreshSummary(Preference preference, CharSequence summary) {
      preference.setSummary(null);
      preference.setSummary(summary);
   }

   public static void refreshTitle(Preference preference, CharSequence title) {
      preference.setTitle(null);
      preference.setTitle(title);
   }

   public static CharSequence colorize(CharSequence text, int color) {
      if (text == null) {
         return null;
      } else {
         SpannableString spannable = new SpannableString(text);
         // The color covers the whole text.
         spannable.setSpan(new ForegroundColorSpan(color), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
         return spannable;
      }
   }

   /**
    * Decides for each entry value whether showChoiceDialog draws that row as locked; true means
    * locked.
    */
   public interface ChoiceFilter {
      boolean accepts(CharSequence value);
   }

   /**
    * Snapshot of a preference's widget layout, title, summary and both listeners, taken before
    * locking so that applyPendingLocks can restore them.
    */
   public static final class LockedPreference {
      public final Preference preference;
      public final int titleRes;
      public final CharSequence title;
      public final CharSequence summary;
      public final Preference.OnPreferenceChangeListener clickListener;
      public final Preference.OnPreferenceClickListener changeListener;

      public LockedPreference(Preference preference) {
         this.preference = preference;
         this.titleRes = preference.getWidgetLayoutResource();
         this.title = preference.getTitle();
         CharSequence summary;
         // The summary is left null when getSummaryProvider() is set, matching what lockPreference greys.
         if (preference.getSummaryProvider() != null) {
            summary = null;
         } else {
            summary = preference.getSummary();
         }

         this.summary = summary;
         this.clickListener = preference.getOnPreferenceChangeListener();
         this.changeListener = preference.getOnPreferenceClickListener();
      }
   }
}
