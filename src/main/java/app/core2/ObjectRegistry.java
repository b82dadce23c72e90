/*
 * Process-wide string-keyed object store, plus the PendingIntent flags suited to the running API
 * level.
 */
package app.core2;

import android.app.PendingIntent;
import android.os.Build;

import java.util.HashMap;

public abstract class ObjectRegistry {
    public static final HashMap registry = new HashMap();

    /**
     * Note the argument order (value first); reusing a key overwrites the old value.
     */
    public static void register(Object obj, String key) {
        registry.put(key, obj);
    }

    public static int getPendingFlags() {
        // API 31 and above require an explicit mutability flag, so FLAG_IMMUTABLE is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static Object fetch(String key, boolean remove) {
        HashMap map = ObjectRegistry.registry;
        // With remove set, the object is handed out once and the key freed.
        if (remove) {
            return map.remove(key);
        }
        return map.get(key);
    }
}
