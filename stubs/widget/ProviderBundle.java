/*
 * Stand-in for the upload scheduler provider of the Firebase transport runtime (datatransport)
 * that R8 moved into this package: made from the runtime's providers; it schedules nothing, so
 * nothing is sent.
 */
package widget;

import app.inject.CachedProvider;

public final class ProviderBundle implements CachedProvider {
    public ProviderBundle(Object context, Object backends, Object store, Object scheduler, Object clock, Object uptimeClock, Object config) {
    }

    @Override
    public Object get() {
        return null;
    }
}
