/*
 * Looks up and stores cache files under a CacheKey.
 */
package app.cache;

import app.load.CacheKey;
import app.util2.ComponentHolder;

import java.io.File;

public interface DiskCache {
	 File get2(CacheKey key);
	 void put2(CacheKey key,ComponentHolder componentHolder);
}
