/*
 * Click handler for the send icon in a card's inline reply row. Non-empty text is passed to
 * sendReply with the captured action, the field is cleared and the notification of whichever popup
 * card is visible is cleared. An empty field sends nothing and only collapses the visible popup
 * back.
 */
package com.talvovex.dynamicspot;

import android.app.Notification;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.cardview.widget.CardView;

public class OverlayServiceSpot$ActionClickListener$ReplySendListener
  implements View.OnClickListener
{
  public final OverlayServiceSpot$ActionClickListener outer;
  public final CardView card;
  public final Notification.Action action;
  
  public OverlayServiceSpot$ActionClickListener$ReplySendListener(OverlayServiceSpot$ActionClickListener outer, CardView card, Notification.Action action)
  {
    this.card = card;
    this.action = action;
    this.outer = outer;
  }
  
  public void onClick(View v)
  {
    EditText editText = (EditText)this.card.findViewById(R.id.edittext);
    editText.performHapticFeedback(1);
    // TextUtils.isEmpty treats null and zero-length text the same way, so neither one sends a
    // reply.
    if (!TextUtils.isEmpty(editText.getText()))
    {
      this.outer.overlay.sendReply(this.action, editText.getText());
      editText.setText("");
      // The AppInfo is read from the tag of the visible card. If neither popup is visible,
      // clearNotification receives null.
      Spots.AppInfo dismissApp = null;
      if (this.outer.overlay.isPrimaryVisible()) {
        dismissApp = (Spots.AppInfo)this.outer.overlay.popupCard2.getTag();
      } else if (this.outer.overlay.isSecondaryVisible()) {
        dismissApp = (Spots.AppInfo)this.outer.overlay.altCard.getTag();
      }
      this.outer.overlay.clearNotification(dismissApp);
    }
    else if (this.outer.overlay.isPrimaryVisible())
    {
      this.outer.overlay.showBigPopup();
    }
    else if (this.outer.overlay.isSecondaryVisible())
    {
      this.outer.overlay.showPopup();
    }
    // The keyboard is hidden on both paths, after a send and after an empty tap.
    this.outer.overlay.inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }
}
