/*
 * Marker subtype of ValueProvider that ScopedProvider.create accepts for one-time caching.
 */
package app.inject;

import app.provider.ValueProvider;

public interface CachedProvider extends ValueProvider {
}
