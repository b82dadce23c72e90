/*
 * The memory cache of decoded images: keeps Resources in an LRU cache sized in bytes, counting each
 * entry by getSize (a null counts as 1), and hands an evicted resource to the listener that the
 * engine sets (memoryCache), which recycles it. trimMemory maps a memory level to a trim.
 */
package app.cache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.util.LruCache;

public final class SizedLruCache extends LruCache<Key, Resource<?>> implements MemoryCache {

    public MemoryCache.ResourceRemovedListener memoryCache;

    @Override
    protected final int getSize(Resource<?> resource) {
        return resource == null ? 1 : resource.getSize();
    }

    // Hands the value to the engine for recycling when an engine is set.
    @Override
    protected final void onItemEvicted(Key key, Resource<?> resource) {
        MemoryCache.ResourceRemovedListener memCache = memoryCache;
        if (memCache != null && resource != null) {
            memCache.onResourceRemoved(resource);
        }
    }

    @Override
    public final void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        memoryCache = listener;
    }

    @Override
    public final void trimMemory(final int level) {
        // Level 40 or more empties the cache; levels 20 to 39 and exactly 15 trim it to half of
        // its current size; other levels do nothing. Example: 1000 bytes held at level 20 trims to
        // 500.
        if (level >= 40) {
            trimToSize(0);
        } else if (level >= 20 || level == 15) {
            trimToSize(getCurrentSize() / 2);
        }
    }

    public SizedLruCache(long size) {
        super(size);
    }
}
