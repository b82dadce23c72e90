/*
 * The process-wide cache of inflated colour-state lists: per Resources and Theme key, a SparseArray
 * of CachedColorStateList by resource id, guarded by lock; plus one reusable TypedValue per thread.
 */
package coreres;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

public final class ResourceColorCache {
    public static final Object lock = new Object();
    public static final WeakHashMap<ColorStateListKey, SparseArray<CachedColorStateList>> cache = new WeakHashMap<>(0);
    public static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<>();

    private ResourceColorCache() {
    }

    public static void put(ColorStateListKey key, int resId, ColorStateList value, Resources.Theme theme) {
        synchronized (lock) {
            SparseArray<CachedColorStateList> array = cache.get(key);
            if (array == null) {
                array = new SparseArray<>();
                cache.put(key, array);
            }
            array.append(resId, new CachedColorStateList(value, new Configuration(key.resources.getConfiguration()), theme));
        }
    }
}
