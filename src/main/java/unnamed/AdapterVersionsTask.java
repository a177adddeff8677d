/*
 * Collects version strings for the mediation adapters named in a flag and returns them as a Bundle
 * keyed by adapter name, inside an AsyncResult. collect() either completes at once, with a cached
 * result or an empty bundle, or submits the lookup to the executor, which builds each adapter
 * through the factory. The VersionsCache is shared state: it holds a stored result and a requested
 * mark. The mark is set before the work is submitted.
 */
package unnamed;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public final class AdapterVersionsTask implements SignalSource {
    public final AsyncExecutor executor;
    public final AdapterFactory adapterFactory;
    public final ConsentState consent;
    public final VersionsCache cache;

    public AdapterVersionsTask(AsyncExecutor executor, AdapterFactory adapterFactory, ConsentState consent, VersionsCache cache) {
        this.executor = executor;
        this.adapterFactory = adapterFactory;
        this.consent = consent;
        this.cache = cache;
    }

    @Override
    public final AsyncResult collect() {
        // With the cache flag on, a stored result is returned before any other check, including
        // consent.
        if ((Boolean) FlagRegistry.instance().get(Flags.ADAPTER_VERSION_CACHE) && this.cache.getCached() != null) {
            return AsyncResults.completed(this.cache.getCached());
        }
        // When StringChecks reports the class-name flag empty, an empty bundle is returned and the
        // cache is left untouched.
        if (StringChecks.isNullOrEmpty((String) FlagRegistry.instance().get(Flags.ADAPTER_CLASS_NAMES))) {
            return AsyncResults.completed(new AdapterVersions(new Bundle()));
        }
        // Work runs on every call with the cache flag on until a result is stored, or with the
        // flag off only once, and only with consent.
        if ((Boolean) FlagRegistry.instance().get(Flags.ADAPTER_VERSION_CACHE) || (!this.cache.isRequested() && this.consent.hasConsent())) {
            // The mark is set before the work is submitted, so with the cache flag off every later
            // call falls through to the empty result at the end.
            this.cache.setRequested(true);
            return this.executor.submit(() -> {
                // Names are split on semicolons, e.g. "a.X;b.Y" gives two adapters, and each gets
                // its own nested bundle.
                List<String> adapters = Arrays.asList(((String) FlagRegistry.instance().get(Flags.ADAPTER_CLASS_NAMES)).split(";"));
                Bundle bundle = new Bundle();
                for (final String name : adapters) {
                    try {
                        // An AdapterException from create or prepare skips this adapter, so it
                        // gets no entry in the result.
                        final MediationAdapter adapter = adapterFactory.create(name, new JSONObject());
                        adapter.prepare();
                        final boolean hasConsent = this.consent.hasConsent();
                        final Bundle versions = new Bundle();
                        // With the cache flag on, the SDK version is read only with consent. With
                        // the flag off it is always read.
                        if (!(Boolean) FlagRegistry.instance().get(Flags.ADAPTER_VERSION_CACHE) || hasConsent) {
                            try {
                                VersionInfo sdkVersion = adapter.getSdkVersion();
                                if (sdkVersion != null) {
                                    versions.putString("sdk_version", sdkVersion.toString());
                                }
                            } catch (AdapterException ignored) {
                            }
                        }
                        try {
                            // The adapter version is tried even when the SDK lookup threw. A
                            // failure only leaves out the "adapter_version" key.
                            VersionInfo adapterVersion = adapter.getAdapterVersion();
                            if (adapterVersion != null) {
                                versions.putString("adapter_version", adapterVersion.toString());
                            }
                        } catch (AdapterException ignored) {
                        }
                        bundle.putBundle(name, versions);
                    } catch (AdapterException ignored) {
                    }
                }
                AdapterVersions result = new AdapterVersions(bundle);
                // A result is stored only with the cache flag on, and the first check of collect()
                // then returns it.
                if ((Boolean) FlagRegistry.instance().get(Flags.ADAPTER_VERSION_CACHE)) {
                    this.cache.store(result);
                }
                return result;
            });
        }
        // Reached with the cache flag off when work was already requested, or when there is no
        // consent.
        return AsyncResults.completed(new AdapterVersions(new Bundle()));
    }

    @Override
    public final int getPriority() {
        return 1;
    }
}
