package com.talvovex.dynamicspot;

import android.window.OnBackInvokedCallback;

/** Forwards the system back gesture to {@link SettingsHome#onBackPressed()}. */
public class SettingsHomeBackCallback implements OnBackInvokedCallback {
    public final SettingsHome home;

    public SettingsHomeBackCallback(SettingsHome home) {
        this.home = home;
    }

    @Override // android.window.OnBackInvokedCallback
    public void onBackInvoked() {
        // Going through onBackPressed lets API 33+ and older devices share one back path.
        this.home.onBackPressed();
    }
}
