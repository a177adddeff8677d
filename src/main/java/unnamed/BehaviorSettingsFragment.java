/*
 * Settings screen for popup behaviour, loaded from R.xml.settings_behavior, that reacts to changed
 * keys through onProfileChanged. Two switch keys open the notification app list when turned on,
 * prefPopupLive opens a shape dialog, and seekSpotTimeout is held at 5 or below while the lock is
 * on. Reads and writes go through the inherited prefs and editor, and each write is saved with
 * apply.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;

import androidx.cardview.widget.HZkZ.pErsfRfpT;
import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.google.android.material.behavior.config.egdKGZpLOBq;
import com.google.android.material.carousel.config.SVyLY;
import com.talvovex.dynamicspot.AppUtils;
import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.SettingsNotificationApps;
import com.talvovex.dynamicspot.customclass.colorpicker.vGI.fTVBJtk;
import com.talvovex.dynamicspot.settings.SeekBarTimePreference;

public class BehaviorSettingsFragment extends PreferenceFragmentBase implements TitledSettingsFragment {

    /**
     * Called with the key of a changed setting; switch keys act only when turned on, so turning
     * one off does nothing, and keys not listed pass through untouched.
     */
    @Override
    public void onProfileChanged(String key){
        // Not a compile-time constant, so it is checked before the switch
        if (key.equals(fTVBJtk.XajLbohNnteoxBJ)) {
            if (prefs.getBoolean(key,false))
                openAppList("prefExpandApps");
            // Returning here keeps this key out of the switch below.
            return;
        }
        switch (key) {
            case "prefPopupLive":
                if (prefs.getBoolean(key,false)) {
                    showShapeDialog();
                }
                break;

            case "seekSpotTimeout":
                // The stored value is checked again on every slider change, so a value above the
                // limit is pulled back at once.
                checkSeekSpotTimeout();
                break;
            case "prefPopupLiveActivity":
                if (prefs.getBoolean(key,false))
                    openAppList("prefLiveApps");
                break;
        }
    }



    @Override
    public void setupPreferences(){
        // setPreferenceSummary sets the title of each entry; each title joins two string resources
        // with " - ", such as the interact label followed by the small-popup label.
        setPreferenceSummary("intersm",getString(R.string.pref_popup_interact)+" - "+getString(R.string.pref_popup_small));
        setPreferenceSummary("interex",getString(R.string.pref_popup_interact)+" - "+getString(R.string.pref_popup_expand));
        setPreferenceSummary("timeoutsm",getString(R.string.pref_popup_time_cat)+" - "+getString(R.string.pref_popup_small));
        setPreferenceSummary("timeoutex",getString(R.string.pref_popup_time_cat)+" - "+getString(R.string.pref_popup_expand));
        // setPreferenceTitle sets the summary, here the dismiss label and the next-track label
        // joined by " / ".
        setPreferenceTitle("prefPopupDismissSmall", getString(R.string.pref_popup_dismiss)+" / "+getString(R.string.pref_music_next));
    }


    @Override
    public int getTitleRes() { return R.string.pref_popup;}

    @Override
    public int getIconRes() {
        return R.drawable.send_gr_inv;
    }

    @Override
    public void openPreview() {
        // requireActivity throws when the fragment is not attached, so the preview is skipped
        // then.
        if (isAdded()) AppUtils.showPreview(requireActivity());
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.settings_behavior;
    }

    @Override
    public String[] getLockedKeys() {
        // Eleven keys reported as locked; the first and sixth come from constants in other
        // classes.
        return new String[]{egdKGZpLOBq.YiLmZcUOCjNHKuI,"prefPopupFast","prefPopupHideSystem","prefActionReply",
                "prefPopupDismissSmall",SVyLY.iSyisSH, "prefPopupLockscreen", "prefPopupAutomaticExpand",
                "prefPopupInterLong", "prefPopupSwipeLeft", "prefPopupSwipeRight"};
    }

    public final void checkSeekSpotTimeout(){
        int progress = prefs.getInt("seekSpotTimeout",1);
        // A stored 8 becomes 5, and seekSpotTimeoutCount becomes 60; 5 or less, or the default of
        // 1, is left as it is.
        if (isLockEnabled() && progress > 5) {
            Preference pref = findPreference("seekSpotTimeout");
            editor.putInt("seekSpotTimeout", 5);
            editor.putInt("seekSpotTimeoutCount", 60);
            editor.apply();
            // The slider on screen is moved to 5 so it matches the stored value; without a
            // SeekBarTimePreference under the key only the stored value changes.
            if (pref instanceof SeekBarTimePreference) {
                ((SeekBarTimePreference) pref).setValue(5);
            }
            showLockNotice();
        }
    }

    public final void openAppList(String call){
        Intent intent = new Intent(requireContext(), SettingsNotificationApps.class);
        // The caller's key tells the app list which setting it edits; it goes under an extra name
        // held in another class, with TutMode set to true.
        intent.putExtra(egdKGZpLOBq.IYQHBKROvYs, call);
        intent.putExtra("TutMode", true);
        startActivity(intent);
    }

    /**
     * Sets the summary, not the title, of the preference under this key; a key with no preference
     * on this screen is ignored.
     */
    public final void setPreferenceTitle(String key, CharSequence charSequence){
        Preference connectionPref = findPreference(key);
        if (connectionPref != null)
            connectionPref.setSummary(charSequence);
    }

    /**
     * Sets the title, not the summary; a key with no preference is ignored.
     */
    public final void setPreferenceSummary(String key, CharSequence charSequence){
        Preference connectionPref = findPreference(key);
        if (connectionPref != null)
            connectionPref.setTitle(charSequence);
    }

    public final void showShapeDialog(){
        // Each label's position is the index stored: 0 pill, 1 circle, 2 small pill, 3 small
        // circle.
        final String[] weights = {
                getString(R.string.pref_shape_pill),
                getString(R.string.pref_shape_circle),
                getString(R.string.pref_shape_pill_small),
                getString(R.string.pref_shape_circle_small),
        };

        // With no stored value the first row, pill, is checked.
        int choice = prefs.getInt("prefAlwaysType",0);
        // Each tap stores its index at once under a key held in another class; OK and Cancel only
        // close the dialog, so Cancel does not undo a tap.
        Dialog dialog = new MaterialAlertDialogBuilder(requireContext(), R.style.ThemeOverlay_Spot_SettingsDialog)
                .setTitle(R.string.app_select)
                .setSingleChoiceItems(weights, choice,(d, which) -> editor.putInt(pErsfRfpT.JCEtMLwnHY, which).apply())
                .setPositiveButton(android.R.string.ok,null)
                .setNegativeButton(android.R.string.cancel,null)
                .create();

        // Touches outside no longer close the dialog; OK, Cancel or the back key do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
