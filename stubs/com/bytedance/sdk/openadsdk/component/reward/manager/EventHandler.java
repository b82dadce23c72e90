/*
 * Stand-in for an internal class of the Pangle ad SDK (the event handler of a rewarded or full-screen ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

public class EventHandler {
    protected RewardParams params;

    public EventHandler(RewardParams params) {
        this.params = params;
    }
}
