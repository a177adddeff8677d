/*
 * Holds a single public static String slot, shared through static access.
 */
package androidx.profileinstaller.TdM;

public class ilpuKic {
    public static String LrVERzDeUtPTYE;
}
