package unnamed;

import java.io.File;

public final class PmtdFileProvider implements Provider2 {

  /**
   * Provides the directory containing the ocs directory.
   */
  public final Provider3 dirProvider;

  /**
   * Creates a new {@link PmtdFileProvider} instance.
   *
   * @param dirProvider Provides the directory containing the ocs directory.
   */
  public PmtdFileProvider(final Provider3 dirProvider) {
    this.dirProvider = dirProvider;
  }

  /**
   * Creates a new instance of {@code PmtdFileProvider}.
   *
   * @param dirProvider Provides the directory containing the ocs directory.
   */
  public static PmtdFileProvider create(final Provider3 dirProvider) {
    return new PmtdFileProvider(dirProvider);
  }

  /**
   * Builds only the path base/ocs/pmtd; nothing is created on disk, so either level may not exist
   * yet. The base directory is fetched again on every call.
   */
  @Override
  public final Object get() {
    // Get the base directory
    final File files = (File) this.dirProvider.get();

    // Create the ocs file
    final File ocs = new File(files, "ocs");

    // Create the pmtd file
    return new File(ocs, "pmtd");
  }
}
