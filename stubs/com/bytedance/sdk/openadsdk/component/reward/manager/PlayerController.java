/*
 * Stand-in for an internal class of the Pangle ad SDK (the video player of a rewarded or full-screen ad); it never has a video to play. It holds only the members the
 * program calls; no Pangle ad is requested, loaded or played here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

import com.bytedance.sdk.openadsdk.core.listener.PlayerListener;

public class PlayerController {
    protected final RewardParams params;
    protected PlayerListener listener;
    protected boolean muted;
    protected boolean skippable;
    protected int volume;

    public PlayerController(RewardParams params) {
        this.params = params;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void destroy() {
        listener = null;
    }

    public void mute() {
        muted = true;
    }

    public void onComplete() {
    }

    public void seekTo(long position) {
    }

    public void handleModeChange() {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isPrepared() {
        return false;
    }

    public boolean isPlayableActive() {
        return false;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }
}
