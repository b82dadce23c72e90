/*
 * Stand-in for an internal class of the Pangle ad SDK (what an ad screen was opened with). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or shown here.
 */
package com.bytedance.sdk.openadsdk.core.adinfo.holder;

public class AdInfoHolder {
}
