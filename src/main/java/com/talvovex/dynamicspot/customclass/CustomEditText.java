/*
 * EditText that hides the soft keyboard itself when BACK reaches onKeyPreIme, before the input
 * method handles the key.
 */
package com.talvovex.dynamicspot.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText {
    public Context context;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    // Hides the soft keyboard when BACK is pressed
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

        // Returning false leaves the event unconsumed, so normal BACK handling still runs after
        // the keyboard is hidden.
        return false;
    }
}
