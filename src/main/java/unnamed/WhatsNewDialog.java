/*
 * Decides from a per-version preference flag whether the changelog is due. When it is shown, marks
 * that version as seen before handing the title, the items and the promo state to WhatsNewDialogs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.talvovex.dynamicspot.R;

import java.util.Arrays;

/**
 * The changelog dialog of the home screen, once per version: it is due until this version's
 * "log_" flag is set (the tutorial sets it too, so a new install skips the changelog).
 */
public class WhatsNewDialog {
    private final Context context;
    private final SharedPreferences prefs;

    public WhatsNewDialog(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isDue() {
        PackageInfo info = packageInfo();
        // Key example: versionCode 7 reads "log_7", so every new version code starts unseen.
        return info != null && !prefs.getBoolean("log_" + info.versionCode, false);
    }

    /**
     * Shows the dialog when due or forced; the promo page follows until its button was used.
     * Returns whether it was shown.
     */
    public boolean show(boolean force, String source, Runnable onDismiss) {
        PackageInfo info = packageInfo();
        // force skips only the due check; without package info nothing is shown, even when forced.
        if (info == null || !(force || isDue())) {
            return false;
        }
        // Stored before the dialog is built, so the version counts as seen however the dialog is
        // closed.
        prefs.edit().putBoolean("log_" + info.versionCode, true).apply();
        WhatsNewDialogs.createDialog(context, info.versionName, context.getString(R.string.whats_new_headline),
                Arrays.asList(context.getResources().getStringArray(R.array.whats_new_items)),
                !prefs.getBoolean("prefPromoClicked_9", false), source, onDismiss);
        return true;
    }
}
