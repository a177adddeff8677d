package unnamed;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

/**
 * Speeds up to the end, so a swiped item leaves the screen quickly.
 */
public class SwipeOutInterpolator extends FastOutLinearInInterpolator {
}
