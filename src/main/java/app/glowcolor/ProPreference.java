/*
 * A seek bar preference that also takes a lock state: setLockState stores the state and asks for a
 * rebind, and onBindView, after the normal binding, disables the child view tagged "seek" whenever
 * the state is 2.
 */
package app.glowcolor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talvovex.dynamicspot.SeekBarPreference;
import com.talvovex.dynamicspot.customclass.LockablePreference;

/** Seek bar preference of a pro setting: in lock state 2 its bar does not move. */
public class ProPreference extends SeekBarPreference implements LockablePreference {

    int lockState;

    public ProPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLockState(int state) {
        lockState = state;
        // Without this, the stored state would show only at the next rebind the list happens to do
        // on its own.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        if (lockState == 2) view.findViewWithTag("seek").setEnabled(false);
    }
}
