/*
 * Caches LoadPath results per triple of classes, and stores the case where no path exists as a
 * shared empty sentinel. Lookups reuse one MultiClassKey parked in an AtomicReference. put always
 * builds a fresh key, because the map keeps that key.
 */
package registry;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import com.bumptech.glide.util.MultiClassKey;

public class LoadPathCache {

    // Stored in place of null for class combinations that have no load path.
    private static final LoadPath EMPTY_LOAD_PATH = new LoadPath(Object.class, Object.class, Object.class, Collections.singletonList(new DecodePath(Object.class, Object.class, Object.class, Collections.EMPTY_LIST, new UnitTranscoder(), null)), null);

    private final androidx.collection.ArrayMap cache = new androidx.collection.ArrayMap();

    private final AtomicReference keyRef = new AtomicReference();

    private MultiClassKey getKey(Class cls, Class cls2, Class cls3) {
        // Takes the parked key and leaves null behind, so a concurrent caller builds its own key
        // instead of sharing one that is being changed.
        MultiClassKey key = (MultiClassKey) this.keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(cls, cls2, cls3);
        return key;
    }

    public LoadPath get(Class cls, Class cls2, Class cls3) {
        LoadPath loadPath;
        MultiClassKey key = getKey(cls, cls2, cls3);
        synchronized (this.cache) {
            loadPath = (LoadPath) this.cache.get(key);
        }
        // The key is parked for the next lookup only after the map read has finished.
        this.keyRef.set(key);
        return loadPath;
    }

    public boolean isEmptyLoadPath(LoadPath loadPath) {
        return EMPTY_LOAD_PATH.equals(loadPath);
    }

    public void put(Class cls, Class cls2, Class cls3, LoadPath loadPath) {
        synchronized (this.cache) {
            androidx.collection.ArrayMap map = this.cache;
            MultiClassKey key = new MultiClassKey(cls, cls2, cls3);
            // A null path is stored as the sentinel, so a later get returns non-null.
            // isEmptyLoadPath can then tell a known miss from a triple that was never cached.
            if (loadPath == null) {
                loadPath = EMPTY_LOAD_PATH;
            }
            map.put(key, loadPath);
        }
    }
}
