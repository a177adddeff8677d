package unnamed;

import android.os.Bundle;
import android.os.IInterface;

/**
 * Callback that delivers a Bundle result; extending IInterface lets it be used over Binder.
 */
public interface BundleResultCallback
  extends IInterface {
  public void onResult(Bundle bundle);
}
