/*
 * Stand-in for an internal class of the Pangle ad SDK (the video player view of a rewarded ad). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.component.reward;

public class RewardVideoPlayer {
}
