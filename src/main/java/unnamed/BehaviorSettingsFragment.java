package unnamed;

import android.app.Dialog;
import android.content.Intent;

import androidx.cardview.widget.HZkZ.pErsfRfpT;
import androidx.preference.Preference;

import com.google.android.material.behavior.config.egdKGZpLOBq;
import com.google.android.material.carousel.config.SVyLY;
import com.talvovex.dynamicspot.AppUtils;
import com.talvovex.dynamicspot.R;
import com.talvovex.dynamicspot.SettingsNotificationApps;
import com.talvovex.dynamicspot.customclass.colorpicker.vGI.fTVBJtk;
import com.talvovex.dynamicspot.settings.SeekBarTimePreference;

public class BehaviorSettingsFragment extends BaseSettingsFragment implements SettingsPage {

    /**
     * Only switching an option on opens a dialog or list; switching it off changes nothing here.
     */
    @Override
    public void onPreferenceKeyChanged(String key){
        // Not a compile-time constant, so it is checked before the switch
        if (key.equals(fTVBJtk.XajLbohNnteoxBJ)) {
            if (preferences.getBoolean(key,false))
                openAppList("prefExpandApps");
            return;
        }
        switch (key) {
            case "prefPopupLive":
                if (preferences.getBoolean(key,false)) {
                    showShapeDialog();
                }
                break;

            // Runs after every change of the timeout value, so the limit is checked again each
            // time.
            case "seekSpotTimeout":
                checkSeekSpotTimeout();
                break;
            case "prefPopupLiveActivity":
                if (preferences.getBoolean(key,false))
                    openAppList("prefLiveApps");
                break;
        }
    }



    @Override
    public void setupSummaries(){
        setPreferenceSummary("intersm",d0(R.string.pref_popup_interact)+" - "+d0(R.string.pref_popup_small));
        setPreferenceSummary("interex",d0(R.string.pref_popup_interact)+" - "+d0(R.string.pref_popup_expand));
        setPreferenceSummary("timeoutsm",d0(R.string.pref_popup_time_cat)+" - "+d0(R.string.pref_popup_small));
        setPreferenceSummary("timeoutex",d0(R.string.pref_popup_time_cat)+" - "+d0(R.string.pref_popup_expand));
        setPreferenceTitle("prefPopupDismissSmall", d0(R.string.pref_popup_dismiss)+" / "+d0(R.string.pref_music_next));
    }


    @Override
    public int getTitleRes() { return R.string.pref_popup;}

    @Override
    public int getIconRes() {
        return R.drawable.send_gr_inv;
    }

    @Override
    public void openPreview() {
        if (m0()) AppUtils.showPreview(C1());
    }

    @Override
    public int getPreferencesXml() {
        return R.xml.settings_behavior;
    }

    @Override
    public String[] getPreferenceKeys() {
        return new String[]{egdKGZpLOBq.YiLmZcUOCjNHKuI,"prefPopupFast","prefPopupHideSystem","prefActionReply",
                "prefPopupDismissSmall",SVyLY.iSyisSH, "prefPopupLockscreen", "prefPopupAutomaticExpand",
                "prefPopupInterLong", "prefPopupSwipeLeft", "prefPopupSwipeRight"};
    }

    /**
     * Without premium, a stored value above 5 is reset to 5 and seekSpotTimeoutCount to 60, then
     * the hint is shown. A missing value reads as 1, so it never trips the limit.
     */
    public final void checkSeekSpotTimeout(){
        int progress = preferences.getInt("seekSpotTimeout",1);
        if (!isPremium() && progress > 5) {
            Preference pref = a("seekSpotTimeout");
            editor.putInt("seekSpotTimeout", 5);
            editor.putInt("seekSpotTimeoutCount", 60);
            editor.apply();
            // The bar is moved to 5 only for a SeekBarTimePreference. For any other type, or none,
            // only the stored values change.
            if (pref instanceof SeekBarTimePreference) {
                ((SeekBarTimePreference) pref).O0(5);
            }
            showProHint();
        }
    }

    /**
     * call travels as an extra under egdKGZpLOBq.IYQHBKROvYs; TutMode is always true here.
     */
    public final void openAppList(String call){
        Intent intent = new Intent(E1(), SettingsNotificationApps.class);
        intent.putExtra(egdKGZpLOBq.IYQHBKROvYs, call);
        intent.putExtra("TutMode", true);
        R1(intent);
    }

    /**
     * A key with no preference on this screen is skipped without error.
     */
    public final void setPreferenceTitle(String key, CharSequence charSequence){
        Preference connectionPref = a(key);
        if (connectionPref != null)
            connectionPref.D0(charSequence);
    }

    /**
     * A key with no preference on this screen is skipped without error.
     */
    public final void setPreferenceSummary(String key, CharSequence charSequence){
        Preference connectionPref = a(key);
        if (connectionPref != null)
            connectionPref.G0(charSequence);
    }

    public final void showShapeDialog(){
        // The list order is the stored index. Reordering these entries changes what saved values 0
        // to 3 mean.
        final String[] weights = {
                d0(R.string.pref_shape_pill),
                d0(R.string.pref_shape_circle),
                d0(R.string.pref_shape_pill_small),
                d0(R.string.pref_shape_circle_small),
        };

        int choice = preferences.getInt("prefAlwaysType",0);
        // Each pick is saved at once by the item listener. OK and Cancel have no listener of their
        // own, so Cancel keeps the last pick.
        Dialog dialog = new p80(E1(), R.style.ThemeOverlay_Spot_SettingsDialog)
                .N(R.string.app_select)
                .r(weights, choice,(d, which) -> editor.putInt(pErsfRfpT.JCEtMLwnHY, which).apply())
                .J(android.R.string.ok,null)
                .F(android.R.string.cancel,null)
                .a();

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }
}
