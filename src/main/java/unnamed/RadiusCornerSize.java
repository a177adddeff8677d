/*
 * Corner size that returns the same fixed radius for any bounds, with value equality on that
 * radius.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class RadiusCornerSize implements CornerMeasure {
   public final float radius;

   public RadiusCornerSize(float radius) {
      this.radius = radius;
   }

   @Override
   public float getCornerRadius(RectF bounds) {
      return this.radius;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RadiusCornerSize)) {
         return false;
      } else {
         float ownRadius = this.radius;
         float otherRadius = ((RadiusCornerSize)other).radius;
         // Radii compare with float ==, so 0.0 and -0.0 are equal, while NaN never equals another
         // instance's NaN.
         return ownRadius == otherRadius;
      }
   }

   @Override
   public int hashCode() {
      return Arrays.hashCode(new Object[]{this.radius});
   }
}
