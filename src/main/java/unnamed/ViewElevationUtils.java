/*
 * Helpers for a view's outline and elevation. One sets a bounds outline, one builds a state-driven
 * elevation animator in code, and one loads an animator named by a styled attribute.
 */
package unnamed;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

public abstract class ViewElevationUtils {
    public static final int[] STATE_LIST_ANIMATOR_ATTRS = {android.R.attr.stateListAnimator};

    public static void setBoundsOutline(View view) {
        view.setOutlineProvider(ViewOutlineProvider.BOUNDS);
    }

    public static void applyElevation(View view, float f) {
        // The duration comes from an integer resource, used as milliseconds by both animated
        // states.
        int integer = view.getResources().getInteger(IntegerRes.elevationAnimDuration);
        StateListAnimator stateListAnimator = new StateListAnimator();
        long j = integer;
        // StateListAnimator uses the first state set that matches, so order matters. An enabled
        // view in the required state and not in the excluded one goes to elevation 0. Any other
        // enabled view animates to f. The empty set catches disabled views and jumps to 0 with no
        // animation.
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled, StateAttrs.requiredState, -StateAttrs.excludedState}, ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration(j));
        stateListAnimator.addState(new int[]{android.R.attr.state_enabled}, ObjectAnimator.ofFloat(view, "elevation", f).setDuration(j));
        stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(view, "elevation", 0.0f).setDuration(0));
        view.setStateListAnimator(stateListAnimator);
    }

    public static void loadStateListAnimator(View view, AttributeSet attributeSet, int i, int i2) {
        Context context = view.getContext();
        TypedArray typedArray = StyledAttrs.obtain(context, attributeSet, STATE_LIST_ANIMATOR_ATTRS, i, i2);
        try {
            // Index 0 is the only attribute requested. The view's animator is replaced only when
            // that attribute has a value.
            if (typedArray.hasValue(0)) {
                view.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, typedArray.getResourceId(0, 0)));
            }
        } finally {
            // recycle runs in finally, so the TypedArray is released even when loading the
            // animator throws.
            typedArray.recycle();
        }
    }
}
