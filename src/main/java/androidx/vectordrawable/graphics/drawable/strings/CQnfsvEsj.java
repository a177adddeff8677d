/*
 * Holds one public static String field, with no value given here.
 */
package androidx.vectordrawable.graphics.drawable.strings;

public class CQnfsvEsj {
    public static String qtzvfvGOvu;
}
