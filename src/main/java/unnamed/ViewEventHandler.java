/*
 * Callbacks that receive a map of values when a view is bound with its context, loaded or updated.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface ViewEventHandler {
    void onBind(Map map, Context context, View view);

    void onLoad(Map map);

    void onUpdate(Map map);
}
