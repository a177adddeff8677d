/*
 * Builder starting from Config.defaultInstance(); each setter calls r() first, then changes the
 * Config held in the inherited field i, and returns this so calls can be chained.
 */
package unnamed;

public final class ConfigBuilder
  extends gl8
  implements nm8
{
  /**
   * The byte array is ignored.
   */
  public ConfigBuilder(byte[] unused)
  {
    super(Config.defaultInstance());
  }
  
  public final ConfigBuilder setLimit(int value)
  {
    r();
    ((Config)i).setLimit(value);
    return this;
  }
  
  public final ConfigBuilder setOptions(ConfigOptions value)
  {
    r();
    ((Config)i).setOptions(value);
    return this;
  }
}
