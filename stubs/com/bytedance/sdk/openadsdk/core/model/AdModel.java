/*
 * Stand-in for an internal class of the Pangle ad SDK: the model of one returned ad (its slot,
 * kind, render type and videos). It holds only the members the program calls; no Pangle ad is
 * requested or loaded here, so no model is ever filled.
 */
package com.bytedance.sdk.openadsdk.core.model;

import com.bykv.vk.openvk.media.player.api.model.VideoPreloadRequest;
import com.bytedance.sdk.openadsdk.AdSlot;

public class AdModel {
    public AdSlot adSlot;
    public int adId;
    public int renderType;
    public int slotType;
    public int cacheType;
    public int showType;
    public int orientation = 1;
    public float screenRatio;
    public boolean loadable;
    public boolean playable;
    public boolean skipEnabled;
    public VideoInfo videoInfo;
    public VideoInfo backupVideoInfo;

    public static boolean isVideoAd(AdModel model) {
        return model != null && model.videoInfo != null;
    }

    public static VideoPreloadRequest createPreloadRequest(String cacheDir, AdModel model) {
        return new VideoPreloadRequest(cacheDir, model.videoInfo == null ? null : model.videoInfo.getVideoUrl());
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public int getAdId() {
        return adId;
    }

    public boolean isLoadable() {
        return loadable;
    }

    public boolean isPlayable() {
        return playable;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public int getRenderType() {
        return renderType;
    }

    public int getSlotType() {
        return slotType;
    }

    public int getCacheType() {
        return cacheType;
    }

    public int getShowType() {
        return showType;
    }

    public int getOrientation() {
        return orientation;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public VideoInfo getBackupVideoInfo() {
        return backupVideoInfo;
    }

    /** One video of an ad: its address and whether it was queued for preloading. */
    public static class VideoInfo {
        public String videoUrl;
        public int preloadState;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setPreloadState(int state) {
            this.preloadState = state;
        }
    }
}
