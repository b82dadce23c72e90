/*
 * Stand-in for an internal class of the Pangle ad SDK (the result report of a rewarded or full-screen ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

public class ResultHandler {
    protected RewardParams params;

    public ResultHandler(RewardParams params) {
        this.params = params;
    }
}
