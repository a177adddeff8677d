/*
 * Transform that, when built, asks AdRequestHelper for a PendingFuture for the stored context,
 * unit id and view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ViewAdRequester implements FutureTransform {
   public final AdRequestHelper helper;
   public final Context context;
   public final String unitId;
   public final View view;

   public ViewAdRequester(AdRequestHelper helper, Context context, String unitId, View view, Activity activity) {
      this.helper = helper;
      this.context = context;
      this.unitId = unitId;
      this.view = view;
   }

   @Override
   public final PendingFuture build(Object input) {
      // Void has no instances, so any input other than null fails this cast.
      Void value = (Void)input;
      return this.helper.request(this.context, this.unitId, this.view, null, value);
   }
}
