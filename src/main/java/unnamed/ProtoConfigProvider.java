/*
 * Shared singleton that builds a fresh parameters object on each get call. The primary,
 * derivation, encryption and output settings are all set to their STANDARD values.
 */
package unnamed;

public final class ProtoConfigProvider implements ConfigSupplier2 {
    public static final ProtoConfigProvider INSTANCE = new ProtoConfigProvider();

    @Override
    public final Object get() {
        ConfigRoot root = ConfigRoots.ROOT;
        ParamsBuilder builder = new ParamsBuilder(null);
        builder.setPrimaryMode(PrimaryMode.STANDARD);
        builder.setDerivationMode(DerivationMode.STANDARD);
        builder.setEncryptionMode(EncryptionMode.STANDARD);
        builder.setOutputVariant(OutputVariant.STANDARD);
        return builder.build();
    }
}
