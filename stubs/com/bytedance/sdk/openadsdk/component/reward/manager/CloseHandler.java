/*
 * Stand-in for an internal class of the Pangle ad SDK (the close button of a rewarded or full-screen ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

public class CloseHandler {
    protected RewardParams params;
    protected boolean muted;

    public CloseHandler(RewardParams params) {
        this.params = params;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void onTrackerTriggered() {
    }
}
