/*
 * Caches lists per triple of classes, using the same reusable-key lookup as LoadPathCache but with
 * no sentinel; get returns null when nothing is stored for the triple.
 */
package registry;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class KeyedListCache {

    private final AtomicReference keyRef = new AtomicReference();

    private final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();

    public List get(Class cls, Class cls2, Class cls3) {
        List list;

        // getAndSet(null) hands the parked key to one caller at a time; other callers allocate a
        // new key, and put always does.
        MultiClassKey key = (MultiClassKey) this.keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(cls, cls2, cls3);
        } else {
            key.set(cls, cls2, cls3);
        }
        synchronized (this.cache) {
            list = (List) this.cache.get(key);
        }
        this.keyRef.set(key);
        return list;
    }

    public void put(Class cls, Class cls2, Class cls3, List list) {
        synchronized (this.cache) {
            this.cache.put(new MultiClassKey(cls, cls2, cls3), list);
        }
    }
}
