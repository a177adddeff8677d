/*
 * Measures the display cutout once and saves it to the default preferences. A black, full-screen
 * activity waits for the first window insets on its root view. If no cutout flag is saved yet and
 * the insets report exactly one cutout rectangle, it stores that rectangle's bottom edge and sets
 * "initParamsCutout" so later starts skip the measurement. Each path through the listener ends by
 * finishing the activity.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

public class AppInset extends Activity {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black);
	// Lays the content out behind the status bar, so the insets handed to the listener describe
	// the full screen, cutout included.
	getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        View root = findViewById(R.id.root);
	root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
              @Override
              public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                  if (insets!=null)
                  { if (!prefs.getBoolean("initParamsCutout", false)) {
			// Only staged here; the flag reaches storage through the apply below, together with
			// the cutout value.
			editor.putBoolean("initParamsCutout", true);
                        if (insets.getDisplayCutout()==null)
                               { finish(); return insets; }
                        List<Rect> boundinRects = insets.getDisplayCutout().getBoundingRects();
                        // Zero or several cutouts give no single bottom value, so nothing is
                        // stored.
                        if (boundinRects.size()!=1)
                               { finish(); return insets; }
                        // For example, a centred notch with bounds (500, 0, 580, 90) stores 90.
                        editor.putInt("pref_cutout_bottom", boundinRects.get(0).bottom);
                        editor.apply();
                   }
               }
               // Reached when insets are null, the flag was already set, or one rect was stored.
               // The early returns above close the screen unsaved, so a later start measures again.
               finish();
               return insets.consumeSystemWindowInsets();
             }
          });
       }
}
