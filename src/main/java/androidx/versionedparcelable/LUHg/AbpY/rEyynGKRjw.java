/*
 * Holds one public static reflection Method slot, shared through static access.
 */
package androidx.versionedparcelable.LUHg.AbpY;

public class rEyynGKRjw {
    public static java.lang.reflect.Method FoMcADyv;
}
