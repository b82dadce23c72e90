/*
 * Stand-in for an internal class of the Pangle ad SDK (the extra parameters of an ad request). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.core.model;

public class AdRequestParams {
}
