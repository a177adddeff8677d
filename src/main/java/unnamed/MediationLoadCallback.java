/*
 * Passes a mediation adapter's load failure on to a remote listener. It first logs the adapter's
 * class name with the error's code, message and domain. It then calls the listener with the error
 * details, then the code and message, then the code. If any listener call throws RemoteException,
 * the exception is logged and the remaining calls are skipped.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Objects;

public final class MediationLoadCallback implements MediationLoadListener {
    public final CallServiceListener listener;
    public final MediationAdapterHolder adapterHolder;

    public MediationLoadCallback(MediationAdapterHolder adapterHolder, CallServiceListener loadCallback) {
        this.listener = loadCallback;
        // A null holder throws NullPointerException at once; the listener is not checked here.
        this.adapterHolder = Objects.requireNonNull(adapterHolder);
    }

    @Override
    public final void onAdFailedToLoad(LoadError error) {
        try {
            String canonicalName = this.adapterHolder.getAdapter().getClass().getCanonicalName();
            int errorCode = error.getCode();
            String errorMessage = error.getMessage();
            String errorDomain = error.getDomain();
            // The StringBuilder capacity is the combined text length of the class name, code,
            // message and domain plus the fixed label lengths: 41, 17 and 16. String.valueOf turns
            // null into "null", so every length is defined.
            int length = String.valueOf(canonicalName).length();
            int length2 = String.valueOf(errorCode).length();
            AdLog.logMessage(new StringBuilder(length + 41 + length2 + 17 + String.valueOf(errorMessage).length() + 16 + String.valueOf(errorDomain).length()).append(canonicalName).append("failed to load mediation ad: ErrorCode = ").append(errorCode).append(". ErrorMessage = ").append(errorMessage).append(". ErrorDomain = ").append(errorDomain).toString());

            CallServiceListener delegate = this.listener;
            delegate.onExtra(error.getDetails());
            delegate.onNotify(error.getCode(), error.getMessage());
            delegate.onStatus(error.getCode());
        } catch (RemoteException remoteException) {
            AdLog.logError("", remoteException);
        }
    }
}
