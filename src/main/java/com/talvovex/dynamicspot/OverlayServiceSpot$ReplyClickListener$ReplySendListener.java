package com.talvovex.dynamicspot;

import android.content.Intent;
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
      // Empty text sends nothing and only closes the open popup.
      if (!TextUtils.isEmpty(editText.getText())) {
         OverlayServiceSpot spot = this.parent.spot;
         spot.sendRemoteInputReply(this.parent.action, editText.getText());
         editText.setText("");
         // The key stays empty if neither popup is shown, and it is still used for removeNotifCard
         // and the broadcast.
         String key = "";
         if (this.parent.spot.isSecondaryShown()) {
            key = (String)this.parent.spot.bigCard.getTag();
         } else if (this.parent.spot.isTertiaryShown()) {
            key = (String)this.parent.spot.overlayCard.getTag();
         }

         this.parent.spot.removeNotifCard(key);
         Intent intent = new Intent();
         intent.setAction("com.talvovex.dynamicspot.clearnotif");
         intent.putExtra("key", key);
         // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES.
         intent.addFlags(32);
         this.parent.spot.sendBroadcast(intent);
      } else if (this.parent.spot.isSecondaryShown()) {
         this.parent.spot.hideBigPopup();
      } else if (this.parent.spot.isTertiaryShown()) {
         this.parent.spot.hideSecondaryPopup();
      }

      // The keyboard is hidden on every path, whether or not text was sent.
      this.parent.spot.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
   }
}
