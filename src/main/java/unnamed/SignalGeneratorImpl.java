/*
 * Produces asynchronous signal results for query, view and click requests. Each request takes a
 * SignalRequestBuilder from builderProvider, fills it with signals from SignalsCollectorImpl plus
 * the request details, then runs build(), prepare() and execute() in turn. Input events go to the
 * InputEventRecorder from inputEventProvider, which also adds to the click signal map.
 * getSignals() instead hands a SignalsTask to the executor, and initialize() starts the tracker
 * and the activity observer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class SignalGeneratorImpl implements SignalGenerator {
  public final ExecutorService executor;

  public final DependencyProvider activityProvider;

  public final DependencyProvider trackerProvider;

  public final SignalsCollectorImpl signalsBuilder;

  public final DependencyProvider inputEventProvider;

  public final RequestBuilderProvider builderProvider;

  public final SignalSettings appComponent;

  public SignalGeneratorImpl(
      ExecutorService executor,
      DependencyProvider activityProvider,
      DependencyProvider trackerProvider,
      SignalsCollectorImpl signalsBuilder,
      DependencyProvider inputEventProvider,
      RequestBuilderProvider builderProvider,
      SignalSettings appComponent) {
    this.executor = executor;
    this.activityProvider = activityProvider;
    this.trackerProvider = trackerProvider;
    this.signalsBuilder = signalsBuilder;
    this.inputEventProvider = inputEventProvider;
    this.builderProvider = builderProvider;
    this.appComponent = appComponent;
  }

  @Override
  public final SignalFuture getQuerySignals(Context context) {
    SignalRequestBuilder builder =
        ((SignalRequestBuilder)
            this
                .builderProvider
                .get())
            .forContext(context);

    // Query requests carry only the base query signals, with no view, activity or click name set.
    builder.addSignals(signalsBuilder.getQueryBaseSignals());
    builder.setTimestamp(Time.now());
    builder.setType(SignalType.QUERY);

    return
        builder
            .build()
            .prepare()
            .execute();
  }

  @Override
  public final SignalFuture getViewSignals(
      Context context,
      String signal,
      View v,
      Activity activity) {
    SignalRequestBuilder builder =
        ((SignalRequestBuilder)
            this
                .builderProvider
                .get())
            .forContext(context);

    builder.setView(v);
    builder.setActivity(activity);
    // The click name is an empty string when ads are personalized and null otherwise. The signal
    // argument is not passed on for view requests.
    builder.setClickName(appComponent.isAdsPersonalized() ? "" : null);
    builder.addSignals(this.signalsBuilder.getViewSignals(context, v));
    builder.setTimestamp(Time.now());
    builder.setType(SignalType.VIEW);

    return
        builder
            .build()
            .prepare()
            .execute();
  }

  @Override
  public final SignalFuture getClickSignals(
      Context context,
      String signal,
      View v,
      Activity activity) {
    // The click map is filled in two steps, base click signals first and then the recorder's
    // additions to the same map, before it is handed to the builder.
    Map<String, Object> map = this.signalsBuilder.getClickBaseSignals();
    ((InputEventRecorder) this.inputEventProvider.get()).addSignals(map);

    SignalRequestBuilder builder =
        ((SignalRequestBuilder)
            this
                .builderProvider
                .get())
            .forContext(context);

    builder.setView(v);
    // Click requests clear the activity and use the caller's signal as the click name, unlike view
    // requests.
    builder.setActivity(null);
    builder.setClickName(signal);
    builder.addSignals(map);
    builder.setType(SignalType.CLICK);
    builder.setTimestamp(Time.now());

    return
        builder
            .build()
            .prepare()
            .execute();
  }

  @Override
  public final SignalFuture getSignals() {
    // Hands a SignalsTask for this generator to FutureUtils.submit, together with the injected
    // executor.
    return 
        FutureUtils
            .submit(new SignalsTask(this), this.executor);
  }

  @Override
  public final int getSignalType() {
    return 2;
  }

  @Override
  public final String getVersion() {
    return "1.960507516"; 
  }

  @Override
  public final void recordInputEvent(InputEvent event) {
    ((InputEventRecorder) 
        this
            .inputEventProvider
            .get())
            .record(event);
  }

  /**
   * Starts the tracker first and then the activity observer; the null return only satisfies the
   * Void type.
   */
  public final Void initialize() {
    ((Tracker) 
        this
            .trackerProvider
            .get())
            .start();

    ((ActivityObserver) 
        this
            .activityProvider
            .get())
            .start();

    return null;
  }
}
