/*
 * Stand-in for the executor provider of the Firebase transport runtime (datatransport) that R8
 * moved into this package: hands out a single-thread executor. Nothing is sent.
 */
package runtime;

import java.util.concurrent.Executors;

import app.inject.CachedProvider;

public final class DefaultProvider implements CachedProvider {
    public static final DefaultProvider instance = new DefaultProvider();

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
