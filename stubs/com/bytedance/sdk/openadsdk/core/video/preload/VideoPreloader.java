/*
 * Stand-in for an internal class of the Pangle ad SDK (its video preloader); nothing is downloaded. It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core.video.preload;

import com.bykv.vk.openvk.media.player.api.model.VideoPreloadRequest;

public final class VideoPreloader {
    private VideoPreloader() {
    }

    /** The outcome of a preload. */
    public interface Listener {
        void onPreloaded(VideoPreloadRequest request, boolean success);
    }

    public static void preload(VideoPreloadRequest request, Listener listener) {
        if (listener != null) {
            listener.onPreloaded(request, false);
        }
    }
}
