/*
 * Rotates views and window layout parameters by a rotation code, where 1, 2 and 3 give -90, 180
 * and 90 degrees and 0 means none. applyRotation turns a view inside a FrameLayout,
 * copyAndRotateParams adjusts sizes, offsets and gravity for a window, and wrapInFrame supplies
 * the FrameLayout parent applyRotation needs.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class ViewUtils {
    public static void applyRotation(final View view, final int rotationDegrees, final int width, final int height) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only FrameLayout parameters carry gravity, so views in other parents are left untouched.
        if (!(layoutParams instanceof FrameLayout.LayoutParams)) {
            return;
        }
        final FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)layoutParams;
        layoutParams2.gravity = 17;
        if (isRotated(rotationDegrees)) {
            // The caller's size is set explicitly and the pivot placed at its centre, e.g. 540,
            // 960 for 1080 by 1920, so the view turns in place under centre gravity.
            layoutParams2.width = width;
            layoutParams2.height = height;
            view.setPivotX(width / 2.0f);
            view.setPivotY(height / 2.0f);
            view.setRotation(getRotationDegrees(rotationDegrees));
        }
        else {
            // Unrotated views fill the parent, since -1 is MATCH_PARENT, and drop any earlier
            // rotation and pivot.
            layoutParams2.width = -1;
            layoutParams2.height = -1;
            view.setRotation(0.0f);
            view.resetPivot();
        }
        view.setLayoutParams(layoutParams2);
    }
    
    public static float getRotationDegrees(final int rotation) {
        if (rotation == 1) {
            return -90.0f;
        }
        if (rotation != 2) {
            if (rotation != 3) {
                return 0.0f;
            }
            return 90.0f;
        }
        else {
            return 180.0f;
        }
    }
    
    public static boolean isRotated(final int rotation) {
        return rotation != 0;
    }
    
    /**
     * Copies every field, then for codes 1 and 3 swaps width with height and x with y, with
     * gravity set by mode. Rotation 1 in mode 0: a 300 by 100 window at x 20, y 40 becomes 100 by
     * 300 at x 40, y -20.
     */
    public static void copyAndRotateParams(final WindowManager.LayoutParams source, final WindowManager.LayoutParams target, final int rotation, final int mode) {
        target.copyFrom(source);
        final int x = source.x;
        final int y = source.y;
        final int width = source.width;
        final int height = source.height;
        rotated: {
            if (rotation != 1) {
                if (rotation != 2) {
                    if (rotation != 3) {
                        break rotated;
                    }
                    target.width = height;
                    target.height = width;
                    target.x = y;
                    if (mode == 1) {
                        // 53 is top and right; 21 is right and vertically centred.
                        target.gravity = 53;
                        target.y = x;
                    }
                    else {
                        target.gravity = 21;
                        target.y = x;
                    }
                }
                else {
                    target.width = width;
                    target.height = height;
                    target.y = y;
                    if (mode == 1) {
                        // 85 is bottom and right; 81 is bottom and horizontally centred, with x
                        // negated.
                        target.gravity = 85;
                        target.x = x;
                    }
                    else {
                        target.gravity = 81;
                        target.x = -x;
                    }
                }
            }
            else {
                target.width = height;
                target.height = width;
                target.x = y;
                if (mode == 1) {
                    // 83 is bottom and left; 19 is left and vertically centred.
                    target.gravity = 83;
                    target.y = x;
                }
                else {
                    target.gravity = 19;
                    target.y = -x;
                }
            }
        }
        if (isRotated(rotation) && Build.VERSION.SDK_INT >= 30) {
            // 3 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS, letting a rotated window extend into the
            // cutout area on any edge.
            target.layoutInDisplayCutoutMode = 3;
        }
    }
    
    /** Only from API 30, where the window may draw behind the bars (WindowUtils). */
    public static void setOnApplyWindowInsetsListener(final View view, final View.OnApplyWindowInsetsListener listener) {
        if (Build.VERSION.SDK_INT >= 30) view.setOnApplyWindowInsetsListener(listener);
    }

    public static FrameLayout wrapInFrame(final Context context, final View view) {
        final FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        // The frame takes over the view's id and the view loses it, so lookups by that id find the
        // frame; clipping is off so a rotated child may draw past the frame.
        frameLayout.setId(view.getId());
        view.setId(View.NO_ID);
        frameLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        return frameLayout;
    }
}
