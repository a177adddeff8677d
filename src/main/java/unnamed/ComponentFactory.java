/*
 * Holds seven xt8 providers and, on each b() call, reads one value from each and builds a new re4
 * from them, so nothing is kept between calls. The first three are cast to concrete provider types
 * and read with a(); the other four are read with b() and their results cast.
 */
package unnamed;

import android.content.Context;

public final class ComponentFactory implements ot8 {

    public final xt8 contextProvider;
    public final xt8 configProvider;
    public final xt8 analyticsProvider;
    public final xt8 sessionProvider;
    public final xt8 settingsProvider;
    public final xt8 storeProvider;
    public final xt8 loggerProvider;

    public ComponentFactory(xt8 contextProvider, xt8 configProvider, xt8 analyticsProvider, xt8 sessionProvider, xt8 settingsProvider, xt8 storeProvider, xt8 loggerProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.analyticsProvider = analyticsProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.storeProvider = storeProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Same as calling the constructor; each call returns a new factory.
     */
    public static ComponentFactory create(xt8 contextProvider, xt8 configProvider, xt8 analyticsProvider, xt8 sessionProvider, xt8 settingsProvider, xt8 storeProvider, xt8 loggerProvider) {
        return new ComponentFactory(contextProvider, configProvider, analyticsProvider, sessionProvider, settingsProvider, storeProvider, loggerProvider);
    }

    @Override
    public final Object b() {
        // Each cast here throws ClassCastException if the provider passed in that position has
        // another type, so the argument order given to create must match these reads.
        Context context = ((wx3) this.contextProvider).a();
        vd6 applicationInfo = ((ig4) this.configProvider).a();
        d91 baseUrl = ((py3) this.analyticsProvider).a();
        ht6 reportSender = ((qx3) this.sessionProvider).b();
        p95 gdtEventSender = (p95) this.settingsProvider.b();
        wj6 schedulingConfig = (wj6) this.storeProvider.b();
        na5 scheduler = (na5) this.loggerProvider.b();
        // Arguments follow the order of the fields, one value per provider.
        return new re4(context, applicationInfo, baseUrl, reportSender, gdtEventSender, schedulingConfig, scheduler);
    }


}
