/*
 * Focuses the card's reply field, moves the cursor to the end of any text and asks for the soft
 * keyboard. ReplyClickListener posts this 250 ms after starting the reveal.
 */
package com.talvovex.dynamicspot;

import android.widget.EditText;

class OverlayServiceSpot$ReplyClickListener$ReplyFocusRunnable implements Runnable {
   final OverlayServiceSpot$ReplyClickListener parent;

   OverlayServiceSpot$ReplyClickListener$ReplyFocusRunnable(OverlayServiceSpot$ReplyClickListener parent) {
      this.parent = parent;
   }

   public void run() {
      EditText editText = (EditText)this.parent.card.findViewById(R.id.edittext);
      editText.requestFocus();
      int selection;
      // A null text puts the cursor at 0, the only valid position then.
      if (editText.getText() != null) {
         selection = editText.getText().length();
      } else {
         selection = 0;
      }

      editText.setSelection(selection);
      this.parent.spot.inputMethodManager.showSoftInput(editText, 1);
   }
}
