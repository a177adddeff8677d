/*
 * Maps a Google Play services Status to an Exception that represents it.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusExceptionMapper {
   Exception createException(Status status);
}
