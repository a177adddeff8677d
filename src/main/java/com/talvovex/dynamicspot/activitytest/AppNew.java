/*
 * Activity that asks for its window to show over the lock screen and then finishes at once in
 * onCreate.
 */
package com.talvovex.dynamicspot.activitytest;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class AppNew extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        finish();
    }
}
