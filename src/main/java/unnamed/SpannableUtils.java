/*
 * Builds a preference title with a trailing badge word that is styled apart from the title.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.google.android.material.color.MaterialColors;

/** Text helpers for preference titles. */
public final class SpannableUtils {
    /** The title followed by a small badge word in the theme's accent colour. */
    public static CharSequence appendBadge(Context context, CharSequence text, String badge) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text).append("  ");
        // start is where the badge begins, so the spans below cover only the badge: the title
        // "Size" gives start 6, four letters plus two spaces.
        int start = builder.length();
        builder.append(badge);
        // Takes the theme's colorSecondary, or the given fallback ARGB value when the theme lacks
        // it.
        int color = MaterialColors.getColor(context, com.talvovex.dynamicspot.R.attr.colorSecondary, 0xFF018786);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(0.75f), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
