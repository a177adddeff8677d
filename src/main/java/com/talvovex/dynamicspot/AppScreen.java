/*
 * Asks the system to dismiss the keyguard on behalf of this black activity, then finishes at once
 * without waiting for the outcome, since no callback is passed.
 */
package com.talvovex.dynamicspot;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Bundle;

public class AppScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black);
        KeyguardManager mKM; 
        mKM = (KeyguardManager) getSystemService(KEYGUARD_SERVICE); 
        mKM.requestDismissKeyguard(this, null);
        finish();
    }
}
