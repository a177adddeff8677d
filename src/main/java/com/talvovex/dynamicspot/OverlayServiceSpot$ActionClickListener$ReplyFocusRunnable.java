/*
 * Posted with a 250 ms delay once the reply row starts to reveal. It focuses the card's reply
 * field, puts the cursor at the end of any text and asks the input method manager to show the
 * keyboard for it.
 */
package com.talvovex.dynamicspot;

import android.widget.EditText;

import androidx.cardview.widget.CardView;

public class OverlayServiceSpot$ActionClickListener$ReplyFocusRunnable
  implements Runnable
{
  public final OverlayServiceSpot$ActionClickListener outer;
  public final CardView card;
  
  public OverlayServiceSpot$ActionClickListener$ReplyFocusRunnable(OverlayServiceSpot$ActionClickListener outer, CardView card)
  {
    this.card = card;
    this.outer = outer;
  }
  
  public void run()
  {
    EditText editText = (EditText)this.card.findViewById(R.id.edittext);
    editText.requestFocus();
    // If the field returns null text, the cursor is placed at position 0.
    if (editText.getText() != null) {
      editText.setSelection(editText.getText().length());
    } else {
      editText.setSelection(0);
    }
    this.outer.overlay.inputMethodManager.showSoftInput(editText, 1);
  }
}
