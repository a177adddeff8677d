/*
 * Client for a telemetry API: the static block builds one shared descriptor from a key and a
 * builder, each instance binds to it with default settings, and requestTelemetry submits one call
 * per data item.
 */
package unnamed;

import android.content.Context;

public final class ClientTelemetryClient extends ApiClientBase implements TelemetryLogger
{
    public static final ApiDescriptor.ClientKey CLIENT_KEY;
    public static final ApiDescriptor.ClientBuilder CLIENT_BUILDER;
    public static final ApiDescriptor API;
    
    static {
        CLIENT_KEY = new ApiDescriptor.ClientKey();
        CLIENT_BUILDER = new TelemetryClientBuilder();
        API = new ApiDescriptor("ClientTelemetry.API", CLIENT_BUILDER, CLIENT_KEY);
    }
    
    public ClientTelemetryClient(final Context context, final TelemetryOptions options) {
        super(context, API, options, ApiClientBase.Settings.DEFAULT);
    }
    
    @Override
    public final PendingTask requestTelemetry(final TelemetryData data) {
        // Each request builds a fresh call carrying the data and the telemetry feature set, with
        // auto-resolve disabled, and returns the submitted task.
        final TaskCall.Builder builder = TaskCall.builder();
        builder.setFeatures(TelemetryFeatures.FEATURES);
        builder.setAutoResolve(false);
        builder.setCall(new TelemetryCall(data));
        return submit(builder.build());
    }
}
