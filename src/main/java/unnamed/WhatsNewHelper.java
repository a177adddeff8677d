package unnamed;

import android.content.Context;

/** The what's-new dialog under the names that WhatsNewNotifier and the tips screen use. */
public class WhatsNewHelper extends WhatsNewDialog {

    public WhatsNewHelper(Context context) {
        super(context);
    }

    /** A notice is due until this version's what's-new has been seen. */
    public boolean c() {
        return isDue();
    }

    public void show(boolean force) {
        show(force, "changelog", null);
    }
}
