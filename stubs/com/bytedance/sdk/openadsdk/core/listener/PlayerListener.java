/*
 * Stand-in for an internal class of the Pangle ad SDK (the listener of an ad's video player). It holds only the members the
 * program calls; no Pangle ad is requested, loaded or played here.
 */
package com.bytedance.sdk.openadsdk.core.listener;

public interface PlayerListener {
    void onPlayStateChanged(int state);
}
