package pool;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class Pools {

  private static final Resetter NOOP_RESETTER =
    new Resetter() {
      @Override
      public void reset(Object object) {
        // Do nothing.
      }
    };

  private static androidx.core.util.Pools.Pool wrapWithNoopResetter(
    androidx.core.util.Pools.Pool pool, Factory factory) {
    return wrapPool(pool, factory, getNoopResetter());
  }

  private static androidx.core.util.Pools.Pool wrapPool(
    androidx.core.util.Pools.Pool pool, Factory factory, Resetter resetter) {
    return new FactoryPool(pool, factory, resetter);
  }

  private static Resetter getNoopResetter() {
    return NOOP_RESETTER;
  }

  /**
   * Returns a pool of the given size whose items are created by the given factory and are not
   * reset when released.
   */
  public static androidx.core.util.Pools.Pool createPool(int size, Factory factory) {
    return wrapWithNoopResetter(new androidx.core.util.Pools.SynchronizedPool(size), factory);
  }

  /**
   * Returns a pool of lists with a size of 20.
   */
  public static androidx.core.util.Pools.Pool createDefaultPool() {
    return createListPool(20);
  }

  /** Returns a pool of lists of the given size; lists are cleared when released. */
  public static androidx.core.util.Pools.Pool createListPool(int size) {
    return wrapPool(new androidx.core.util.Pools.SynchronizedPool(size), new Factory() {
      @Override
      public Object create() {
        return new ArrayList<>();
      }
    }, new Resetter() {
      @Override
      public void reset(Object object) {
        clearList((List) object);
      }

      public void clearList(List list) {
        list.clear();
      }
    });
  }

  private static final class FactoryPool implements androidx.core.util.Pools.Pool {
    private final Resetter resetter;
    private final androidx.core.util.Pools.Pool pool;
    private final Factory factory;

    FactoryPool(androidx.core.util.Pools.Pool pool, Factory factory, Resetter resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public Object acquire() {
      Object result = pool.acquire();
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setReleased(false /*isReleased*/);
      }
      return result;
    }

    @Override
    public boolean release(Object instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setReleased(true /*isReleased*/);
      }
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  /**
   * Resets objects before they are returned to the pool.
   */
  public interface Resetter {

    void reset(Object object);
  }

  /**
   * Creates objects to be placed in a pool.
   */
  public interface Factory {
    /** Creates a new instance. */
    Object create();
  }

  /**
   * Objects whose state verifier is marked as released or in use when they enter or leave a pool.
   */
  public interface Poolable {
    StateVerifier getStateVerifier();
  }
}
