/*
 * Abstract name/value pair; its static create returns a new DefaultConfigBuilder.
 */
package unnamed;

public abstract class ConfigFactory {
    public static ConfigBuilder create() {
        return new DefaultConfigBuilder();
    }

    public abstract String getName();

    public abstract String getValue();
}
