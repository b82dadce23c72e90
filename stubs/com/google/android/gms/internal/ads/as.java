/*
 * Stand-in for an event listener of the Google Mobile Ads SDK (its obfuscated as): it takes a
 * named event with its parameters, as the ad overlays and media players report them.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface as {
    void p(String eventName, Map params);
}
