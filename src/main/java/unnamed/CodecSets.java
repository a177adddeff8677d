/*
 * Fixed list of the three Entries constants, kept in that order.
 */
package unnamed;

public abstract class CodecSets {

    public static final ValueList SUPPORTED =
            ValueList.of(
                    Entries.FIRST, Entries.SECOND, Entries.THIRD);

}
