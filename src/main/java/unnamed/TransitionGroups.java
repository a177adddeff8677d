package unnamed;

import android.view.ViewGroup;

public abstract class TransitionGroups {
    /**
     * Forwards to Impl; a null group throws NullPointerException.
     */
    public static boolean isTransitionGroup(ViewGroup group) {
        return Impl.isTransitionGroup(group);
    }

    public abstract static class Impl {
        public static boolean isTransitionGroup(ViewGroup group) {
            return group.isTransitionGroup();
        }
    }
}
