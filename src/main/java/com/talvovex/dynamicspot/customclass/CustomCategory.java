/*
 * A PreferenceCategory with only the two standard constructors, so it can be inflated from
 * preference XML or built in code; it adds no behaviour.
 */
package com.talvovex.dynamicspot.customclass;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

public class CustomCategory extends PreferenceCategory {

    public CustomCategory(Context context) {
        super(context);
    }

    public CustomCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
