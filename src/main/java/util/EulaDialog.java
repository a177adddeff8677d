/*
 * Builds and shows a plain AlertDialog from string resources each time show is called; the OK
 * button only closes it.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;

import com.talvovex.dynamicspot.R;

/** The end-user licence agreement, shown from the tutorial's welcome page. */
public class EulaDialog {
    private final Activity activity;

    public EulaDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eula_title)
                .setMessage(R.string.eula_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
