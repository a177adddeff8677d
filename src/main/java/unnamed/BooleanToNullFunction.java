/*
 * Shared single instance of kg7 whose apply ignores its input and always returns null.
 */
package unnamed;

public final class BooleanToNullFunction
  implements kg7
{
  public static final BooleanToNullFunction INSTANCE = new BooleanToNullFunction();
  
  @Override
  public final Object apply(Object input)
  {
    return null;
  }
}
