package unnamed;

import java.io.IOException;

/**
 * Reads a {@link sv0} from a reader.
 */
public abstract class HeaderParser {
    // Property names, matched by their index in parse()
    public static final n20.a OPTIONS = n20.a.a(
            "",
            "",
            "",
            "",
            "",
            "");

    /**
     * Reads the object's properties until the reader has no more.
     *
     * @param reader The reader positioned at the object
     * @param context Passed on to the value parsers
     * @return The object built from the properties read
     * @throws IOException If the reader fails
     */
    public static sv0 parse(n20 reader, h60 context) throws IOException {
        String dateInfo = null;
        sv0.a record = null;
        z2 scanData = null;
        z2 testData = null;
        z2 adaptiveData = null;
        boolean glpParams = false;

        while (reader.p()) {
            switch (reader.X(OPTIONS)) {
                case 0:
                    scanData = o3.f(reader, context, false);
                    break;
                case 1:
                    testData = o3.f(reader, context, false);
                    break;
                case 2:
                    adaptiveData = o3.f(reader, context, false);
                    break;
                case 3:
                    dateInfo = reader.I();
                    break;
                case 4:
                    record = sv0.a.b(reader.B());
                    break;
                case 5:
                    glpParams = reader.t();
                    break;
                default:
                    // Skip any unrecognized property
                    reader.b0();
                    break;
            }
        }

        return new sv0(dateInfo, record, scanData, testData, adaptiveData, glpParams);
    }
}
