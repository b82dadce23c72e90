/*
 * Forwards player calls from the reward ad screen to a PlayerController, which is an
 * InteractivePlayerController when AdTypeChecker marks the model as interactive. Each forwarding
 * method copies the delegate into a local and does nothing when it is null, and the boolean
 * queries then return false. The mode codes are compared against the values passed to
 * onModeChanged and isMode.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

import com.bytedance.sdk.openadsdk.core.listener.PlayerListener;
import com.bytedance.sdk.openadsdk.core.model.AdModel;
import com.bytedance.sdk.openadsdk.core.model.AdTypeChecker;
import com.bytedance.sdk.openadsdk.endcard.EndCardView;
import com.bytedance.sdk.openadsdk.ui.RewardAdView;

public class RewardPlayerProxy {
    /**
     * Mode codes: 1 playable, 2 video, 0 none.
     */
    public static int modePlayable = 1;
    public static int modeVideo = 2;
    public static int modeNone = 0;
    private PlayerController delegate;
    private final boolean skipEnabled;

    public RewardPlayerProxy(RewardParams params, AdModel model) {
        this.skipEnabled = model.isSkipEnabled();
        // The controller type is fixed at construction from the ad model.
        this.delegate = AdTypeChecker.isInteractiveAd(model) ? new InteractivePlayerController(params) : new PlayerController(params);
    }

    public void pause() {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.pause();
        }
    }

    public void resume() {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.resume();
        }
    }

    public RewardAdView getAdView() {
        return null;
    }

    public void destroy() {
        PlayerController playerController = this.delegate;
        if (playerController != null) {
            playerController.destroy();
        }
    }

    public boolean isPlaying() {
        if (this.delegate != null) {
            return this.delegate.isPlaying();
        }
        return false;
    }

    public EndCardView getEndCardView() {
        return null;
    }

    public boolean isPlayable() {
        return false;
    }

    public void stop() {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.stop();
        }
    }

    public void mute() {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.mute();
        }
    }

    public void onComplete() {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.onComplete();
        }
    }

    public boolean isPrepared() {
        if (this.delegate != null) {
            return this.delegate.isPrepared();
        }
        return false;
    }

    public void seekTo(int position) {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            // The int position is widened to the long the controller takes.
            delegate.seekTo((long) position);
        }
    }

    /**
     * Every mode other than video, including none and playable, triggers handleModeChange;
     * switching to video leaves the delegate untouched.
     */
    public void onModeChanged(int mode) {
        if (mode != modeVideo) {
            PlayerController delegate = this.delegate;
            if (delegate != null) {
                delegate.handleModeChange();
            }
        }
    }

    public void setVolume(int volume) {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.setVolume(volume);
        }
    }

    /**
     * Only the playable mode is answered, by the delegate's isPlayableActive; video and none
     * return false.
     */
    public boolean isMode(int mode) {
        if (mode == modePlayable && this.delegate != null) {
            return this.delegate.isPlayableActive();
        }
        return false;
    }

    public void setListener(PlayerListener listener) {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.setListener(listener);
        }
    }

    public void setMuted(boolean muted) {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.setMuted(muted);
        }
    }

    public void setSkippable(boolean skippable) {
        PlayerController delegate = this.delegate;
        if (delegate != null) {
            delegate.setSkippable(skippable);
        }
    }
}
