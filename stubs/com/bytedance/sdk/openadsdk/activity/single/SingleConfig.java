/*
 * Stand-in for an internal class of the Pangle ad SDK: how an ad page hosted in a single activity
 * is laid out (layoutMode 0 lets the screen pad the window). No Pangle ad is shown here.
 */
package com.bytedance.sdk.openadsdk.activity.single;

public class SingleConfig {
    public int layoutMode;
}
