/*
 * Stand-in for com.google.android.gms.ads.internal.client.hsdp.HsdpDeepLinkServiceWrapper of the
 * Google Mobile Ads SDK: the link to the store's deep-link overlay service. No ad opens an overlay
 * here.
 */
package com.google.android.gms.ads.internal.client.hsdp;

public class HsdpDeepLinkServiceWrapper {
}
