/*
 * Stand-in for an internal class of the Pangle ad SDK (the folders of its caches). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk;

import ads.core.SdkGlobals;

public final class CacheDirFactory {
    private CacheDirFactory() {
    }

    public static CacheDir getICacheDir(int cacheType) {
        return new CacheDir(SdkGlobals.getCacheDir());
    }

    /** The cache folders of one cache type. */
    public static final class CacheDir {
        private final String root;

        CacheDir(String root) {
            this.root = root;
        }

        public String getVideoCacheDir() {
            return root == null ? null : root + "/video";
        }
    }
}
