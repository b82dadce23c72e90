/*
 * Stand-in for an internal class of the Pangle ad SDK. It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bykv.vk.openvk.media.player.api.model;

import java.util.HashMap;
import java.util.Map;

public class VideoPreloadRequest {
    public final String cacheDir;
    public final String url;
    public final Map<String, Object> extras = new HashMap<>();

    public VideoPreloadRequest(String cacheDir, String url) {
        this.cacheDir = cacheDir;
        this.url = url;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
