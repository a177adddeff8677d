/*
 * Relays one app open ad load result to its listener, then clears both fields, so any later
 * callback finds a null listener and returns early.
 */
package unnamed;

public final class AppOpenAdCallback extends AdLoadCallbackStub {
	public AppOpenAdListener listener;
	public String adUnitId;

	public AppOpenAdCallback(AppOpenAdListener callback, String unitId) {
		listener = callback;
		adUnitId = unitId;
	}

	@Override
	public final void onAdLoaded(AppOpenAdHandle nativeAd) {
		if (listener == null) return;
		listener.onAdLoaded(nativeAd);
		listener = null;
		adUnitId = null;
	}

	@Override
	public final void onAdFailedToLoadWithCode(int errorCode) {
		// A failure reported only by code clears the fields without logging or forwarding
		// anything.
		listener = null;
		adUnitId = null;
	}

	@Override
	public final void onAdFailedToLoad(AdLoadError error) {
		if (listener == null) { return; }
		// The logged text joins the error parcel with the ad unit id before the error goes to the
		// listener's delegate.
		String errorMsg = error.getErrorParcel().toString();
		String unit = adUnitId;
		String sb = "Failed to load app open ad with error parcel" +
			": " +
			errorMsg +
			" for ad unit: " +
			unit;
		AdLogger.error(sb);
		((AppOpenAdLoadListener)listener).delegate.onFailure(error);
		listener = null;
		adUnitId = null;
	}
}
