/*
 * Collects int flags into a SparseBooleanArray and turns them into one FlagSet. Once build has
 * run, any further add or build is rejected through StateChecks.check.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class ModeSetBuilder {
    public final SparseBooleanArray flags;
    public boolean built;

    public ModeSetBuilder() {
        flags = new SparseBooleanArray();
    }

    public final ModeSetBuilder add(int flag) {
        StateChecks.check(!built);
        // append is cheapest for ascending keys and otherwise acts like put, so a repeated flag
        // simply stays true.
        flags.append(flag, true);

        return this;
    }

    public final ModeSetBuilder addAll(final int... flags) {
        for (int i = 0; i < flags.length; ++i) {
            add(flags[i]);
        }
        return this;
    }

    public final FlagSet build() {
        StateChecks.check(!built);
        built = true;
        // The builder's own array is passed on.
        return new FlagSet(flags, null);
    }


}
