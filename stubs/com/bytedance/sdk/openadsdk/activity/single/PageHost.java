/*
 * Stand-in for an internal class of the Pangle ad SDK (the host of an ad page). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.activity.single;

public interface PageHost {
}
