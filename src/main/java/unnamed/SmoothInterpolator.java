package unnamed;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * The ease used by the overlay's touch and reveal animations: AndroidX's fast-out, slow-in curve.
 */
public class SmoothInterpolator extends FastOutSlowInInterpolator {
}
