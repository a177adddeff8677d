/*
 * Handles the send button in the reply row. Non-empty text goes through the parent's notification
 * action, the field is cleared, and the entry of whichever popup is open is cleared. Empty text
 * returns to the popup instead.
 */
package com.talvovex.dynamicspot;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class OverlayServiceSpot$ReplyClickListener$ReplySendListener implements View.OnClickListener {
   final OverlayServiceSpot$ReplyClickListener parent;

   OverlayServiceSpot$ReplyClickListener$ReplySendListener(OverlayServiceSpot$ReplyClickListener parent) {
      this.parent = parent;
   }

   public void onClick(View view) {
      EditText editText = (EditText)this.parent.card.findViewById(R.id.edittext);
      editText.performHapticFeedback(1);
      if (!TextUtils.isEmpty(editText.getText())) {
         OverlayServiceSpot spot = this.parent.spot;
         spot.sendReply(this.parent.action, editText.getText());
         // Emptying the field means a second tap takes the empty branch and does not resend the
         // same text.
         editText.setText("");
         // The entry stays null if neither popup is shown; clearNotification then only closes.
         Spots.AppInfo item = null;
         if (this.parent.spot.isPrimaryVisible()) {
            item = (Spots.AppInfo)this.parent.spot.popupCard2.getTag();
         } else if (this.parent.spot.isSecondaryVisible()) {
            item = (Spots.AppInfo)this.parent.spot.altCard.getTag();
         }

         // Drops the entry and broadcasts clearnotif with its key, package and group.
         this.parent.spot.clearNotification(item);
      } else if (this.parent.spot.isPrimaryVisible()) {
         this.parent.spot.showBigPopup();
      } else if (this.parent.spot.isSecondaryVisible()) {
         this.parent.spot.showPopup();
      }

      // Runs on every branch, so the keyboard closes whether or not anything was sent.
      this.parent.spot.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
   }
}
