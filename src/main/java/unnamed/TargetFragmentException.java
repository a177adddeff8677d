package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Reported when an attempt is made to get the target fragment of a fragment.
 */
public final class TargetFragmentException extends o11 {
    public TargetFragmentException(Fragment fragment) {
        super(fragment, "Attempting to get target fragment from fragment " + fragment);
    }
}
