/*
 * Shared singleton supplier that builds a new descriptor on every get call. The descriptor has its
 * variant, mode, format and encoding each set to DEFAULT before build is called.
 */
package unnamed;

public final class ConfigSupplier implements ValueSupplier {
    public static final ConfigSupplier INSTANCE = new ConfigSupplier();

    @Override
    public final Object get() {
        Descriptor baseDescriptor = Descriptors.ROOT;
        DescriptorBuilder mp4Descriptor = new DescriptorBuilder(null);

        mp4Descriptor.setVariant(DescriptorVariant.DEFAULT);
        mp4Descriptor.setMode(DescriptorMode.DEFAULT);
        mp4Descriptor.setFormat(DescriptorFormat.DEFAULT);
        mp4Descriptor.setEncoding(DescriptorEncoding.DEFAULT);

        // Nothing is cached, so each call returns a separately built descriptor.
        return mp4Descriptor.build();
    }
}
