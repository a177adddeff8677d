/*
 * LinearLayout that implements Checkable by handing isChecked, setChecked and toggle to a child
 * Switch with id checkbox. The Switch is looked up in onFinishInflate, so those three methods need
 * inflation to be complete and that child to be present.
 */
package com.talvovex.dynamicspot.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.talvovex.dynamicspot.R;

public class CheckLayoutEx extends LinearLayout implements Checkable {  
    public Switch checkbox;  
  
    public CheckLayoutEx(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }  
  
    public boolean isChecked() {  
        return checkbox.isChecked();  
    }  
  
    public void setChecked(boolean checked) {
        checkbox.setChecked(checked);
    }  
  
    public void toggle() {  
        checkbox.toggle();
    }  
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        checkbox = (Switch) findViewById(R.id.checkbox);
        checkbox.setHapticFeedbackEnabled(false);
    }  
}
