/*
 * Joins two comma-separated strings into one list. trimCommas first strips each side's outer
 * commas, then mergeValues joins the two with a single comma, or returns whichever side is
 * non-empty.
 */
package unnamed;

import android.text.TextUtils;

public final class CommaListMerger extends ValueMerger {
   // Strips leading and trailing commas; returns null when nothing but commas remains.
   public static final String trimCommas(String value) {
      if (TextUtils.isEmpty(value)) {
         return value;
      } else {
         int end = value.length();

         int leading;
         for(leading = 0; leading < value.length() && value.charAt(leading) == 44; ++leading) {
         }

         int previous;
         for(; end > 0; end = previous) {
            previous = end - 1;
            if (value.charAt(previous) != ',') {
               break;
            }
         }

         // Only an all-comma input leaves end below leading. For example, ",," gives leading 2 and
         // end 0 and so null, while ",a," gives leading 1 and end 2 and so "a".
         if (end < leading) {
            return null;
         } else if (leading == 0) {
            if (end == value.length()) {
               return value;
            } else {
               return value.substring(0, end);
            }
         } else {
            return value.substring(leading, end);
         }
      }
   }

   @Override
   public final String mergeValues(String first, String second) {
      first = trimCommas(first);
      second = trimCommas(second);
      // An empty or null side yields the other side unchanged, which may itself be null. For
      // example, ",a" and "b," become "a" and "b" and merge to "a,b".
      if (TextUtils.isEmpty(first)) {
         return second;
      } else if (TextUtils.isEmpty(second)) {
         return first;
      } else {
         int firstLength = String.valueOf(first).length();
         int secondLength = String.valueOf(second).length();
         StringBuilder builder = new StringBuilder(firstLength + 1 + secondLength);
         builder.append(first);
         builder.append(",");
         builder.append(second);
         return builder.toString();
      }
   }
}
