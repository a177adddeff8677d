package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {

   /**
    * This holds one TypedValue per thread, reused by getTypedValue() so a lookup does not
    * allocate.
    */
   public static final ThreadLocal<TypedValue> TYPED_VALUE_HOLDER
      = new ThreadLocal<>();

   /**
    * A negated attribute matches when that state is absent, so this set means "not enabled".
    */
   public static final int[] DISABLED_STATE_SET = {-android.R.attr.state_enabled};
   public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
   public static final int[] ACTIVATED_STATE_SET = {android.R.attr.state_activated};
   public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
   public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
   public static final int[] SELECTED_STATE_SET = {android.R.attr.state_selected};
   public static final int[] NOT_PRESSED_OR_FOCUSED_STATE_SET
      = {-android.R.attr.state_pressed, -android.R.attr.state_focused};

   public static final int[] EMPTY_STATE_SET = {};

   /**
    * One array is shared by all callers. Each lookup writes its attribute into slot 0 just before
    * reading, so lookups must not overlap across threads.
    */
   public static final int[] TL_TYPED_VALUE = new int[1];

   /**
    * The TypedArray is recycled in finally whether or not the marker attribute is present.
    */
   public static void checkAppCompatTheme(View view, Context context) {
      TypedArray ta = context.obtainStyledAttributes(Styleables.APP_COMPAT_THEME);
      try {
         if (!ta.hasValue(Styleables.APP_COMPAT_THEME_MARKER)) {
            // The message is only built; nothing is thrown or logged.
            String message = "View " + String.valueOf(view.getClass())
               + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).";
         }
      } finally {
         ta.recycle();
      }
   }

   /**
    * A stateful ColorStateList supplies its disabled-state colour. Otherwise the plain attribute
    * colour has its alpha scaled by the theme's disabledAlpha.
    */
   public static int getDisabledThemeAttrColor(Context context, int attr) {
      ColorStateList csl = getThemeAttrColorStateList(context, attr);
      if (csl != null && csl.isStateful()) {
         // If we have a stateful ColorStateList, return its color for the disabled state,
         // falling back to the default color
         return csl.getColorForState(DISABLED_STATE_SET, csl.getDefaultColor());
      }

      // Else, we'll generate the color using disabledAlpha from the theme
      final TypedValue tv = ThemeUtils.getTypedValue();
      // Now retrieve the disabledAlpha value from the theme
      context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
      // Passing true to resolveAttribute follows references down to the final float value.
      final float disabledAlpha = tv.getFloat();

      return getThemeAttrColor(context, attr, disabledAlpha);
   }

   /**
    * Retrieves a theme attribute color value.
    *
    * @param attr The attribute to resolve.
    * @return The theme-attribute-resolved color.
    */
   public static int getThemeAttrColor(Context context, int attr) {
      TL_TYPED_VALUE[0] = attr;
      final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context,
         /* set= */null, TL_TYPED_VALUE);
      try {
         // Index 0 is used because the array holds only the one requested attribute. 0 is returned
         // when no colour resolves.
         return a.getColor(0, 0);
      } finally {
         a.recycle();
      }
   }

   /**
    * Retrieves a colour value while applying and alpha value.
    *
    * @param attr  The attribute to resolve.
    * @param alpha The alpha value. Should be in the range [0,1].
    * @return The theme-attribute-resolved color, with its alpha value modified to {@code alpha}.
    */
   public static int getThemeAttrColor(Context context, int attr, float alpha) {
      final int color = getThemeAttrColor(context, attr);
      final int originalAlpha = Color.alpha(color);
      // This scales the existing alpha rather than replacing it. Alpha 255 with 0.5 gives
      // round(127.5) = 128; alpha 128 with 0.5 gives 64.
      return ColorUtils.setAlphaComponent(color, Math.round(originalAlpha * alpha));
   }

   public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
      TL_TYPED_VALUE[0] = attr;
      final TintTypedArray a = TintTypedArray.obtainStyledAttributes(context,
         /* set= */null, TL_TYPED_VALUE);
      try {
         // Callers must handle a null result, as getDisabledThemeAttrColor does.
         return a.getColorStateList(0);
      } finally {
         a.recycle();
      }
   }

   /**
    * The instance is created once per thread and returned on every later call, so a caller must
    * finish with it before the next lookup.
    */
   public static TypedValue getTypedValue() {
      TypedValue tv = TYPED_VALUE_HOLDER.get();
      if (tv == null) {
         tv = new TypedValue();
         TYPED_VALUE_HOLDER.set(tv);
      }
      return tv;
   }

}
