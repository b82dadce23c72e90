/*
 * Wraps a CachedProvider so its get runs at most once and the result is reused. It uses
 * double-checked locking on volatile fields, with a sentinel marking the unset state.
 */
package app.inject;

import app.provider.ValueProvider;

public final class ScopedProvider implements ValueProvider {

  public static final Object UNINITIALIZED = new Object();

  public volatile Object instance;
  public volatile CachedProvider factory;

  /** Returns a scoped provider equivalent to the given {@code delegate}. */
  public static ValueProvider create(CachedProvider delegate) {
    if ((Object) delegate instanceof ScopedProvider) {
      return delegate;
    }
    ScopedProvider provider = new ScopedProvider();
    // A sentinel rather than null marks the unset state, so a null returned by the factory is
    // cached too and not recomputed.
    provider.instance = UNINITIALIZED;
    provider.factory = delegate;
    return provider;
  }

  @Override
  public  Object get() {
    // Reading the volatile field once into a local gives a lock-free fast path after the first
    // successful get.
    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (ScopedProvider.this) {
        // Rechecked under the lock because another thread may have stored the value between the
        // first read and acquiring the monitor.
        result = instance;
        if (result == UNINITIALIZED) {
          // A recursive call may already have stored a different value.
          result = factory.get();
          Object currentInstance = instance;
          if (currentInstance != UNINITIALIZED && currentInstance != result) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a circular dependency.");
          }
          instance = result;
          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          factory = null;
        }
      }
    }
    return result;
  }
}
