/*
 * Holds a gradient as parallel arrays of stop positions and colors, keeping the arrays it was
 * given rather than copies. colorAt samples the gradient at any position, and withPositions uses
 * it to resample onto new positions. interpolate and copyFrom overwrite this instance's own arrays
 * in place, so one instance can be the target of repeated interpolation.
 */
package unnamed;

import java.util.Arrays;

public class ColorStops {
    public final float[] positions;
    public final int[] colors;

    public ColorStops(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }


    /**
     * Copies the first other.size() entries, so this instance's arrays must be at least that long.
     * Entries past that point keep their old values.
     */
    public final void copyFrom(ColorStops other) {
        for (int i = 0; i < other.colors.length; i++) {
            positions[i] = other.positions[i];
            colors[i] = other.colors[i];
        }
    }

    /**
     * Each new position takes the color this gradient has there. For example, stops {0, 1} running
     * red to blue, resampled at {0, 0.5, 1}, give red, the evaluated midpoint and blue.
     */
    public ColorStops withPositions(float[] newPositions) {
        int[] colors = new int[newPositions.length];
        for (int i = 0; i < newPositions.length; i++) {
            colors[i] = colorAt(newPositions[i]);
        }
        return new ColorStops(newPositions, colors);
    }

    /**
     * Linearly interpolates between two {@link ColorStops} and stores the interpolated gradient
     * stops in this instance.
     *
     * @param startValue the start value.
     * @param endValue   the end value.
     * @param fraction   the fraction between the start and end values.
     */
    public void interpolate(ColorStops startValue, ColorStops endValue, float fraction) {
        // Equal content needs no arithmetic, so the start stops are copied straight in.
        if (startValue.equals(endValue)) {
            copyFrom(startValue);
            return;
        }

        // Fractions outside 0..1 clamp to an end before the length check. Mismatched lengths
        // therefore throw only for a fraction strictly between 0 and 1.
        if (fraction <= 0f) {
            copyFrom(startValue);
            return;
        }
        if (fraction >= 1f) {
            copyFrom(endValue);
            return;
        }

        if (startValue.colors.length != endValue.colors.length) {
            throw new IllegalArgumentException(
                    "Cannot interpolate between gradients. Lengths vary ("
                            + startValue.colors.length + " vs " + endValue.colors.length + ")");
        }

        for (int i = 0; i < startValue.colors.length; i++) {
            positions[i] = MathUtils.lerp(startValue.positions[i], endValue.positions[i], fraction);
            colors[i] = ColorEvaluator.evaluate(fraction, startValue.colors[i], endValue.colors[i]);
        }

        // If this instance has more slots than the inputs, the tail repeats the last interpolated
        // stop. For example, 2 input stops written into 4 slots set slots 2 and 3 equal to slot 1.
        for (int i = startValue.colors.length; i < positions.length; i++) {
            positions[i] = positions[startValue.colors.length - 1];
            colors[i] = colors[startValue.colors.length - 1];
        }
    }

    public final int colorAt(float v) {
        // binarySearch needs positions sorted in ascending order. A miss returns -(insertion
        // point) - 1.
        int index = Arrays.binarySearch(positions, v);
        if (index >= 0) {
            // positions[index] == v
            return colors[index];
        }

        // For positions {0, 0.5, 1} and v = 0.25, the search gives -2 and the insertion point is
        // 1. The fraction is then (0.25 - 0) / (0.5 - 0) = 0.5, taken between colors[0] and
        // colors[1].
        int insertionPoint = -(index + 1);
        // Below the first stop the first color is used, and past the last stop the last color, so
        // there is no extrapolation.
        if (insertionPoint == 0) {
            return colors[0];
        }
        if (insertionPoint == colors.length) {
            return colors[colors.length - 1];
        }

        float fraction = (v - positions[insertionPoint - 1]) / (positions[insertionPoint] - positions[insertionPoint - 1]);
        return ColorEvaluator.evaluate(fraction, colors[insertionPoint - 1], colors[insertionPoint]);
    }

    public float[] getPositions() {
        return positions;
    }

    public int[] getColors() {
        return colors;
    }

    public int size() {
        return colors.length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ColorStops that = (ColorStops) o;
        // Equality is by array content, and hashCode hashes the same two arrays so equal instances
        // hash alike.
        return Arrays.equals(positions, that.positions) &&
                Arrays.equals(colors, that.colors);
    }

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(positions);
        result = 31 * result + Arrays.hashCode(colors);
        return result;
    }
}
