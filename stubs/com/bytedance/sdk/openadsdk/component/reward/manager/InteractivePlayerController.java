/*
 * Stand-in for an internal class of the Pangle ad SDK (the player of an interactive ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or played here.
 */
package com.bytedance.sdk.openadsdk.component.reward.manager;

public class InteractivePlayerController extends PlayerController {
    public InteractivePlayerController(RewardParams params) {
        super(params);
    }
}
