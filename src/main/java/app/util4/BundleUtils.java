/*
 * Static object cache keyed by string, plus PendingIntent flag values chosen by API level.
 */
package app.util4;

import android.app.PendingIntent;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public abstract class BundleUtils {

	/**
	 * An unsynchronised HashMap shared by all callers; entries stay until removed.
	 */
	private static final Map objectCache = new HashMap();

	public static void putCache(String key, Object value) {
		objectCache.put(key, value);
	}

	public static void removeCache(String key) {
		objectCache.remove(key);
	}

	public static int getPendingIntentFlags() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// FLAG_IMMUTABLE is the same bit addImmutableFlag adds on API 31+.
			return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.FLAG_UPDATE_CURRENT;
	}

	public static int addImmutableFlag(int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return flags | PendingIntent.FLAG_IMMUTABLE;
		}
		return flags;
	}

	public static Object getCache(String key, boolean remove) {
		return ((remove) ? objectCache.remove(key) : objectCache.get(key));
	}

	public static int addMutableFlag(int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return flags | PendingIntent.FLAG_MUTABLE;
		}
		return flags;
	}
}
