/*
 * Static helper that builds a ContextService from a context and three dependencies, passed through
 * in the same order.
 */
package unnamed;

import android.content.Context;

public abstract class ServiceFactoryBase implements InstanceFactory {
    public static ContextService create(Context context, BundleSource bundleDep, RedirectHandler redirectDep, EventReporter reporterDep) {
        return new ContextService(context, bundleDep, redirectDep, reporterDep);
    }
}
