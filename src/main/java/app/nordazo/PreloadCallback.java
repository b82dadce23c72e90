/*
 * Takes a CacheEntry handed over by ReleaseTask after a successful load.
 */
package app.nordazo;

import adcache.CacheEntry;

/**
 * 预加载成功回调。
 */
public interface PreloadCallback {
    void accept(CacheEntry entry);
}
