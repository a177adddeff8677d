/*
 * Bridges a mediation request to an adapter in two ways. createRequest wraps the registration in
 * an AdapterRequest and hands it to the config provider together with a callback task. It then
 * wires adapter cleanup and the listener's handle to the chain that comes back. loadAdapter
 * instead calls the adapter's loadAd directly with the request's server parameters and extras.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class AdRequestHandler implements MediationLoader {
  public final Context context;
  public final AdSettings settings;
  public final ConfigProvider configProvider;
  public final Executor executor;

  public AdRequestHandler(Context context, AdSettings settings,
      ConfigProvider configProvider, Executor executor) {
    this.context = context;
    this.settings = settings;
    this.configProvider = configProvider;
    this.executor = executor;
  }

  @Override
  public final Object createRequest(RequestContext requestContext, AdConfiguration request, AdapterRegistration registration) {
    // The AdapterRequest carries the registration's adapter id rather than the registration
    // itself.
    AdapterRequest registrationInfo = new AdapterRequest(requestContext, request, registration.adapterId);
    // The callback gets this handler, the registration and the request, so the outcome can be
    // reported against them; the task's second argument is null.
    RequestTask transformed = new RequestTask(new AdRequestCallback(this, registration, request), null);
    RequestChain chain = configProvider.dispatch(registrationInfo, transformed);
    // The cleanup is a listener on the chain's future and runs on the injected executor once that
    // future completes.
    chain.getFuture().addListener(new AdapterCleanup((MediationAdapter) registration.adapter), executor);
    ((AdapterCallback) registration.listener).attach(chain.getHandle());
    return chain.getResult();
  }

  public final AdSettings getSettings() {
    return settings;
  }

  @Override
  public final void loadAdapter(RequestContext requestContext, AdConfiguration request, AdapterRegistration registration) throws AdapterException {
    MediationAdapter callback = (MediationAdapter) registration.adapter;
    RequestConfig requestConfig = requestContext.targeting.config;
    // Server parameters go through their own toString, while extras go through
    // JsonStrings.serialize; both reach loadAd as strings.
    String serializedRequest = request.serverParameters.toString();
    String requestHash = JsonStrings.serialize(request.extras);
    Context callbackContext = context;
    CallServiceListener listener = (CallServiceListener) registration.listener;
    // Loads with the ad request from the targeting config and the handler's stored context, and
    // reports through the registration's listener.
    callback.loadAd(callbackContext, requestConfig.adRequest, serializedRequest, requestHash, listener);
  }
}
