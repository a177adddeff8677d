/*
 * Holds one shared SingletonValue, created once at class initialization.
 */
package unnamed;

public abstract class EmptyHolder
{
    public static final SingletonValue INSTANCE;
    
    static {
        INSTANCE = new SingletonValue();
    }
}
