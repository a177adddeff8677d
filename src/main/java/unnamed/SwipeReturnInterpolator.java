package unnamed;

import android.view.animation.PathInterpolator;

/**
 * A quadratic curve through the given control point, for an item that springs back into place.
 */
public class SwipeReturnInterpolator extends PathInterpolator {
    public SwipeReturnInterpolator(float controlX, float controlY) {
        super(controlX, controlY);
    }
}
