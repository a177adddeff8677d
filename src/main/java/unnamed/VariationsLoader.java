/*
 * Loads variations data from the WebView variations header. It keeps the raw Base64 string and a
 * parsed Variations, plus, behind a flag, a LiteVariations parsed from the same bytes. startOnce()
 * runs the first fetch at most once, and fetch() can reschedule itself on the executor to refresh
 * these fields.
 */
package unnamed;

import android.util.Base64;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class VariationsLoader {
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final ScheduledExecutorService executor;
    public String rawSeed;
    public Variations variations;
    public LiteVariations variationsLite;

    public VariationsLoader(VariationsStorage storage, ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public final void startOnce() {
        // getAndSet marks the loader started atomically, so only the first caller with the flag on
        // fetches. With the flag off, started stays false and a later call can still start it.
        if (!(Boolean) FlagRegistry.instance().get(Flags.VARIATIONS_ENABLED) || started.getAndSet(true)) {
            return;
        }
        fetch();
    }

    public final String getEncodedHeader() {
        // Null until a lite parse succeeds. It is encoded with the same flags that fetch uses for
        // decoding.
        return this.variationsLite != null ? Base64.encodeToString(this.variationsLite.toBytes(), 10) : null;
    }

    public final String getRawSeed() {
        return this.rawSeed;
    }

    public final Variations getVariations() {
        return this.variations;
    }

    public final void fetch() {
        try {
            // An unsupported feature gives null, which is handled like an empty header: nothing
            // changes and no refresh is scheduled.
            String seed = WebFeatureCheck.isSupported("GET_VARIATIONS_HEADER") ? WebViewInfo.getVariationsHeader() : null;
            if (seed != null && !seed.isEmpty()) {
                rawSeed = seed;
                // Flags 10 is Base64.URL_SAFE | Base64.NO_WRAP.
                byte[] decoded = Base64.decode(seed, 10);
                variations = Variations.parseFrom(decoded, ParseRegistry.getEmpty());
                if ((Boolean) FlagRegistry.instance().get(Flags.VARIATIONS_LITE)) {
                    variationsLite = LiteVariations.parseFrom(decoded, ParseRegistry.getEmpty());
                }
                if ((Boolean) FlagRegistry.instance().get(Flags.VARIATIONS_REFRESH)
                        && (Boolean) FlagRegistry.instance().get(Flags.VARIATIONS_ENABLED)) {
                    // A refresh is scheduled only after a successful non-empty fetch, so an empty
                    // header or a parse error ends the refresh chain.
                    executor.schedule(() -> VariationsLoader.this.fetch(),
                            ((Integer) FlagRegistry.instance().get(Flags.VARIATIONS_REFRESH_MINUTES)).intValue(), TimeUnit.MINUTES);
                }
            }
        } catch (IllegalArgumentException | MapParseException error) {
            // Fields already assigned in this fetch keep their new values. For example, rawSeed
            // and variations stay updated when only the lite parse fails.
            AppServices.errorReporter().report(error, "ChromeVariations");
        }
    }
}
