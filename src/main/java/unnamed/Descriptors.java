/*
 * Loads parser and descriptor objects once, when the class initializes. Each one comes from
 * passing a source's INSTANCE to DescriptorLoader.load and casting the result to the expected
 * type. ROOT comes from its field initializer, which runs before the static block because Java
 * runs static initializers in textual order. The block then assigns each of the other public final
 * fields exactly once. A load that throws, or a cast that does not match, aborts class
 * initialization, and later uses of the class fail as well.
 */
package unnamed;

public abstract class Descriptors {

    public static final ValueParser ROOT = (ValueParser) DescriptorLoader.load(RootSource.INSTANCE);

    public static final ValueParser BYTE_PARSER;

    public static final ValueParser STRING_PARSER;

    public static final ValueParser INT_PARSER;

    public static final ValueParser LONG_PARSER;

    public static final ValueParser FLOAT_PARSER;

    public static final ValueParser DOUBLE_PARSER;

    public static final ContainerParser ENUM_PARSER;

    public static final ContainerParser MAP_PARSER;

    public static final ContainerParser LIST_PARSER;

    public static final FieldDescriptor FIELD_ONE;

    public static final FieldDescriptor FIELD_TWO;

    static {
        // The loads below run one after another in the order written, on whichever thread first
        // initializes the class.
        ValueParser base = (ValueParser) DescriptorLoader.load(BaseSource.INSTANCE);
        BYTE_PARSER = (ValueParser) DescriptorLoader.load(ByteSource.INSTANCE);
        STRING_PARSER = (ValueParser) DescriptorLoader.load(StringSource.INSTANCE);
        INT_PARSER = (ValueParser) DescriptorLoader.load(IntSource.INSTANCE);
        LONG_PARSER = (ValueParser) DescriptorLoader.load(LongSource.INSTANCE);
        FLOAT_PARSER = (ValueParser) DescriptorLoader.load(FloatSource.INSTANCE);
        DOUBLE_PARSER = (ValueParser) DescriptorLoader.load(DoubleSource.INSTANCE);
        SignedParser sint32Parser = (SignedParser) DescriptorLoader.load(Sint32Source.INSTANCE);
        SignedParser sint64Parser = (SignedParser) DescriptorLoader.load(Sint64Source.INSTANCE);
        ENUM_PARSER = (ContainerParser) DescriptorLoader.load(EnumSource.INSTANCE);
        MAP_PARSER = (ContainerParser) DescriptorLoader.load(MapSource.INSTANCE);
        LIST_PARSER = (ContainerParser) DescriptorLoader.load(ListSource.INSTANCE);
        FIELD_ONE = (FieldDescriptor) DescriptorLoader.load(FieldOneSource.INSTANCE);
        FIELD_TWO = (FieldDescriptor) DescriptorLoader.load(FieldTwoSource.INSTANCE);
        FieldGroup fieldThree = (FieldGroup) DescriptorLoader.load(FieldThreeSource.INSTANCE);
        FieldGroup fieldOcs = (FieldGroup) DescriptorLoader.load(FieldOcsSource.INSTANCE);
        EncodedParser encodedLongsParser = (EncodedParser) DescriptorLoader.load(EncodedLongsSource.INSTANCE);
        EncodedParser encodedIntsParser = (EncodedParser) DescriptorLoader.load(EncodedIntsSource.INSTANCE);
    }

}
