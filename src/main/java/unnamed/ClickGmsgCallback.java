/*
 * Handles a click message string once it has arrived from an ad web view. If the view has a
 * tracking config that is not deferred, the string is sent right away, either through the message
 * handler or through the request sender. Otherwise it is queued in the click buffer as a
 * BufferedClick that carries the current time and the request id. onFailure does nothing, so a
 * failed result is neither sent nor buffered.
 */
package unnamed;

public final class ClickGmsgCallback implements ResultCallback {
    public final AdWebView adWebView;
    public final ClickBuffer clickBuffer;
    public final RequestSender documentLoader;
    public final AdMessageHandler messageHandler;

    public ClickGmsgCallback(AdWebView adWebView, AdMessageHandler messageHandler, RequestSender documentLoader, ClickBuffer clickBuffer) {
        this.adWebView = adWebView;
        this.messageHandler = messageHandler;
        this.documentLoader = documentLoader;
        this.clickBuffer = clickBuffer;
    }

    @Override
    public final void onFailure(Throwable throwable) {
    }

    @Override
    public final void onSuccess(Object obj) {
        String combinedReceiveString = (String) obj;
        AdWebView adWebView = this.adWebView;
        TrackingConfig trackingListener = adWebView.getTrackingConfig();
        if (trackingListener != null && !trackingListener.deferred) {
            GmsgTypeSet outgoingGmsgTypes = trackingListener.gmsgTypes;
            // The message handler is used only when the flag is on, a handler was supplied and
            // canHandle accepts this string. In every other case the string goes to the request
            // sender, with null for the last two arguments.
            if (!((Boolean) FlagRegistry.getInstance().getValue(AdFlags.USE_MESSAGE_HANDLER)).booleanValue() || this.messageHandler == null || !AdMessageHandler.canHandle(combinedReceiveString)) {
                this.documentLoader.send(combinedReceiveString, outgoingGmsgTypes, null, null);
                return;
            } else {
                this.messageHandler.handle(combinedReceiveString, this.documentLoader, FeatureFlags.get(), outgoingGmsgTypes);
                return;
            }
        }
        // Reached when there is no tracking config or it is deferred. Buffering needs the request
        // id, so a missing request config is reported to the runtime and the click is dropped.
        RequestConfig requestConfig = adWebView.getRequestConfig();
        if (requestConfig == null) {
            IllegalArgumentException illegal = new IllegalArgumentException("Common configuration cannot be null");
            AdServices.getRuntime().reportException(illegal, "BufferingGmsgHandlers.getBufferingClickGmsgHandler");
            return;
        }

        // Despite its name, this holds the current clock time at the moment the click is buffered.
        long expirationTimeMillis = AdServices.getClock().currentTimeMillis();
        boolean contextChecked = AdServices.getRuntime().checkContext(adWebView.getContext());
        boolean omid = ((Boolean) FlagRegistry.getInstance().getValue(AdFlags.OMID_CHECK_ENABLED)).booleanValue() && trackingListener != null && trackingListener.omidEnabled;
        boolean isBuffering = trackingListener != null && trackingListener.bufferingInfo != null;
        // The last BufferedClick argument is 1 by default. It becomes 2 if the context check
        // passes, if OMID is on in both the flag and the config, or if buffering info is present.
        // For example, with no tracking config and a failing context check, both config-based
        // tests are false and the value stays 1.
        int n = 1;
        if (contextChecked || omid || isBuffering) {
            n = 2;
        }

        BufferedClick bufferingEntry = new BufferedClick(expirationTimeMillis, requestConfig.requestId, combinedReceiveString, n);
        this.clickBuffer.add(bufferingEntry);
    }
}
