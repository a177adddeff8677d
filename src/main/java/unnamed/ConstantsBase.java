/*
 * Holds one shared constant, DEFAULT_VALUE, set to zero in a static initializer.
 */
package unnamed;

public abstract class ConstantsBase implements ConstantSource {
	public static final int DEFAULT_VALUE;

	static {
		DEFAULT_VALUE = 0;
	}
}
