/*
 * Fixes the androidx divider decoration to vertical lists, so dividers sit between stacked rows.
 */
package unnamed;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** Separates the rows of a settings list. */
public class SettingsItemDecoration extends DividerItemDecoration {
    public SettingsItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
