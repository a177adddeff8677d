/*
 * Pairs a fragment with a result callback and starts activities from that fragment under a fixed
 * request code.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

/**
 * Starts an activity for a result that comes back to the callback (the pinned fragment 1.2.4 has no
 * result API). The registering PreferenceFragmentBase hands its results here.
 */
public class ActivityLauncher {
    /**
     * This one code is used for every launch, and PermissionLauncher uses it for permission
     * requests too.
     */
    public static final int REQUEST_CODE = 1;
    public final Fragment fragment;
    public final Consumer<Object> callback;

    public ActivityLauncher(Fragment fragment, Consumer<Object> callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void launch(Intent intent) {
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }
}
