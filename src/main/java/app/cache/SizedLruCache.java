/*
 * Keeps Resources in a ka_2 sized cache, counting each entry by getSize (a null counts as 1), and
 * passes values given to d to the Engine's recycler. trimMemory maps a memory level to a call of
 * f.
 */
package app.cache;

import com.google.android.gms.internal.ads.ka_2;

import app.engine.Engine;
import app.engine.Resource;
import app.load.CacheKey;

public final class SizedLruCache extends ka_2 {

    public Engine memoryCache;

    @Override
    public final int b(Object obj) {
        Resource resource = (Resource) obj;
        return resource == null ? 1 : resource.getSize();
    }

    // Hands the value to the engine for recycling when an engine is set.
    @Override
    public final void d(Object key, Object value) {
        CacheKey cacheKey = (CacheKey) key;
        Resource resource = (Resource) value;
        Engine memCache = memoryCache;
        if (memCache != null && resource != null) {
            memCache.recycler.recycle(resource, true);
        }
    }

    public final void trimMemory(final int level) {
        // Level 40 or more calls f(0); levels 20 to 39 and exactly 15 call f with half of a, which
        // is read under the instance lock; other levels do nothing. Example: a = 1000 at level 20
        // gives f(500).
        if (level >= 40) {
            f(0);
        } else if (level >= 20 || level == 15) {
            final long size;
            synchronized (this) {
                size = a;
            }
            f(size / 2);
        }
    }

    public SizedLruCache(long size) {
        super(size);
    }
}
