/*
 * Value key made of a group, rank, level and two int arrays, compared and hashed by content.
 */
package unnamed;

import android.support.v4.media.KAZR.chyiEYP;

import java.util.Arrays;

public final class SelectionKey extends LabeledEntry {
   public final int group;
   public final int[] offsets;
   public final int[] sizes;
   public final int rank;
   public final int level;

   public SelectionKey(int group, int rank, int level, int[] sizes, int[] offsets) {
      super(chyiEYP.FmShjaqAAUvpp);
      this.group = group;
      this.rank = rank;
      this.level = level;
      this.sizes = sizes;
      // The arrays are kept as passed, so changing them afterwards changes the results of equals
      // and hashCode.
      this.offsets = offsets;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && this.getClass() == other.getClass()) {
         SelectionKey key = (SelectionKey)other;
         return this.group == key.group
            && this.rank == key.rank
            && this.level == key.level
            && Arrays.equals(this.sizes, key.sizes)
            && Arrays.equals(this.offsets, key.offsets);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // 527 is 17 * 31, so this is the usual seed 17 with each field folded in as hash * 31 +
      // field, arrays through Arrays.hashCode.
      return (
               (((this.group + 527) * 31 + this.rank) * 31 + this.level)
                  * 31
                  + Arrays.hashCode(this.sizes)
            )
            * 31
            + Arrays.hashCode(this.offsets);
   }
}
